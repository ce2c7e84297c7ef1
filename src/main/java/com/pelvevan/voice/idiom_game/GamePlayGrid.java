/*
 * Runs one timed round of a grid game in which the player finds four-character idioms by tapping
 * cells, speaking, or spending a boom. onCreate sets the grid size and scoring for the playing
 * level (40 to 43), then starts loaderThread, which fetches idioms into pool1 to pool3 through
 * IdiomDao and posts message 2 to dataHandler. A tapped selection of four characters goes to
 * checkAnswer, speech results reach dataHandler through onResults, and a boom press in onTouch
 * reveals the last idiom in idiomPool. Each solved idiom hides its cells, updates the score
 * through updateClickBonus and addScore, and calls advanceLevelIfReady. On the third solve, that
 * method records progress in GamePrefs and opens AchieveDialog, and any result from the dialog
 * finishes this activity. The static counters in GameConstants are shared between these methods
 * and are reset in onCreate.
 */
package com.pelvevan.voice.idiom_game;

import android.animation.Keyframe;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelvevan.voice.idiom_game.data.GameConstants;
import com.pelvevan.voice.idiom_game.data.GamePrefs;
import com.pelvevan.voice.idiom_game.data.Idiom;
import com.pelvevan.voice.idiom_game.data.IdiomDao;
import com.pelvevan.voice.idiom_game.util.FinalBitmap;
import com.pelvevan.voice.idiom_game.util.CustomToast;
import com.pelvevan.voice.idiom_game.util.IdiomSolver;
import com.pelvevan.voice.idiom_game.util.ScoreSync;
import com.pelvevan.voice.idiom_game.util.ShakeDetector;
import com.pelvevan.voice.idiom_game.util.ShakeListener;
import com.ralvofen.voice_assistant.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.regex.Pattern;

/**
 * Listens to grid taps, the pause button, touches on the boom controls, shake events and speech
 * callbacks, and keeps all game state for one round in the fields below.
 */
