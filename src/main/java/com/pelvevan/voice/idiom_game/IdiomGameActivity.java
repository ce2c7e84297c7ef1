/*
 * Runs the game's main menu. On creation it stores the screen size and app context in shared
 * statics, preloads named bitmaps into the FinalBitmap cache, and starts the database helper on a
 * worker thread. It plays entrance animations with the buttons disabled, then registers its
 * handler with ScoreSync before submitting the device's record. Menu taps check the network and
 * the nickname, then either open the about screen directly or start a sync and store a target in
 * screenIntent. The handler merges server data into GamePrefs on message 1, navigates on message
 * 3, and re-enables inputs on messages 2 and 4.
 */
package com.pelvevan.voice.idiom_game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.pelvevan.voice.idiom_game.data.GameConstants;
import com.pelvevan.voice.idiom_game.data.GamePrefs;
import com.pelvevan.voice.idiom_game.data.IdiomDbHelper;
import com.pelvevan.voice.idiom_game.util.CustomToast;
import com.pelvevan.voice.idiom_game.util.FinalBitmap;
import com.pelvevan.voice.idiom_game.util.ScoreSync;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class IdiomGameActivity extends Activity implements View.OnClickListener,
		Animation.AnimationListener {

	private final String TAG = "IdiomGameActivity";
	// check button
	ImageView levelButton;
	ImageView rankButton;
	private ImageView aboutButton;
	// anim layout
	private LinearLayout rootLayout;
	// custom dialog
	private CustomDialog exitDialog;
	private ImageView exitYesButton;
	private ImageView exitNoButton;
	private RelativeLayout mainLayout;
	// move intent
	Intent screenIntent = new Intent();
	/**
	 * Replaced, not filled, by applyServerRecord, which points it at ScoreSync.resultList; only
	 * element 0 is read there.
	 */
	public static ArrayList records = new ArrayList();
	/**
	 * Application context saved in onCreate so the static applyServerRecord and the handler can
	 * reach GamePrefs and resources; it is null until onCreate runs.
	 */
	public static Context appContext;

	LoadingDialog inputDialog;
	EditText inputText;
	Button confirmButton;

	/**
	 * Screen 13 opens the about activity at once. For 11 or 12 it disables the level and rank
	 * buttons, starts a sync with the level string "max,passed" (max 42 with 7 passed gives
	 * "42,7", the layout applyServerRecord parses), and only sets the extra. The screen itself is
	 * started in the handler's message-3 branch, which also re-enables the buttons.
	 */
	private void openScreen(int screen) {
		// 关于界面的跳转
		if (screen == 13) {
			Intent intent = new Intent();
			intent.setClass(IdiomGameActivity.this, ABOUT.class);
			startActivity(intent);
		} else {
			levelButton.setClickable(false);
			rankButton.setClickable(false);
			int passedLevel = GamePrefs.getPassedLevel(this, GamePrefs
					.getMaxPassedLevel(this));
			int maxPassLevel = GamePrefs.getMaxPassedLevel(this);
			String levelString = maxPassLevel + "," + passedLevel;
			new ScoreSync(GamePrefs.getDeviceId(this), GamePrefs
					.getNickname(this), GamePrefs.computeExamLevel(GamePrefs
					.getMaxPassedLevel(this), this), GamePrefs.getScore(this),
					levelString, true, this);
			// 排行界面的跳转
			if (screen == 12) {
				// 获取排行信息
				screenIntent.putExtra("screen_go", screen);
			}
			// 闯关界面的跳转
			else if (screen == 11) {
				// 获取关卡信息
				screenIntent.putExtra("screen_go", screen);
			}
		}
	}

	/**
	 * Only the about button's animation has this listener, so this runs when that animation ends
	 * and lifts the no-click state set in onCreate.
	 */
	public void onAnimationEnd(Animation animation) {
		rootLayout.invalidate();
		levelButton.setClickable(true);
		rankButton.setClickable(true);
		aboutButton.setClickable(true);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onClick(View v) {
		// Stops any entrance animation still running before the tap is handled.
		rootLayout.clearAnimation();
		levelButton.clearAnimation();
		rankButton.clearAnimation();
		aboutButton.clearAnimation();
		switch (v.getId()) {
		case R.id.level_entrance:
			if (GamePrefs.isNetworkConnected(this)) {
				String nick = GamePrefs.getNickname(this);
				// 第一次enter
				if (nick == null) {
					// A missing nickname means the player must pick one first. The dialog's field
					// and confirm button are looked up after show(), and the confirm button is
					// routed back into this method's dialog_main_bt case.
					inputDialog.show();
					inputText = (EditText) inputDialog
							.findViewById(R.id.inputname_EditText);
					confirmButton = (Button) inputDialog
							.findViewById(R.id.dialog_main_bt);
					confirmButton.setOnClickListener(this);
					return;
				}
				openScreen(11);
			} else {
				CustomToast.show(this, getResources().getString(
						R.string.network_prompt));
			}
			break;

		case R.id.rank_entrance:
			if (GamePrefs.isNetworkConnected(this)) {
				String nick = GamePrefs.getNickname(this);
				// Ranking also needs a nickname, but here the player is only told to enter one;
				// the level entrance is where it is asked for.
				if (nick == null) {
					CustomToast.show(IdiomGameActivity.this, getResources()
							.getText(R.string.enter_nickname));
					return;
				}
				openScreen(12);
			} else {
				CustomToast.show(this, getResources().getString(
						R.string.network_prompt));
			}

			break;
		case R.id.about_entrance:
			openScreen(13);
			break;
		case R.id.exit_yes_bt:
			if (exitDialog != null && exitDialog.isShowing()) {
				exitDialog.dismiss();
			}
			finish();
			break;
		case R.id.exit_no_bt:
			if (exitDialog != null && exitDialog.isShowing()) {
				exitDialog.dismiss();
			}
			break;
		// 昵称输入完成按钮
		case R.id.dialog_main_bt:
			// An empty name only shows a prompt. Otherwise the name is submitted, and the button
			// and field are locked so it cannot be sent twice. The handler's message-2 branch
			// unlocks them on a server error, and message 1 closes the dialog once data has
			// arrived.
			try {
				if (GamePrefs.isNetworkConnected(this)) {
					if (!inputText.getText().toString().equals("")) {
						ScoreSync.submitScore(GamePrefs
								.getDeviceId(IdiomGameActivity.this),
								inputText.getText().toString(), false, this);
						CustomToast.show(IdiomGameActivity.this, getResources()
								.getText(R.string.nickname_save_prompt));
						confirmButton.setClickable(false);
						inputText.setEnabled(false);
					} else {
						CustomToast.show(IdiomGameActivity.appContext,
								getResources().getString(
										R.string.nickname_input_prompt));
					}
				} else {
					CustomToast.show(this, getResources().getString(
							R.string.network_prompt));
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.idiom_game_acticity);
		appContext = this.getApplicationContext();

		// 检测网络初始化
		if (!GamePrefs.isNetworkConnected(IdiomGameActivity.this)) {
			CustomToast.show(this, getResources().getText(
					R.string.network_prompt));
		}

		new FinalBitmap(this).build();

		// 获取屏幕大小
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Kept in shared constants so other screens can size bitmaps and layouts without measuring
		// again; the sampled loads below depend on these values.
		GameConstants.screenWidth = dm.widthPixels;
		GameConstants.screenHeight = dm.heightPixels;

		// Opens the database helper singleton on a worker thread so its setup does not hold up the
		// main thread during onCreate.
		new Thread() {
			public void run() {
				IdiomDbHelper.getInstance(IdiomGameActivity.this);
			};
		}.start();

		inputDialog = new LoadingDialog(
				IdiomGameActivity.this);
		exitDialog = new CustomDialog(IdiomGameActivity.this);

		mainLayout = (RelativeLayout) findViewById(R.id.main_Layout);
		mainLayout.setOnClickListener(IdiomGameActivity.this);
		mainLayout.setBackgroundDrawable(new BitmapDrawable(FinalBitmap
				.loadSampledBitmap("IDIOMBG", R.drawable.idiom_bg,
						IdiomGameActivity.this, GameConstants.screenWidth,
						GameConstants.screenHeight)));

		// 生成其他几个图片
		FinalBitmap.loadSampledBitmap("GAMEPLAYBG",
				R.drawable.gameplay_bg, IdiomGameActivity.this,
				GameConstants.screenWidth, GameConstants.screenHeight);
		// The ranking background is decoded under several keys at different heights: 0.9 here, 0.6
		// as "DETAILBG" and 0.7 as "PauseBg", the key and size PauseDialog asks for.
		FinalBitmap.loadSampledBitmap("RANKBG",
				R.drawable.ranking_bg, IdiomGameActivity.this,
				GameConstants.screenWidth, (int) (GameConstants.screenHeight * 0.9f));
		FinalBitmap.loadSampledBitmap("DETAILBG", R.drawable.ranking_bg, IdiomGameActivity.this,
				GameConstants.screenWidth, (int) (GameConstants.screenHeight * 0.6f));
		FinalBitmap.loadSampledBitmap("SHAREPIC",
				R.drawable.share_bg, IdiomGameActivity.this,
				GameConstants.screenWidth, GameConstants.screenHeight);
		FinalBitmap.loadSampledBitmap("PauseBg", R.drawable.ranking_bg,
				IdiomGameActivity.this, GameConstants.screenWidth,
				(int) (GameConstants.screenHeight * 0.7f));
		// rule pic
		FinalBitmap.loadBitmap("GAMETEXT1", R.drawable.game_text1,
				IdiomGameActivity.this);
		FinalBitmap.loadBitmap("GAMETEXT2", R.drawable.game_text2,
				IdiomGameActivity.this);
		FinalBitmap.loadBitmap("GAMETEXT3", R.drawable.game_text3,
				IdiomGameActivity.this);
		FinalBitmap.loadBitmap("GAMETEXT4", R.drawable.game_text4,
				IdiomGameActivity.this);
		// test bg
		FinalBitmap.loadBitmap("GAMECELLBG1", R.drawable.gamecell_bg1,
				IdiomGameActivity.this);
		FinalBitmap.loadBitmap("GAMECELLBG2", R.drawable.gamecell_bg2,
				IdiomGameActivity.this);
		FinalBitmap.loadBitmap("GAMECELLBG3", R.drawable.gamecell_bg3,
				IdiomGameActivity.this);
		FinalBitmap.loadBitmap("GAMECELLBG4", R.drawable.gamecell_bg4,
				IdiomGameActivity.this);
		// selection bg
		FinalBitmap.loadBitmap("SELBG1", R.drawable.sel_bg1,
				IdiomGameActivity.this);
		FinalBitmap.loadBitmap("SELBG2", R.drawable.sel_bg2,
				IdiomGameActivity.this);
		FinalBitmap.loadBitmap("SELBG3", R.drawable.sel_bg3,
				IdiomGameActivity.this);
		FinalBitmap.loadBitmap("SELBG4", R.drawable.sel_bg4,
				IdiomGameActivity.this);

		rootLayout = (LinearLayout) findViewById(R.id.rootRelativeLayout);
		levelButton = (ImageView) findViewById(R.id.level_entrance);
		rankButton = (ImageView) findViewById(R.id.rank_entrance);
		aboutButton = (ImageView) findViewById(R.id.about_entrance);
		Animation rootAnimation = AnimationUtils.loadAnimation(this,
				R.anim.root_layout);
		Animation levelAnimation = AnimationUtils.loadAnimation(this,
				R.anim.level_button);
		Animation rankAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rank_button);
		Animation aboutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.about_button);
		// 设置动画
		levelButton.setAnimation(levelAnimation);
		rankButton.setAnimation(rankAnimation);
		aboutButton.setAnimation(aboutAnimation);
		rootLayout.setAnimation(rootAnimation);
		// 设置按钮监听器
		levelButton.setOnClickListener(IdiomGameActivity.this);
		rankButton.setOnClickListener(IdiomGameActivity.this);
		aboutButton.setOnClickListener(IdiomGameActivity.this);
		aboutAnimation.setAnimationListener(IdiomGameActivity.this);
		// 动画的时候不可点击
		levelButton.setClickable(false);
		rankButton.setClickable(false);
		aboutButton.setClickable(false);

		try {
			// The handler is registered before the first submit so that results of this sync can
			// reach it. On a first run the nickname passed here is still null.
			ScoreSync.setHandler(handler);
			ScoreSync.submitScore(GamePrefs.getDeviceId(this),
					GamePrefs.getNickname(this), true, this);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Closes the shared database and empties the bitmap cache filled in onCreate.
		IdiomDbHelper.getInstance(this);
		IdiomDbHelper.closeDatabase();
		FinalBitmap.clearCache();
	}

	/**
	 * 设置返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit dialog and is consumed. Other keys go to the system.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDialog.show();
			// The views are fetched after show(), and the listeners are set again on every Back
			// press. Both buttons lead to onClick, where "yes" also finishes this activity.
			exitYesButton = (ImageView) exitDialog.findViewById(R.id.exit_yes_bt);
			exitNoButton = (ImageView) exitDialog.findViewById(R.id.exit_no_bt);
			exitYesButton.setOnClickListener(IdiomGameActivity.this);
			exitNoButton.setOnClickListener(IdiomGameActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Closes the nickname dialog when the screen is paused; while no nickname is stored, the
		// level entrance shows it again on the next tap.
		if (inputDialog != null && inputDialog.isShowing()) {
			inputDialog.dismiss();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	// 将服务器返回的玩家记录保存到本地
	private static void applyServerRecord() throws IOException, JSONException {
		// Nothing happens when the server returned no rows. Only the first row is used: its
		// nickname overwrites the local one, while score and share count keep the larger of server
		// and local.
		if (!ScoreSync.resultList.isEmpty()) {
			records = ScoreSync.resultList;
			// 获取昵称
			String playername = ((HashMap) records.get(0)).get(
					"yh").toString();
			// 获取分数
			int score = Integer.parseInt(((HashMap) records.get(0))
					.get("fs").toString());
			// 获取已闯关卡信息
			String passLevelString = ((HashMap) records.get(0))
					.get("passlevel").toString();
			// 获取成语分享数量
			int shareTime = Integer.parseInt(((HashMap) records
					.get(0)).get("st").toString());
			GamePrefs.setNickname(appContext, playername);
			// 如果服务器分数大于本地分数则更新
			if (score > GamePrefs.getScore(appContext))
				GamePrefs.setScore(appContext, score);
			// 成语分享次数
			if (shareTime > GamePrefs
					.getWeixinShareTimes(appContext))
				GamePrefs.setWeixinShareTimes(appContext, shareTime);
			// 已闯关卡信息
			int maxNum = Integer.parseInt(passLevelString
					.substring(0, 2));
			// passlevel must be two digits, one separator, then a number: "42,7" gives maxNum 42
			// and curNum 7, and a malformed string throws NumberFormatException. Each value is
			// then replaced by the local one whenever the local one is at least as large.
			int curNum = Integer.parseInt(passLevelString
					.substring(3, passLevelString.length()));
			if (maxNum <= GamePrefs.getMaxPassedLevel(appContext))
				maxNum = GamePrefs.getMaxPassedLevel(appContext);
			if (curNum <= GamePrefs.getPassedLevel(appContext,
					maxNum))
				curNum = GamePrefs
						.getPassedLevel(appContext, maxNum);
			// 补存最高关卡之前各关的记录
			if (maxNum != 40) {
				// Levels 40 to maxNum-1 are saved with 32, 64 and so on in order. For maxNum 42
				// this saves 32 for level 40 and 64 for level 41, then curNum-1 for level 42, and
				// makes 42 the playing and highest level. At maxNum 40 only curNum-1 is saved.
				for (int i = 40, j = 0; i < maxNum; i++, j++) {
					int sign = (j + 1) * 32;
					GamePrefs.saveLevelPassed(appContext, sign, i);
				}
				GamePrefs.saveLevelPassed(appContext, curNum - 1,
						maxNum);
				GamePrefs.setPlayingLevel(appContext, maxNum);
				GamePrefs.setMaxPassedLevel(appContext, maxNum);

			} else {
				GamePrefs.saveLevelPassed(appContext, curNum - 1,
						maxNum);
			}
		}
	}

	/**
	 * Runs on the main thread that created it and handles message codes 1 to 4; removeMessages at
	 * the end drops queued copies of the same code.
	 */
	Handler handler = new Handler() {

		@SuppressWarnings("static-access")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				try {
					applyServerRecord();

					// 输入昵称时，有‘昵称录入’提示框
					if (inputDialog != null && inputDialog.isShowing()) {

						// 昵称未填
						if (inputText.getText().toString().equals("")) {
							CustomToast.show(appContext, getResources()
									.getString(R.string.nickname_input_prompt));
						}

						else {
							// With no server rows yet, the name is not stored and the dialog stays
							// open; this early return also skips the removeMessages call below.
							if (ScoreSync.resultList.isEmpty()) {
								return;
							}//保证先获取数据
							GamePrefs.setNickname(appContext, inputText
									.getText().toString());
							inputDialog.dismiss();
							Intent intent = new Intent();
							intent.setClass(IdiomGameActivity.this,
									ExamLevelSelect.class);
							startActivity(intent);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 2) {
				CustomToast.show(appContext, appContext.getResources()
						.getText(R.string.server_error));
				// On a server error the nickname dialog's button and field are unlocked for
				// another try.
				confirmButton.setClickable(true);
				inputText.setEnabled(true);
			} else if (msg.what == 3) {
				levelButton.setClickable(true);
				rankButton.setClickable(true);
				// Without a "screen_go" extra, the default 11 opens the level selection.
				switch (screenIntent.getIntExtra("screen_go", 11)) {
				case 11:
					screenIntent.setClass(IdiomGameActivity.this,
							ExamLevelSelect.class);
					startActivity(screenIntent);
					break;
				case 12:
					screenIntent.setClass(IdiomGameActivity.this, RAKING.class);
					startActivity(screenIntent);
					break;
				default:
					break;
				}
			} else if (msg.what == 4) {
				// Re-enables the buttons without changing screen.
				levelButton.setClickable(true);
				rankButton.setClickable(true);
			}

			handler.removeMessages(msg.what);
		}
	};
}
