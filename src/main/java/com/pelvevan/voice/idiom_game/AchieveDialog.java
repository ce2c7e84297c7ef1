/*
 * Shows the result screen after a game round: scores, a title, double-click and level counts, a
 * rank icon, and buttons to replay, go on, return to the main screen, or share for bonus points.
 * onCreate reads the round outcome from the launching intent, loads normal, pressed and disabled
 * bitmaps and decides whether the next button takes touches; onTouch swaps bitmaps on press and
 * acts on release. Sharing is callback driven: WeiboUtil reports to handleAuthState and
 * onAuthDone, which post message codes to the handler, and the handler adds the required score to
 * GamePrefs and refreshes the score view. onDestroy recycles the loaded bitmaps.
 */
package com.pelvevan.voice.idiom_game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelvevan.voice.idiom_game.data.GameConstants;
import com.pelvevan.voice.idiom_game.data.GamePrefs;
import com.pelvevan.voice.idiom_game.util.AuthCallback;
import com.pelvevan.voice.idiom_game.util.CustomToast;
import com.pelvevan.voice.idiom_game.util.FinalBitmap;
import com.pelvevan.voice.idiom_game.util.ShareContent;
import com.pelvevan.voice.idiom_game.util.TextBitmapDrawer;
import com.pelvevan.voice.idiom_game.util.WeiboUtil;
import com.pelvevan.voice.idiom_game.wxapi.WXEntryActivity;

import java.security.MessageDigest;