public class GamePlayGrid extends Activity implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener, ShakeListener,
		SpeechRecognizer.IRecognizeListener {

	/**
	 * onResults posts voice results to dataHandler under this code, and the two shake codes are
	 * posted by onStrongShake and onShake.
	 */
	static final int MSG_VOICE_RESULT_HIT = 1;
	static final int MSG_SHAKE_DETECTED = 3101;
	static final int MSG_LIGHT_SHAKE = 3102;

	GridButtonAdapter gridAdapter;
	AnimatedGridAdapter shuffledAdapter;
	/**
	 * Characters of the current tapped selection; onItemClick keeps it at most four long, and at
	 * exactly four it is checked and then cleared on a hit or a wrong full guess.
	 */
	String selectedText;
	/**
	 * Number of grid cells for the level; cellCountF holds the same value as a float for the
	 * pool-size arithmetic in loaderThread.
	 */
	int cellCount;
	float cellCountF;
	/**
	 * Character shown by each cell, indexed by the same position that onItemClick stores in
	 * selectedCells.
	 */
	List<String> cellChars;
	/**
	 * Remaining idiom text, which the voice path turns into one string through toString and
	 * stripPunctuation before searching it for spoken four-character runs.
	 */
	List<String> remainingWords;
	/**
	 * Each character of every solved idiom, one entry per character, appended in solve order.
	 */
	List<String> usedChars;
	/**
	 * Grid positions of the tapped cells in tap order; each value indexes both cellChars and the
	 * children of gridView.
	 */
	ArrayList<Integer> selectedCells;
	/**
	 * Idioms still to be found; boom reveals take from its end, while tap and voice solves remove
	 * the entry at GameConstants.selectedIndex.
	 */
	List<Idiom> idiomPool;
	/**
	 * Points for each solved idiom; addScore raises it by scoreBonus or twice scoreBonus after
	 * quick matches, and onCreate sets all three values per level.
	 */
	private int scoreStep;
	/**
	 * Points per second left on the clock, paid once when the round ends.
	 */
	private int scoreBase;
	private int scoreBonus;
	/**
	 * Booms used on this screen; onTouch allows at most three.
	 */
	private int boomCount;
	/**
	 * Score price of a boom when no stored booms remain; it doubles after each paid use, is capped
	 * at 80000, and is saved per level in SharedPreferences.
	 */
	private int boomCost;
	GridView gridView;
	Button actionButton;
	private ImageView pauseButton;
	private ImageView boomButton;
	LinearLayout boomContainer;
	private RelativeLayout rootLayout;
	private TextView boomCostText;
	GameDataHandler dataHandler;
	GameTimeHandler timeHandler;
	DoubleClickHandler doubleClickHandler;
	private String currentAnswer;
	private int totalScore;
	TextView messageText;
	private TextView scoreText;
	private TextView titleText;
	ProgressBar timeBar;
	/**
	 * Seconds left in the round; timeBar uses 60 as its maximum, and updateClickBonus never lifts
	 * timeLeft above 60.
	 */
	int timeLeft;
	/**
	 * Quick consecutive matches, capped at 2 and passed to AchieveDialog as double_click_time.
	 */
	int doubleClickCount;
	AbsListView.LayoutParams cellLayoutParams;
	private Drawable levelBg1;
	private Drawable levelBg2;
	private Drawable levelBg3;
	private Drawable levelBg4;
	private Bitmap cellBitmap;
	Drawable cellBgDefault;
	/**
	 * Characters waiting to be matched on the voice path; onTouch also adds the revealed idiom's
	 * characters, and checkAnswer clears the queue after a voice attempt that found at least one
	 * four-character run.
	 */
	Queue<String> voiceQueue;
	/**
	 * One-second ticks since the last match, reset to 0 by updateClickBonus and read by addScore
	 * to choose the step increase.
	 */
	int secondsSinceMatch;
	private LayoutTransition layoutTransition;
	List<Idiom> pool1;
	List<Idiom> pool2;
	List<Idiom> pool3;
	/**
	 * Set to the running screen in onCreate, so other classes can reach it without a reference.
	 */
	public static GamePlayGrid instance = null;
	Thread loaderThread;
	ShakeDetector shakeDetector;
	int fontSize;
	int iconSize;


	/**
	 * Defaults here are the level 40 values; onCreate overwrites the level-dependent ones before
	 * play starts.
	 */
	public GamePlayGrid() {
		this.selectedText = "";

		this.scoreStep = 10;
		this.scoreBase = 2;
		this.scoreBonus = 20;
		this.boomCount = 0;
		this.boomCost = 10;
		this.currentAnswer = null;

		this.totalScore = 0;
		this.timeLeft = 60;

		this.doubleClickCount = 0;
		this.secondsSinceMatch = 0;

		this.selectedCells = new ArrayList<Integer>();
		this.cellBitmap = null;
		this.voiceQueue = new LinkedList<String>();

		// The three handlers are given this activity so they can call back into it; the time
		// handler uses message 4 and the double-click handler uses message 5.
		this.dataHandler = new GameDataHandler(this);
		this.timeHandler = new GameTimeHandler(this);
		this.doubleClickHandler = new DoubleClickHandler(this);

		this.shuffledAdapter = new AnimatedGridAdapter(this);

		this.shakeDetector = null;

		// Each idiom fills four cells, so cellCountF / 4 idioms are split across difficulty pools
		// by level. For example, a 20-cell grid on level 42 asks for ceil(2.5) = 3, ceil(2.0) = 2
		// and ceil(0.5) = 1 idioms. This thread reads cellCountF, so it must not start before
		// onCreate has set that field.
		this.loaderThread = new Thread() {
			public void run() {
				switch (GamePrefs.getPlayingLevel(GamePlayGrid.this)) {
				case 40:
					GamePlayGrid.this.pool1 = IdiomDao.findRandomByLevel(1,
							(int) Math.ceil(GamePlayGrid.this.cellCountF / 4.0F));
					break;
				case 41:
					GamePlayGrid.this.pool1 = IdiomDao.findRandomByLevel(1,
							(int) Math.ceil(GamePlayGrid.this.cellCountF / 4.0F * 7.0f / 10.0F));
					GamePlayGrid.this.pool2 = IdiomDao.findRandomByLevel(2,
							(int) Math.ceil(GamePlayGrid.this.cellCountF / 4.0F * 3.0F / 10.0F));
					break;
				case 42:
					GamePlayGrid.this.pool1 = IdiomDao.findRandomByLevel(1,
							(int) Math.ceil(GamePlayGrid.this.cellCountF / 4.0F * 5.0F / 10.0F));
					GamePlayGrid.this.pool2 = IdiomDao.findRandomByLevel(2,
							(int) Math.ceil(GamePlayGrid.this.cellCountF / 4.0F * 4.0F / 10.0F));
					GamePlayGrid.this.pool3 = IdiomDao.findRandomByLevel(3,
							(int) Math.ceil(GamePlayGrid.this.cellCountF / 4.0F / 10.0F));
					break;
				case 43:
					GamePlayGrid.this.pool1 = IdiomDao.findRandomByLevel(1,
							(int) Math.ceil(GamePlayGrid.this.cellCountF / 4.0F * 5.0F / 10.0F));
					GamePlayGrid.this.pool2 = IdiomDao.findRandomByLevel(2,
							(int) Math.ceil(GamePlayGrid.this.cellCountF / 4.0F * 3.0F / 10.0F));
					GamePlayGrid.this.pool3 = IdiomDao.findRandomByLevel(3,
							(int) Math.ceil(GamePlayGrid.this.cellCountF / 4.0F * 2.0F / 10.0F));
					break;
				}
				// Loads the cell background only once per activity, so a second run of the loader
				// reuses the existing drawable.
				if (GamePlayGrid.this.cellBgDefault == null)
					GamePlayGrid.this.cellBgDefault = new BitmapDrawable(GamePlayGrid.this.loadLevelBackground(GamePrefs
							.getPlayingLevel(GamePlayGrid.this)));
				// Tells dataHandler that the pools and the cell background are ready; this is the
				// only signal the loader sends.
				GamePlayGrid.this.dataHandler.sendEmptyMessage(2);
			}
		};
	}

	/**
	 * Tries the FinalBitmap loader under a per-level key, and swallows an OutOfMemoryError so the
	 * plain BitmapFactory decode can run instead. The levelBg drawable for the message strip is
	 * loaded only when the first attempt succeeded, so on the fallback path it stays null. For a
	 * level outside 40 to 43, cellBitmap is returned unchanged.
	 */
	final Bitmap loadLevelBackground(int level) {
		switch (level) {
		case 40:
			try {
				this.cellBitmap = FinalBitmap.loadBitmapFromResource(
						"GAMECELLBG1", R.drawable.bg_level_1_grids, this);
			} catch (OutOfMemoryError e) {
			}
			if (this.cellBitmap == null) {
				this.cellBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg_level_1_grids);
			} else {
				this.levelBg1 = new BitmapDrawable(
						FinalBitmap.loadBitmapFromResource("GAMETEXT1",
								R.drawable.bg_level_1, this));
			}
			break;
		case 41:
			try {
				this.cellBitmap = FinalBitmap.loadBitmapFromResource(
						"GAMECELLBG2", R.drawable.bg_level_2_grids, this);
			} catch (OutOfMemoryError e) {
			}
			if (this.cellBitmap == null) {
				this.cellBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg_level_2_grids);
			} else {
				this.levelBg2 = new BitmapDrawable(
						FinalBitmap.loadBitmapFromResource("GAMETEXT2",
								R.drawable.bg_level_2, this));
			}
			break;
		case 42:
			try {
				this.cellBitmap = FinalBitmap.loadBitmapFromResource(
						"GAMECELLBG3", R.drawable.bg_level_3_grids, this);
			} catch (OutOfMemoryError e) {
			}
			if (this.cellBitmap == null) {
				this.cellBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg_level_3_grids);
			} else {
				this.levelBg3 = new BitmapDrawable(
						FinalBitmap.loadBitmapFromResource("GAMETEXT3",
								R.drawable.bg_level_3, this));
			}
			break;
		case 43:
			try {
				this.cellBitmap = FinalBitmap.loadBitmapFromResource(
						"GAMECELLBG4", R.drawable.bg_level_4_grids, this);
			} catch (OutOfMemoryError e) {
			}
			if (this.cellBitmap == null) {
				this.cellBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg_level_4_grids);
			} else {
				this.levelBg4 = new BitmapDrawable(
						FinalBitmap.loadBitmapFromResource("GAMETEXT4",
								R.drawable.bg_level_4, this));
			}
			break;
		}

		return this.cellBitmap;
	}

	/**
	 * Removes every character listed in the class. This includes the brackets, commas and spaces
	 * that List.toString inserts, so a stringified list collapses into its bare characters.
	 */
	static String stripPunctuation(String text) {
		String regex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]";
		return text.replaceAll(regex, "");
	}

	/**
	 * There are three paths. fromVoice matches spoken characters against the remaining idioms.
	 * fromBoom reveals an idiom chosen by a boom. Otherwise text is a tapped four-character guess.
	 * On every path the last line overwrites messageText with text.
	 */
	final void checkAnswer(String text, boolean fromVoice, boolean fromBoom) {
		int i;
		if (fromVoice) {
			// For example, a queue holding X and Y prints as "[X, Y]" and becomes "XY".
			String spokenWords = stripPunctuation(this.voiceQueue.toString());
			String idiomWords = stripPunctuation(this.remainingWords.toString());

			String shorter;
			String longer;
			int start;
			// With equal lengths, the spoken text is taken as the shorter one and the idiom text
			// as the longer one.
			if (spokenWords.length() > idiomWords.length()) {
				shorter = idiomWords;
			} else {
				shorter = spokenWords;
			}
			if (spokenWords.length() > idiomWords.length()) {
				longer = spokenWords;
			} else {
				longer = idiomWords;
			}

			List<String> strList = new ArrayList<String>();

			// collect every four-character substring of the shorter text that also occurs in the longer one
			for (int i1 = 0; i1 < shorter.length(); i1++) {
				// Substrings start at length 2 but only length 4 is kept. For example, a shorter
				// string "ABCDE" offers "ABCD" and "BCDE", and each is kept if it occurs anywhere
				// in the longer string. The same run can be added more than once.
				for (start = i1 + 2; start <= shorter.length(); start++) {
					String word = shorter.substring(i1, start);
					boolean found = longer.indexOf(word) >= 0;
					if ((found) && (word.length() == 4)) {
						strList.add(word);
					}
				}
			}

			// No spoken run matched, so the queue is left as it is and the player is prompted
			// again.
			if (strList.isEmpty()) {
				CustomToast.show(this, getResources().getString(
						R.string.msg_no_match));
				Animation fadeIn = AnimationUtils.loadAnimation(this,
						R.anim.msg_fade_in);
				this.messageText.startAnimation(fadeIn);
				this.messageText.setText(getText(R.string.user_say).toString());
			} else {
				for (i = 0; i < strList.size(); i++) {
					// A run counts as a hit if it equals either the idiom text or its mark.
					for (int poolIndex = 0; poolIndex < this.idiomPool.size(); poolIndex++) {
						if (strList.get(i).equals(this.idiomPool.get(poolIndex).getIdiom())
								|| (strList.get(i).equals(this.idiomPool.get(poolIndex).getMark()))) {
							GameConstants.selectedIndex = poolIndex;
							// hideMatchingCells hides cells by matching characters rather than by
							// selectedCells, so a spoken answer works without any taps.
							if (hideMatchingCells(this.idiomPool.get(GameConstants.selectedIndex)
									.getIdiom())) {
								// Any tapped cells still highlighted are reset so that a spoken
								// solve leaves no stale selection behind.
								for (int k = 0; k < this.selectedCells
										.size(); k++) {
									View cell = this.gridView
											.getChildAt(this.selectedCells.get(k));
									cell.setBackgroundDrawable(this.cellBgDefault);
								}
								this.selectedCells.clear();
								this.selectedText = "";
								CustomToast.show(
										this,
										String.format(
												getResources().getString(
														R.string.msg_answer_correct),
												this.idiomPool.get(GameConstants.selectedIndex)
														.getIdiom()));
								this.messageText.setText(getText(
										R.string.user_say).toString());

								for (int k = 0; k < 4; k++) {
									this.usedChars.add(this.idiomPool.get(GameConstants.selectedIndex)
											.getIdiom().substring(k,
													k + 1));
								}

								// Removing by index shifts later entries down, and the loop over
								// the pool carries on with the shifted list.
								this.idiomPool.remove(GameConstants.selectedIndex);

								updateClickBonus();
								addScore(0);
								advanceLevelIfReady();
								break;
							}
						}
					}
				}
				// Cleared after every voice attempt that produced runs, whether or not one of them
				// solved an idiom, so old speech cannot combine with new speech.
				this.voiceQueue.clear();
			}
		} else {
			if (fromBoom) {
				revealAnswer(text);
			} else {
				// findIdiom sets GameConstants.selectedIndex, which the removal below relies on.
				boolean found = findIdiom(text);
				if (found) {
					GameConstants.selectedCount = 0;
					// On the tap path the exact tapped cells are hidden, rather than the first
					// visible cells with the same characters.
					for (int k = 0; k < this.selectedCells
							.size(); k++) {
						View cell = this.gridView
								.getChildAt(this.selectedCells.get(k));
						cell.setVisibility(View.GONE);
					}

					// Uses the index set by findIdiom just above, which is why findIdiom must run
					// first.
					this.idiomPool.remove(GameConstants.selectedIndex);
					CustomToast.show(
							this,
							String.format(getResources().getString(
									R.string.msg_answer_correct), text));
					this.messageText.setText(getText(R.string.user_say)
							.toString());

					for (int k = 0; k < text.length(); k++) {
						this.usedChars.add(text.substring(k, k + 1));
					}

					this.selectedCells.clear();
					this.selectedText = "";

					// Here addScore runs before updateClickBonus, so the pending secondsSinceMatch
					// still raises scoreStep. The voice and boom paths call updateClickBonus
					// first, which zeroes secondsSinceMatch, so their matches get no step growth.
					addScore(0);
					updateClickBonus();
					advanceLevelIfReady();
				} else {
					// onItemClick sets selectedCount to 4 just before calling here. A wrong tapped
					// guess therefore takes this branch and clears the selection.
					if (GameConstants.selectedCount == 4) {
						GameConstants.selectedCount = 0;
						Animation shake = AnimationUtils.loadAnimation(this,
								R.anim.scale_shake);
						for (i = 0; i < this.selectedCells.size(); i++) {
							View cell = this.gridView
									.getChildAt(this.selectedCells.get(i));
							cell.setBackgroundDrawable(this.cellBgDefault);
							cell.startAnimation(shake);
						}
						this.selectedCells.clear();
						this.selectedText = "";
						CustomToast.show(
								this,
								String.format(getResources().getString(
										R.string.msg_answer_wrong), text));
						Animation fadeIn = AnimationUtils.loadAnimation(this,
								R.anim.msg_fade_in);
						this.messageText.startAnimation(fadeIn);
						this.messageText.setText(this.selectedText);
					} else {
						CustomToast.show(
								this,
								String.format(getResources().getString(
										R.string.msg_answer_wrong), text));
						Animation fadeIn = AnimationUtils.loadAnimation(this,
								R.anim.msg_fade_in);
						this.messageText.startAnimation(fadeIn);
					}
				}
			}
		}
		this.messageText.setText(text);

	}

	/**
	 * The only positive caller passes timeLeft, so success is seconds and earns scoreBase each.
	 * For example, 25 s left on level 40 gives 25 × 2 = 50. Otherwise the method awards scoreStep,
	 * which grows after quick matches and never shrinks within a game. On level 40, with step 10
	 * and bonus 20, secondsSinceMatch 1 makes it 30, and a later secondsSinceMatch 2 makes it 70.
	 */
	private void addScore(int success) {
		if (success > 0) {
			GamePrefs.setScore(this, GamePrefs.getScore(this) + this.scoreBase*success);
			this.scoreText.setText(String.valueOf(GamePrefs.getScore(this)));
			this.totalScore += this.scoreBase * success;
		} else {
			if (this.secondsSinceMatch == 1)
				this.scoreStep += this.scoreBonus;
			else if (this.secondsSinceMatch == 2) {
				this.scoreStep += 2 * this.scoreBonus;
			}
			GamePrefs.setScore(this, GamePrefs.getScore(this) + this.scoreStep);
			this.scoreText.setText(String.valueOf(GamePrefs.getScore(this)));
			this.totalScore += this.scoreStep;
		}
		GamePrefs.setGameGetScore(this, this.totalScore);
		// Refreshes the boom price label only when no stored booms remain; otherwise the label
		// keeps the stored count written by onResume or onTouch.
		if (GamePrefs.getBoomNumber(this) == 0)
			this.boomCostText.setText("=" + this.boomCost
					+ getResources().getString(R.string.score));
	}

	/**
	 * For each of the four characters, hides the first visible cell that shows it. result is set
	 * true on a hide and reset to false by each non-matching cell, so the return value reflects
	 * how the scan for the last character ended, not whether all four were found.
	 */
	private boolean hideMatchingCells(String text) {
		boolean result = false;

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < this.cellCount; j++) {
				try {
					// A child that is not a Button, or a position past the last child, throws
					// here; the catch skips that cell.
					Button btn = (Button) this.gridView.getChildAt(j);
					if (text.substring(i, i + 1)
							.equals(btn.getText().toString())) {
						if (this.gridView.getChildAt(j).getVisibility() == View.VISIBLE) {
							this.gridView.getChildAt(j).setVisibility(
									View.GONE);
							result = true;
							break;
						}
					} else {
						result = false;
					}
				} catch (Exception ignored) {
				}
			}
		}
		return result;
	}

	/**
	 * Counts solves and ends the round on the third. The remaining seconds are paid at scoreBase
	 * each, progress is recorded in GamePrefs, and AchieveDialog opens after 500 ms.
	 */
	private void advanceLevelIfReady() {
		GameConstants.solvedCount += 1;
		if (GameConstants.solvedCount == 3) {
			// Stops shake detection so that a shake after the round ends posts no more messages to
			// dataHandler.
			this.shakeDetector.stop();
			GameConstants.solvedCount = 0;
			addScore(this.timeLeft);

			// First branch: the last exam game of level 43 (game 128), not yet recorded, marks the
			// final level passed and recomputes the exam level.
			if ((GamePrefs.getPlayingLevel(this) == 43)
					&& (GamePrefs.getExamGameNum(this) == 128)
					&& (GamePrefs.getPassedLevel(this,
							43) < GamePrefs
							.getExamGameNum(this))) {
				CustomToast.showLong(this, getResources().getString(
						R.string.game_passed));
				GamePrefs.saveLevelPassed(this, 128, 43);
				GamePrefs.setMaxPassedLevel(this, 43);
				GamePrefs.computeExamLevel(GamePrefs.getMaxPassedLevel(this), this);
				// Every progress branch grants one stored boom, up to a limit of 9.
				if (GamePrefs.getBoomNumber(this) < 9)
					GamePrefs.setBoomNumber(this,GamePrefs.getBoomNumber(this) + 1);
			} else if ((GamePrefs.getPlayingLevel(this) <= 43)
					&& (GamePrefs.getExamGameNum(this) == GamePrefs
							.levelCapacity(GamePrefs.getPlayingLevel(this)))
					&& (GamePrefs.getExamGameNum(this) != 128)
					&& (GamePrefs.getPassedLevel(this,
							GamePrefs.getPlayingLevel(this)) + 1 == GamePrefs
							.levelCapacity(GamePrefs.getPlayingLevel(this)))) {
				// Second branch: the last game of a level whose stored passed count is one short
				// of capacity records the level as passed and raises the max passed level by one.
				GamePrefs.saveLevelPassed(this, GamePrefs.getExamGameNum(this),GamePrefs.getPlayingLevel(this));
				GamePrefs.setMaxPassedLevel(this, GamePrefs.getMaxPassedLevel(this) + 1);
				GameConstants.soundEnabled = true;
				CustomToast.showLong(this, getResources().getString(R.string.game_pass));
				if (GamePrefs.getBoomNumber(this) < 9)
					GamePrefs.setBoomNumber(this, GamePrefs.getBoomNumber(this) + 1);
			} else if (GamePrefs.getPassedLevel(this,
					GamePrefs.getPlayingLevel(this)) < GamePrefs
					.getExamGameNum(this)) {
				// Third branch: a game beyond the stored passed count lifts the max passed level
				// to the playing level when needed, then calls saveLevelPassed with the count
				// already stored for the max passed level.
				if (GamePrefs.getPlayingLevel(this) > GamePrefs.getMaxPassedLevel(this)) 
					GamePrefs.setMaxPassedLevel(this, GamePrefs.getPlayingLevel(this));
				GamePrefs.saveLevelPassed(this, GamePrefs.getPassedLevel(this, GamePrefs.getMaxPassedLevel(this)
						),GamePrefs.getMaxPassedLevel(this));
				if (GamePrefs.getBoomNumber(this) < 9) {
					GamePrefs.setBoomNumber(this, GamePrefs.getBoomNumber(this) + 1);
				}
			}
			// Stopping the countdown keeps GameTimeHandler from opening a second AchieveDialog during
			// the 500 ms delay.
			this.timeHandler.removeMessages(4);

			// The dialog is opened with request code 0, and onActivityResult finishes this screen
			// whatever the dialog returns.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Intent intent = new Intent();
					intent.setClass(GamePlayGrid.this, AchieveDialog.class);
					intent.putExtra("game_over", true);
					intent.putExtra("double_click_time",
							GamePlayGrid.this.doubleClickCount);
					GamePlayGrid.this.startActivityForResult(intent, 0);
				}
			}, 500L);
		}
	}

	/**
	 * Finds an exact match against idiom text only, not against the mark; the first match wins,
	 * and its position is left in GameConstants.selectedIndex for checkAnswer.
	 */
	private boolean findIdiom(String text) {
		boolean isMatch = false;
		for (int i = 0; i < this.idiomPool.size(); i++) {
			if (this.idiomPool.get(i).getIdiom().equals(text)) {
				GameConstants.selectedIndex = i;
				isMatch = true;
				break;
			}
		}
		return isMatch;
	}

	/**
	 * Once started, DoubleClickHandler keeps a one-second tick running, so hasMessages(5) is true
	 * for every match after the first. secondsSinceMatch counts ticks since the last reset, and the
	 * immediate send below makes it 1 at once. A match while the count is below 2 adds a double
	 * click, capped at 2. Every match in this branch also adds 2 seconds, but only while timeLeft
	 * is 58 or less.
	 */
	private void updateClickBonus() {
		if (this.doubleClickHandler.hasMessages(5)) {
			if (2 > this.secondsSinceMatch) {
				this.doubleClickCount += 1;
			}

			if (this.doubleClickCount >= 2)
				this.doubleClickCount = 2;
			if ((this.timeLeft <= 60) && (this.timeLeft + 2 <= 60)) {
				this.timeLeft += 2;
			}
			// Cancels the pending tick before sending a new one, so only one tick chain runs and
			// secondsSinceMatch counts from this match.
			this.doubleClickHandler.removeMessages(5);
			this.secondsSinceMatch = 0;
			this.doubleClickHandler.sendEmptyMessage(5);
		} else {
			this.secondsSinceMatch = 0;
			this.doubleClickHandler.sendEmptyMessage(5);
		}
	}

	/**
	 * The caller passes the idiom at the end of idiomPool. The cells are hidden by that text,
	 * while the toast, usedChars and the removal all read the last pool entry directly, so text
	 * and that entry must be the same.
	 */
	private void revealAnswer(String text) {
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < this.cellCount; j++) {
				Button button = (Button) this.gridView.getChildAt(j);
				if ((text.substring(i, i + 1).equals(button.getText().toString()))
						&& (this.gridView.getChildAt(j).getVisibility() == View.VISIBLE)) {
					this.gridView.getChildAt(j).setVisibility(View.GONE);
					break;
				}
			}
		for (int i = 0; i < this.selectedCells.size(); i++) {
			View cell = this.gridView.getChildAt(this.selectedCells.get(i));
			cell.setBackgroundDrawable(this.cellBgDefault);
		}
		this.selectedCells.clear();
		this.selectedText = "";
		CustomToast
				.show(this,
						String.format(getResources().getString(
								R.string.msg_answer_correct),
								this.idiomPool.get(this.idiomPool.size() - 1)
										.getIdiom()));
		// Unlike the other solve paths, this one resets the message strip to the input hint.
		this.messageText.setText(getText(R.string.input_hint).toString());
		for (int i = 0; i < 4; i++) {
			this.usedChars.add(this.idiomPool.get(this.idiomPool.size() - 1).getIdiom().substring(i, i + 1));
		}
		this.idiomPool.remove(this.idiomPool.size() - 1);
		updateClickBonus();
		addScore(0);
		advanceLevelIfReady();
	}

	/**
	 * Sets the message strip background and text colour for the level. It depends on
	 * loadLevelBackground having filled the matching levelBg field, and a level outside 40 to 43
	 * changes nothing.
	 */
	public final void applyLevelStyle() {
		switch (GamePrefs.getPlayingLevel(this)) {
		case 40:
			this.messageText.setBackgroundDrawable(this.levelBg1);
			this.messageText.setTextColor(getResources().getColor(
					R.color.textcolor_light_yellow));
			break;
		case 41:
			this.messageText.setBackgroundDrawable(this.levelBg2);
			this.messageText.setTextColor(getResources().getColor(
					R.color.textcolor_light_pink));
			break;
		case 42:
			this.messageText.setBackgroundDrawable(this.levelBg3);
			this.messageText.setTextColor(getResources().getColor(
					R.color.textcolor_light_blue));
			break;
		case 43:
			this.messageText.setBackgroundDrawable(this.levelBg4);
			this.messageText.setTextColor(getResources().getColor(
					R.color.textcolor_light_green));
			break;
		}
	}

	@Override
	public final void onStrongShake() {
		// Shakes are passed to dataHandler instead of being handled here, so the game reacts
		// inside that handler's message loop.
		this.dataHandler.sendEmptyMessage(MSG_SHAKE_DETECTED);
	}

	@Override
	public final void onShake() {
		this.dataHandler.sendEmptyMessage(MSG_LIGHT_SHAKE);
	}

	/**
	 * Both AchieveDialog launches use request 0, and any result ends this screen. With the grid
	 * and adapters cleared, late shuffle or restore messages in GameDataHandler return early.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		this.gridView = null;
		this.gridAdapter = null;
		this.shuffledAdapter = null;
		finish();
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onClick(View buttonView) {
		switch (buttonView.getId()) {
		case R.id.pause_button:
			// Stopping the countdown before opening PauseDialog freezes timeLeft; onResume sends
			// message 4 again when this screen returns.
			this.timeHandler.removeMessages(4);
			startActivity(new Intent(this, PauseDialog.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, so this call has to stay above
		// the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.game_in_layout);
		// Published before any listeners are wired, so instance is set by the time callbacks can
		// arrive.
		instance = this;

		this.gridView = ((GridView) findViewById(R.id.grid));
		this.gridView.setOnItemClickListener(this);
		// Spacing is 3% of GameConstants.screenWidth, rounded to the nearest pixel by adding 0.5
		// before truncation.
		this.gridView.setVerticalSpacing((int) (0.03F * GameConstants.screenWidth + 0.5F));
		this.gridView.setHorizontalSpacing((int) (0.03F * GameConstants.screenWidth + 0.5F));
		this.rootLayout = ((RelativeLayout) findViewById(R.id.game_in_layout));
		// The full-screen background is decoded to the screen size through FinalBitmap under its
		// own key.
		this.rootLayout
				.setBackgroundDrawable(new BitmapDrawable(
						FinalBitmap
								.loadSampledBitmap("GAMEPLAYBG",
										R.drawable.bg_game,
										this, GameConstants.screenWidth,GameConstants.screenHeight)));
		this.titleText = ((TextView) findViewById(R.id.title_text));
		this.messageText = ((TextView) findViewById(R.id.message_text));
		this.messageText.setText(getText(R.string.input_hint).toString());
		this.pauseButton = ((ImageView) findViewById(R.id.pause_button));
		this.pauseButton.setOnClickListener(this);
		this.boomContainer = ((LinearLayout) findViewById(R.id.boom_container));

		this.boomButton = ((ImageView) findViewById(R.id.boom_button));
		this.boomButton.setBackgroundResource(R.drawable.button_toggle_ran);

		// The boom container starts taking touches 1.5 s after creation, so a boom cannot be used
		// before the loader has had time to fill the pool.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				GamePlayGrid.this.boomContainer.setOnTouchListener(GamePlayGrid.this);
				GamePlayGrid.this.boomContainer.setClickable(true);
			}
		}, 1500L);
		this.boomCostText = ((TextView) findViewById(R.id.boom_score_cost_text));
		// Touches on the price label also reach onTouch, so both controls trigger a boom.
		this.boomCostText.setOnTouchListener(this);
		this.scoreText = ((TextView) findViewById(R.id.total_score_text));
		this.scoreText.setText(String.valueOf(GamePrefs.getScore(this)));
		this.cellChars = new ArrayList<String>();
		this.remainingWords = new ArrayList<String>();
		this.usedChars = new ArrayList<String>();
		this.gridAdapter = new GridButtonAdapter(this);
		this.shakeDetector = new ShakeDetector(this);
		// Icon size is 13% of the screen width, rounded; for example, a width of 480 gives 62.4 +
		// 0.5 = 62.9, truncated to 62.
		this.iconSize = (int) (0.13F*GameConstants.screenWidth + 0.5F);
		this.fontSize = 22;
		// These GameConstants counters are static and outlive the screen, so they are reset here
		// at the start of every round.
		GameConstants.selectedCount = 0;
		GameConstants.solvedCount = 0;
		// Levels 40 and 41 use four columns and levels 42 and 43 use five. Each level multiplies
		// the scores, with level 43 paying 100 times level 40. Any other level gets the level 40
		// grid and keeps the constructor's scores.
		switch (GamePrefs.getPlayingLevel(this)) {
		case 40:
			this.gridView.setNumColumns(4);
			this.cellCount = GameConstants.tierOneLimit;
			this.cellCountF = this.cellCount;
			this.scoreStep = 10;
			this.scoreBase = 2;
			this.scoreBonus = 20;
			break;
		case 41:
			this.gridView.setNumColumns(4);
			this.cellCount = GameConstants.tierTwoLimit;
			this.cellCountF = this.cellCount;
			this.scoreStep = 40;
			this.scoreBase = 8;
			this.scoreBonus = 80;
			break;
		case 42:
			this.gridView.setNumColumns(5);
			this.cellCount = GameConstants.tierThreeLimit;
			this.cellCountF = this.cellCount;
			this.scoreStep = 200;
			this.scoreBase = 40;
			this.scoreBonus = 400;
			break;
		case 43:
			this.gridView.setNumColumns(5);
			this.cellCount = GameConstants.tierFourLimit;
			this.cellCountF = this.cellCount;
			this.scoreStep = 1000;
			this.scoreBase = 200;
			this.scoreBonus = 2000;
			break;
		default:
			this.cellCount = GameConstants.tierOneLimit;
			this.gridView.setNumColumns(4);
			this.cellCountF = this.cellCount;
		}

		// totalScore is still 0 here, so the stored per-game score starts every round at zero.
		GamePrefs.setGameGetScore(this,this.totalScore);

		// Started only after cellCount and cellCountF are set, because the loader divides
		// cellCountF to size the pools.
		this.loaderThread.start();
		// Layout transitions need API 14; older devices get none.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.layoutTransition = new LayoutTransition();
			this.layoutTransition.setStagger(LayoutTransition.CHANGE_APPEARING, 30L);
			this.layoutTransition.setStagger(LayoutTransition.CHANGE_DISAPPEARING, 30L);

			// The change animators need left, top, right and bottom holders so that cells which
			// move when a neighbour is hidden slide to their new bounds.
			PropertyValuesHolder left = PropertyValuesHolder
					.ofInt("left", new int[] { 0, 1 });
			PropertyValuesHolder top = PropertyValuesHolder
					.ofInt("top", new int[] { 0, 1 });
			PropertyValuesHolder right = PropertyValuesHolder
					.ofInt("right", new int[] { 0, 1 });
			PropertyValuesHolder bottom = PropertyValuesHolder
					.ofInt("bottom", new int[] { 0, 1 });
			// Shifted cells shrink to nothing and grow back while they move.
			PropertyValuesHolder scaleX = PropertyValuesHolder
					.ofFloat("scaleX", new float[] { 1.0F, 0.0F, 1.0F });
			PropertyValuesHolder scaleY = PropertyValuesHolder
					.ofFloat("scaleY", new float[] { 1.0F, 0.0F, 1.0F });
			ObjectAnimator changeAppearing = ObjectAnimator.ofPropertyValuesHolder(this,
					new PropertyValuesHolder[] { left, top, right, bottom, scaleX, scaleY });
			changeAppearing.setDuration(this.layoutTransition
					.getDuration(LayoutTransition.CHANGE_APPEARING));
			this.layoutTransition.setAnimator(LayoutTransition.CHANGE_APPEARING, changeAppearing);
			changeAppearing.addListener(new ResetScaleListener(this));

			// Spins a full turn and jumps back to 0 at the very end, so the cell is left unrotated
			// once the transition finishes.
			PropertyValuesHolder rotation = PropertyValuesHolder
					.ofKeyframe("rotation", new Keyframe[] {
					Keyframe.ofFloat(0.0F, 0.0F),
					Keyframe.ofFloat(0.9999F, 360.0F),
					Keyframe.ofFloat(1.0F, 0.0F) });
			ObjectAnimator changeDisappearing = ObjectAnimator.ofPropertyValuesHolder(this,
					new PropertyValuesHolder[] { left, top, right, bottom, rotation });
			changeDisappearing.setDuration(this.layoutTransition
					.getDuration(LayoutTransition.CHANGE_DISAPPEARING));
			this.layoutTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, changeDisappearing);
			changeDisappearing.addListener(new ResetRotationListener(this));

			// The target is left null because LayoutTransition applies the animator to whichever
			// child appears or disappears.
			ObjectAnimator appearing = ObjectAnimator.ofFloat(null, "rotationY",
					new float[] { 90.0F, 0.0F });
			appearing.setDuration(this.layoutTransition
					.getDuration(LayoutTransition.APPEARING));
			this.layoutTransition.setAnimator(LayoutTransition.APPEARING, appearing);
			appearing.addListener(new ResetRotationYListener(this));

			ObjectAnimator disappearing = ObjectAnimator.ofFloat(null, "rotationX",
					new float[] { 0.0F, 90.0F });

			disappearing.setDuration(this.layoutTransition
					.getDuration(LayoutTransition.DISAPPEARING));
			this.layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disappearing);

			disappearing.addListener(new ResetRotationXListener(this));

			// Overrides the default durations so that every transition type runs for 500 ms.
			this.layoutTransition.setDuration(500L);
			this.gridView.setLayoutTransition(this.layoutTransition);
		}
		// First countdown tick after one second; onResume removes it and sends it again, so only
		// one chain is left running.
		this.timeHandler.sendEmptyMessageDelayed(4, 1000L);
		this.timeBar = ((ProgressBar) findViewById(R.id.timer_progress));
		this.timeBar.setMax(60);

		String levelName = null;
		switch(GamePrefs.getPlayingLevel(this)){
		case 40:
			levelName = getResources().getText(R.string.stage1).toString();
			break;
		case 41:
			levelName = getResources().getText(R.string.stage2).toString();
			break;
		case 42:
			levelName = getResources().getText(R.string.stage3).toString();
			break;
		case 43:
			levelName = getResources().getText(R.string.stage4).toString();
			break;
		default:
			levelName = getResources().getText(R.string.stage1).toString();
			break;
		}
		// Loads the saved boom price for this level, using each level's scoreStep as the default
		// when nothing is saved; a level outside 40 to 43 makes booms free.
		SharedPreferences prefs = getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
		switch (GamePrefs.getPlayingLevel(this)) {
		case 40:
			this.boomCost = prefs.getInt("level1_boom_costscore", 10);
			break;
		case 41:
			this.boomCost = prefs.getInt("level2_boom_costscore", 40);
			break;
		case 42:
			this.boomCost = prefs.getInt("level3_boom_costscore", 200);
			break;
		case 43:
			this.boomCost = prefs.getInt("level4_boom_costscore", 1000);
			break;
		default:
			this.boomCost = 0;
			break;
		}
		// Caps the loaded price to the same 80000 limit that onTouch applies when doubling.
		this.boomCost = (this.boomCost > 80000 ? 80000 : this.boomCost);
		CustomToast.show(
				this,
				String.format(getResources().getString(R.string.stage_info),
						levelName, GamePrefs.getExamGameNum(this)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sends each loaded pool back to IdiomDao by its difficulty; pools that the level never
		// filled stay null and are skipped.
		if ((this.pool1 != null) && (!this.pool1.isEmpty()))
			IdiomDao.updateWeights(1, this.pool1);
		if ((this.pool2 != null) && (!this.pool2.isEmpty()))
			IdiomDao.updateWeights(2, this.pool2);
		if ((this.pool3 != null) && (!this.pool3.isEmpty()))
			IdiomDao.updateWeights(3, this.pool3);
		if ((this.loaderThread == null) && (!this.loaderThread.isAlive()))
			return;

		this.loaderThread.interrupt();
		this.loaderThread = null;
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onError(int error) {
	}

	@Override
	public void onVolumeUpdate(int volume) {
	}

	/**
	 * id is used both as an index into cellChars and as a grid child index in selectedCells. When
	 * the selection is empty or already four long, selectedText restarts from a single character,
	 * because the loop keeps only the last cell's character. Otherwise, tapping a selected cell
	 * deselects it and drops one copy of its character, and tapping another appends its character.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		int color = 0;
		if (GamePrefs.getPlayingLevel(this) == 42)
			color = getResources().getColor(R.color.cell_selected);
		else if (GamePrefs.getPlayingLevel(this) == 40)
			color = getResources().getColor(R.color.cell_selected);
		else if (GamePrefs.getPlayingLevel(this) == 41)
			color = getResources().getColor(R.color.cell_selected);
		else if (GamePrefs.getPlayingLevel(this) == 43)
			color = getResources().getColor(R.color.cell_selected);

		// When no selection is open, or a full one is still held, this tap starts a new selection.
		// The loop leaves only the last cell's character in selectedText.
		if ((this.selectedText.length() >= 4) || (this.selectedText.isEmpty())) {
			view.setBackgroundColor(color);
			Log.e("GamePlayGrid", "testuser input 2 add "
					+ this.selectedCells + " " + (int) id);
			this.selectedCells.add(Integer.valueOf((int) id));
			for (int i = 0; i < this.selectedCells.size(); i++)
				this.selectedText = this.cellChars.get(this.selectedCells.get(i));
		} else {
			boolean isExist = false;
			// Looks for the tapped position in the current selection, to decide between
			// deselecting it and adding it.
			for (int i=0; i<this.selectedCells.size();i++){
				if(this.selectedCells.get(i) == (int)id){
					isExist = true;
					break;
				}
			}
			if (isExist) {
				view.setBackgroundDrawable(this.cellBgDefault);
				for (int i = 0; i < this.selectedCells.size(); i++) {
					if (this.selectedCells.get(i) == (int)id) {
						this.selectedCells.remove(i);
						// Pattern.quote makes the character match literally, so a regex
						// metacharacter in a cell cannot break the replacement.
						this.selectedText = this.selectedText.replaceFirst(Pattern.quote(
								this.cellChars.get((int)id)), "");
						break;
					}
				}
			} else {
				this.selectedCells.add((int)id);
				this.selectedText = (this.selectedText + this.cellChars.get((int)id));
				view.setBackgroundColor(color);
			}
		}
		this.messageText.setText(getText(R.string.input_hint).toString());
		// Four characters trigger a check, and selectedCount 4 makes a wrong guess clear the
		// selection.
		if (this.selectedText.length() == 4) {
			GameConstants.selectedCount = 4;
			// IdiomSolver.solve receives the four selected characters and the pool, and its result
			// is the text that checkAnswer tests on the tap path.
			checkAnswer(IdiomSolver.solve(selectedText, idiomPool), false, false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The recognizer is aborted and destroyed whenever the screen leaves the foreground;
		// onResume starts it again and re-attaches this listener.
		SpeechRecognizer.getInstance(this).abort();
		SpeechRecognizer.getInstance(this).destroy();
		shakeDetector.stop();
		this.timeHandler.removeMessages(4);
		// The double-click tick is not restarted in onResume, so the first match after a resume
		// takes the branch of updateClickBonus that starts a new tick and adds no bonus.
		this.doubleClickHandler.removeMessages(5);
	}

	@Override
	public void onResults(String result, boolean finish) {

		// Moves the speech result and its finish flag into a message for dataHandler, which reads
		// them back by these two keys.
		Message msg = dataHandler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("voice_result_msg", result);
		bundle.putBoolean("voice_result_boolean", finish);
		msg.setData(bundle);
		msg.what = MSG_VOICE_RESULT_HIT;
		dataHandler.sendMessage(msg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The label shows the price when no stored booms remain, and the stored count with a ×
		// sign otherwise.
		if (GamePrefs.getBoomNumber(this) == 0)
			this.boomCostText.setText("=" + this.boomCost
					+ getResources().getString(R.string.score));
		else {
			this.boomCostText.setText("×" + GamePrefs.getBoomNumber(this));
		}

		SpeechRecognizer.getInstance(this).startRecognize(0L);
		SpeechRecognizer.getInstance(this).setListener(this);

		this.shakeDetector.start();
		// Removing before sending keeps a single countdown chain, even when onCreate has already
		// queued a tick.
		this.timeHandler.removeMessages(4);
		this.timeHandler.sendEmptyMessageDelayed(4, 1000L);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Uploads progress only when a network is available. The level string joins the max passed
		// level and its passed count; for example, 41 with 3 passed games sends "41,3".
		if (GamePrefs.isNetworkConnected(this)) {
			String levelPassedString = GamePrefs.getMaxPassedLevel(this) + ","
					+ GamePrefs.getPassedLevel(this, GamePrefs.getMaxPassedLevel(this));
			new ScoreSync(GamePrefs.getDeviceId(this), GamePrefs.getNickname(this),
					GamePrefs.computeExamLevel(
							GamePrefs.getMaxPassedLevel(this), this),
					GamePrefs.getScore(this), levelPassedString, false, this);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Press swaps the boom image to its pressed state, and release restores it and attempts a
		// boom.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.boomButton.setBackgroundResource(R.drawable.button_toggled);
			break;
		case MotionEvent.ACTION_UP:
			this.boomButton.setBackgroundResource(R.drawable.button_toggle_ran);

			// Allows at most three booms on this screen; once the limit is reached, a release only
			// restores the image.
			if (this.boomCount < 3) {
				this.boomCount += 1;
				// Stored booms are used before any score is spent.
				if (GamePrefs.getBoomNumber(this) > 0) {
					GamePrefs.setBoomNumber(this, GamePrefs.getBoomNumber(this) - 1);
					this.boomCostText.setText("×" + GamePrefs.getBoomNumber(this));
				} else if (GamePrefs.getBoomNumber(this) == 0) {
					boolean clickable = true;
					if (GamePrefs.getScore(this) >= this.boomCost) {
						GamePrefs.setScore(this, GamePrefs.getScore(this) - this.boomCost);
						// Each paid boom doubles the next price and saves it for the level; on
						// level 40 the price goes 10, then 20, then 40, up to the 80000 limit.
						this.boomCost *= 2;
						this.boomCost = ((this.boomCost > 80000)?80000 : this.boomCost);
						SharedPreferences prefs = getSharedPreferences("aola_idiom_game",
										Context.MODE_APPEND);
						SharedPreferences.Editor editor = prefs.edit();
						switch (GamePrefs.getPlayingLevel(this)) {
						case 40:
							editor.putInt("level1_boom_costscore",
									this.boomCost);
							break;
						case 41:
							editor.putInt("level2_boom_costscore",
									this.boomCost);
							break;
						case 42:
							editor.putInt("level3_boom_costscore",
									this.boomCost);
							break;
						case 43:
							editor.putInt("level4_boom_costscore",
									this.boomCost);
							break;
						}
						editor.commit();
					} else {
						// With too few points, the container is disabled and the handler stops
						// without revealing anything or using up one of the game's booms.
						this.boomContainer.setClickable(false);
						CustomToast.show(
								this,
								getResources().getString(
										R.string.boom_no_score));
						clickable = false;
						this.boomCount -= 1;
					}
					this.boomContainer.setClickable(clickable);
					if (!this.boomContainer.isClickable()) {
						break;
					}
					this.boomCostText.setText("=" + this.boomCost
							+ getResources().getString(R.string.score));
				}
				// The revealed idiom is the last one in the pool, and its characters also join
				// voiceQueue. checkAnswer with fromBoom set to true then hides its cells.
				for (int i = 0; i < 4; i++) {
					// Guards against a boom pressed before the pool has been set, in which case
					// nothing is queued or revealed.
					if (this.idiomPool == null) {
						break;
					}
					this.voiceQueue.add(this.idiomPool.get(this.idiomPool.size() - 1).getIdiom()
							.substring(i, i + 1));
				}
				if (this.idiomPool != null) {
					checkAnswer(this.idiomPool.get(this.idiomPool.size() - 1)
							.getIdiom(), false, true);
				}
			}
			break;
		}

		// Returning false does not consume the event, so the touched view's own handling still
		// runs.
		return false;
	}
}