public class AchieveDialog extends Activity implements OnTouchListener,
		AuthCallback {

	private RelativeLayout rootLayout;

	private ImageView playAgainButton;
	private ImageView nextButton;
	private Button weiboButton;
	private Button weixinButton;
	private ImageView toMainButton;

	TextView scoreView;
	private TextView levelView;
	private TextView titleView;
	private int textSize;

	private Bitmap playAgainBitmap;
	private Bitmap nextBitmap;
	private Bitmap weiboBitmap;
	private Bitmap weixinBitmap;
	private Bitmap toMainBitmap;
	private Bitmap playAgainPressedBitmap;
	private Bitmap nextPressedBitmap;
	private Bitmap weiboPressedBitmap;
	private Bitmap weixinPressedBitmap;
	private Bitmap toMainPressedBitmap;
	private Bitmap nextDisabledBitmap;

	/**
	 * Taken from the launching intent's double_click_time extra, 0 if absent, and only shown as
	 * text in onResume.
	 */
	private int doubleClickTime = 0;
	/**
	 * Comes from the game_over extra; it picks the enabled or disabled next image and gates the
	 * next button's action in onTouch.
	 */
	private boolean gameOver = false;
	/**
	 * Read and cleared only by handler message 103, which grants the share bonus once when it is
	 * set and shows the failure toast otherwise.
	 */
	boolean rewardPending = false;

	/**
	 * Reused by play-again and next to start GamePlayGrid again; its class is set in onCreate.
	 */
	private Intent nextIntent = new Intent();

	private TextView doubleClickView;

	private ImageView rankIcon;

	// number of exam games in the level being played
	private int maxExamGameNum;

	/**
	 * Shared by the back key, the to-main button and the last next step. Callers that also need
	 * ExamLevelGrid gone finish it themselves before calling here.
	 */
	private void closeAll() {
		GamePlayGrid.instance.finish();
		playAgainButton = null;
		nextButton = null;
		weiboButton = null;
		weixinButton = null;
		toMainButton = null;
		
		finish();
	}

	/**
	 * Returns the lowercase hex MD5 of src, always 32 characters when a digest is made. Each char
	 * is cast to a byte, so only its low eight bits enter the digest. If no MD5 provider is
	 * available, the empty string is returned.
	 */
	static String md5Hex(String src) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		char c[] = src.toCharArray();
		byte[] bts = new byte[c.length];
		for (int i = 0; i < c.length; i++) {
			bts[i] = (byte) c[i];
		}
		byte[] btss = md.digest(bts);
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < btss.length; i++) {
			// Masking with 0xFF maps a negative byte into 0 to 255, and the added zero keeps two
			// digits per byte: 0x0A is written as 0a, not a.
			int bt = btss[i] & 0xFF;
			if (bt < 16)
				buf.append("0");
			buf.append(Integer.toHexString(bt));
		}
		return buf.toString();
	}

	@Override
	public final void onAuthDone(boolean result) {
		if (result) {
			handler.sendEmptyMessage(101);
		} else {
			handler.sendEmptyMessage(102);
		}
	}

	@Override
	public final boolean handleAuthState(int errCode) {
		// 0 means the authorization succeeded
		if (errCode == 0) {
			// Message 100 builds the share picture and starts the upload; any other code shows a
			// failure toast. Auth state is cleared and true is returned in both cases.
			handler.sendEmptyMessage(100);
		} else {
			CustomToast.show(this, getResources().getText(R.string.share_fail));
		}
		WeiboUtil.clearAuth();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so WeiboUtil can finish a login flow whose result comes back to this activity.
		WeiboUtil.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.achieve_dialog);

		textSize = 22;

		rootLayout = (RelativeLayout) findViewById(R.id.gameOverLayout);
		// The background is sampled to 92% of the stored screen height, close to the 90% layout
		// height set just below.
		rootLayout.setBackgroundDrawable(new BitmapDrawable(
				FinalBitmap.loadSampledBitmap(
						"RANKBG", R.drawable.game_over_bk, this,
						GameConstants.screenWidth, (int) (GameConstants.screenHeight * 0.92f))));

		Display d = getWindowManager().getDefaultDisplay();
		// Sizes the root to the full display width and 90% of its height, e.g. 1152 pixels on a
		// 1280-pixel-tall display.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				d.getWidth(), (int)(d.getHeight()*0.90));
		rootLayout.setLayoutParams(params);

		Intent intent = getIntent();
		doubleClickTime = intent.getIntExtra("double_click_time", 0);
		gameOver = intent.getBooleanExtra("game_over", false);
		nextIntent.setClass(this, GamePlayGrid.class);

		scoreView = (TextView) findViewById(R.id.achieve_window_total_score);
		titleView = (TextView) findViewById(R.id.achieve_window_level_title);
		doubleClickView = (TextView) findViewById(R.id.achieve_window_total_double_click);
		levelView = (TextView) findViewById(R.id.achieve_window_total_level);

		rankIcon = (ImageView) findViewById(R.id.rankicon);

		scoreView.setTextSize(textSize);
		doubleClickView.setTextSize(textSize);
		levelView.setTextSize(textSize);
		titleView.setTextSize(textSize);

		weiboButton = (Button) findViewById(R.id.shareweibobtn);
		weixinButton = (Button) findViewById(R.id.shareweixinbtn);

		playAgainButton = (ImageView) findViewById(R.id.playagain);
		nextButton = (ImageView) findViewById(R.id.playnext);
		toMainButton = (ImageView) findViewById(R.id.playtomain);

		playAgainBitmap = FinalBitmap.loadBitmapFromResource(
				"playagain", R.drawable.play_again, this);
		playAgainPressedBitmap = FinalBitmap.loadBitmapFromResource(
				"playagainpre", R.drawable.play_again_pressed, this);

		nextBitmap = FinalBitmap.loadBitmapFromResource("playnext",
				R.drawable.play_next, this);
		nextPressedBitmap = FinalBitmap.loadBitmapFromResource(
				"playnextpre", R.drawable.play_next_pressed, this);

		toMainBitmap = FinalBitmap.loadBitmapFromResource("playtomain",
				R.drawable.play_to_main, this);
		toMainPressedBitmap = FinalBitmap.loadBitmapFromResource(
				"playtomainpre", R.drawable.play_to_main_pressed,
				this);

		nextDisabledBitmap = FinalBitmap.loadBitmapFromResource(
				"playnextdis", R.drawable.play_next_disabled, this);

		weiboBitmap = FinalBitmap.loadBitmapFromResource(
				"shareweibo", R.drawable.share_weibo, this);
		weixinBitmap = FinalBitmap.loadBitmapFromResource(
				"shareweixin", R.drawable.share_weixin, this);
		weiboPressedBitmap = FinalBitmap.loadBitmapFromResource(
				"shareweibopre", R.drawable.share_weibo_pressed, this);
		weixinPressedBitmap = FinalBitmap.loadBitmapFromResource(
				"shareweixinpre", R.drawable.share_weixin_pressed,
				this);

		weiboButton.setOnTouchListener(this);
		weixinButton.setOnTouchListener(this);
		playAgainButton.setOnTouchListener(this);
		toMainButton.setOnTouchListener(this);

		// Only the resting images are set here; onTouch switches to the pressed ones on
		// ACTION_DOWN and back on ACTION_UP.
		playAgainButton.setImageBitmap(playAgainBitmap);
		toMainButton.setImageBitmap(toMainBitmap);
		weiboButton.setBackgroundDrawable(new BitmapDrawable(weiboBitmap));
		weixinButton.setBackgroundDrawable(new BitmapDrawable(weixinBitmap));
		// Both share buttons show the bonus that messages 101 and 103 add, e.g. +20 when
		// getRequiredScore returns 20.
		weiboButton.setText("+" + GamePrefs.getRequiredScore(this));
		weixinButton.setText("+" + GamePrefs.getRequiredScore(this));

		// The next image starts enabled only after a game over; the check below may still replace
		// it with the disabled image.
		if (gameOver) {
			nextButton.setImageBitmap(nextBitmap);
		} else {
			nextButton.setImageBitmap(nextDisabledBitmap);
		}

		// The next button gets no touch listener, and so stays inert, in two cases. The first is
		// playing level 43 with exam count 128. The second is a level up to 43 whose exam count
		// equals levelCapacity for that level and is not 128, while getPassedLevel for the level
		// equals that capacity too.
		if ((GamePrefs.getPlayingLevel(this) == 43 && GamePrefs
						.getExamGameNum(this) == 128)
				|| (GamePrefs.getPlayingLevel(this) <= 43
						&& GamePrefs.getExamGameNum(this) == GamePrefs
								.levelCapacity(GamePrefs
										.getPlayingLevel(this))
						&& GamePrefs.getExamGameNum(this) != 128 && GamePrefs
						.getPassedLevel(this, GamePrefs.getPlayingLevel(this)) == GamePrefs
						.levelCapacity(GamePrefs.getPlayingLevel(this)))) {
			nextButton.setImageBitmap(nextDisabledBitmap);
		} else {
			nextButton.setOnTouchListener(this);
		}
		// Sets the rank icon and the last exam count for levels 40 to 43. For any other level
		// maxExamGameNum keeps its default 0 and the icon stays as laid out.
		switch (GamePrefs.getPlayingLevel(this)) {
		case 40:
			rankIcon.setImageResource(R.drawable.rank_dandy);
			maxExamGameNum = 32;
			break;
		case 41:
			rankIcon.setImageResource(R.drawable.rank_master);
			maxExamGameNum = 64;
			break;
		case 42:
			rankIcon.setImageResource(R.drawable.rank_king);
			maxExamGameNum = 96;
			break;
		case 43:
			rankIcon.setImageResource(R.drawable.rank_master_king);
			maxExamGameNum = 128;
			break;
		}

		// The game grid is finished as soon as this screen opens, so replay and next start
		// GamePlayGrid anew through nextIntent.
		if (GamePlayGrid.instance != null) {
			GamePlayGrid.instance.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each bitmap is recycled only while non-null and not yet recycled, and its field is then
		// nulled, so an already released bitmap is skipped.
		if (playAgainBitmap != null && !playAgainBitmap.isRecycled()) {
			playAgainBitmap.recycle();
			playAgainBitmap = null;
		}
		if (nextBitmap != null && !nextBitmap.isRecycled()) {
			nextBitmap.recycle();
			nextBitmap = null;
		}
		if (weiboBitmap != null && !weiboBitmap.isRecycled()) {
			weiboBitmap.recycle();
			weiboBitmap = null;
		}
		if (weixinBitmap != null && !weixinBitmap.isRecycled()) {
			weixinBitmap.recycle();
			weixinBitmap = null;
		}
		if (toMainBitmap != null && !toMainBitmap.isRecycled()) {
			toMainBitmap.recycle();
			toMainBitmap = null;
		}
		if (playAgainPressedBitmap != null
				&& !playAgainPressedBitmap.isRecycled()) {
			playAgainPressedBitmap.recycle();
			playAgainPressedBitmap = null;
		}
		if (nextPressedBitmap != null && !nextPressedBitmap.isRecycled()) {
			nextPressedBitmap.recycle();
			nextPressedBitmap = null;
		}
		if (weiboPressedBitmap != null && !weiboPressedBitmap.isRecycled()) {
			weiboPressedBitmap.recycle();
			weiboPressedBitmap = null;
		}
		if (nextDisabledBitmap != null && !nextDisabledBitmap.isRecycled()) {
			nextDisabledBitmap.recycle();
			nextDisabledBitmap = null;
		}
		if (toMainPressedBitmap != null && !toMainPressedBitmap.isRecycled()) {
			toMainPressedBitmap.recycle();
			toMainPressedBitmap = null;
		}
		if (weixinPressedBitmap != null && !weixinPressedBitmap.isRecycled()) {
			weixinPressedBitmap.recycle();
			weixinPressedBitmap = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through closeAll rather than the default handling, so the game grid closes
		// too, and returns true to consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeAll();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The texts are refreshed on every resume, so scores changed while a share screen was in
		// front show up when this screen returns.
		scoreView.setText(String.valueOf(GamePrefs.getGameGetScore(this)));
		titleView.setText(GamePrefs.getLevelTitle(
				GamePrefs.getMaxPassedLevel(this), this));
		doubleClickView
				.setText(String.format(getResources().getString(
						R.string.have_used_idiom_double_click),
						doubleClickTime));
		levelView.setText(String.format(getResources().getString(
				R.string.have_used_idiom_level), GamePrefs.getBoomNumber(this)));
	}

	/**
	 * Message codes: 100 builds and uploads the share picture, 101 adds the share bonus, 102 shows
	 * a failure toast, and 103 adds the bonus only if rewardPending is set. Messages run on the
	 * main thread that created the handler, so views can be touched here.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				String hint = getResources().getString(R.string.share_pic_text);
				Bitmap bitmap = FinalBitmap.loadSampledBitmap(
						"SHAREPIC", R.drawable.share_pic,
						AchieveDialog.this, GameConstants.screenWidth,
						GameConstants.screenHeight);

				// The picture is stamped with md5Hex of nickname plus device id, so it carries a
				// per-player hash instead of those values. It is then uploaded as a byte array.
				Bitmap shareBitmap = TextBitmapDrawer.drawText(
						AchieveDialog.this, bitmap, 
								md5Hex(GamePrefs.getNickname(AchieveDialog.this)
								+ GamePrefs.getDeviceId(AchieveDialog.this)));
				WeiboUtil.shareInBackground(hint, ShareContent.bmpToByteArray(shareBitmap, false));
				break;
			case 101:
				// Adds the bonus to both the stored total and this game's score. For example, a
				// score of 500, a game score of 80 and a bonus of 20 become 520 and 100.
				GamePrefs.setScore(AchieveDialog.this, GamePrefs
						.getScore(AchieveDialog.this)
						+ GamePrefs.getRequiredScore(AchieveDialog.this));
				GamePrefs.setGameGetScore(AchieveDialog.this, GamePrefs
						.getGameGetScore(AchieveDialog.this)
						+ GamePrefs.getRequiredScore(AchieveDialog.this));
				scoreView.setText(String.valueOf(GamePrefs.getGameGetScore(AchieveDialog.this)));
				CustomToast.show(AchieveDialog.this,
						String.format(
								getResources().getString(R.string.share_succeed),
								GamePrefs.getRequiredScore(AchieveDialog.this)));
				break;
			case 102:
				CustomToast.show(AchieveDialog.this,
						getResources().getText(R.string.share_fail));
				break;
			case 103:
				// Clearing the flag before adding means a second 103 falls to the failure toast
				// instead of paying the bonus twice.
				if (rewardPending) {
					rewardPending = false;
					GamePrefs.setScore(AchieveDialog.this, GamePrefs
							.getScore(AchieveDialog.this)
							+ GamePrefs.getRequiredScore(AchieveDialog.this));
					GamePrefs.setGameGetScore(AchieveDialog.this, GamePrefs
							.getGameGetScore(AchieveDialog.this)
							+ GamePrefs.getRequiredScore(AchieveDialog.this));
					scoreView.setText(String.valueOf(
							GamePrefs.getGameGetScore(AchieveDialog.this)));
					CustomToast.show(
							AchieveDialog.this,
							String.format(
									getResources().getString(
											R.string.share_succeed),
									GamePrefs
											.getRequiredScore(AchieveDialog.this)));
				} else {
					CustomToast.show(AchieveDialog.this,
							getResources().getText(R.string.share_fail));
				}
				break;
			}
		}

	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for every event is what makes Android deliver the later ACTION_UP to this
		// listener after ACTION_DOWN.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.playagain:
				playAgainButton.setImageBitmap(playAgainPressedBitmap);
				break;
			case R.id.playnext:
				nextButton.setImageBitmap(nextPressedBitmap);
				break;
			case R.id.shareweibobtn:
				weiboButton.setBackgroundDrawable(new BitmapDrawable(
						weiboPressedBitmap));
				break;
			case R.id.shareweixinbtn:
				weixinButton.setBackgroundDrawable(new BitmapDrawable(weixinPressedBitmap));
				break;
			case R.id.playtomain:
				toMainButton.setImageBitmap(toMainPressedBitmap);
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			switch (v.getId()) {
			case R.id.playagain:
				playAgainButton.setImageBitmap(playAgainBitmap);
				// Replaying from exam game 1 at level 40 opens FirstEnterActivity instead of
				// restarting the grid.
				if (GamePrefs.getExamGameNum(this) == 1
						&& GamePrefs.getPlayingLevel(this) == 40) {
					Intent intent = new Intent();
					intent.setClass(this, FirstEnterActivity.class);
					startActivity(intent);
				} else {
					startActivity(nextIntent);
				}
				finish();
				break;
			case R.id.playnext:
				if (gameOver) {
					nextButton.setImageBitmap(nextBitmap);
					// For example, at level 41 (max 64) a count of 63 becomes 64 and the grid
					// restarts, while at 64 the exam grid and this screen close. With
					// maxExamGameNum at 0, any non-negative count takes the closing branch.
					if (GamePrefs.getExamGameNum(this) < maxExamGameNum) {
						GamePrefs.setExamGameNum(this,
								GamePrefs.getExamGameNum(this) + 1);
						startActivity(nextIntent);
						finish();
					} else {
						ExamLevelGrid.instance.finish();
						closeAll();
					}
				} else {
					// Without a game over, the next button only shows a toast and keeps its
					// disabled image.
					CustomToast.show(this, getResources().getText(
							R.string.next_level_unavailable));
					nextButton.setImageBitmap(nextDisabledBitmap);
				}
				break;
			case R.id.shareweibobtn:
				weiboButton.setBackgroundDrawable(new BitmapDrawable(weiboBitmap));
				// The callback is set before login, so handleAuthState and onAuthDone arrive at
				// this activity.
				WeiboUtil.setCallback(AchieveDialog.this);
				WeiboUtil.login(this);
				break;
			case R.id.shareweixinbtn:
				weixinButton.setBackgroundDrawable(new BitmapDrawable(weixinBitmap));
				// The pending flag is set before WXEntryActivity starts, and that activity gets
				// the same nickname plus device id hash used on the shared picture.
				GameConstants.weixinSharePending = true;
				Intent intent = new Intent(this, WXEntryActivity.class);
				intent.putExtra("weixin_share", md5Hex(GamePrefs.getNickname(this)
						+ GamePrefs.getDeviceId(this)));
				startActivity(intent);
				break;
			case R.id.playtomain:
				toMainButton.setImageBitmap(toMainBitmap);
				// Unlike play-again, this also finishes ExamLevelGrid.instance before closeAll
				// closes the game grid and this screen.
				ExamLevelGrid.instance.finish();
				closeAll();
				break;
			}
			break;
		}
		return true;
	}

}
