/*
 * Shows a pause menu over the game board with resume, restart and home image buttons. Each button
 * swaps to its pressed bitmap on touch down and back on touch up, and the up event performs the
 * action. Resume just closes this screen. Restart finishes the running GamePlayGrid through its
 * static instance and starts a new board, or FirstEnterActivity on the first exam game at level
 * 40. Home finishes the board, this screen and ExamLevelGrid.
 */
package com.pelvevan.voice.idiom_game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.pelvevan.voice.idiom_game.data.GameConstants;
import com.pelvevan.voice.idiom_game.data.GamePrefs;
import com.pelvevan.voice.idiom_game.util.BitmapDecoder;
import com.pelvevan.voice.idiom_game.util.FinalBitmap;

public class PauseDialog extends Activity implements View.OnTouchListener {
	LinearLayout root;
	private ImageView restartButton;
	private ImageView resumeButton;
	private ImageView homeButton;
	private Bitmap restartNormal;
	private Bitmap homeNormal;
	private Bitmap resumeNormal;
	private Bitmap restartPressed;
	private Bitmap homePressed;
	private Bitmap resumePressed;
	private Intent restartIntent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_pause_dialog);

		root = (LinearLayout) findViewById(R.id.pauseDialogRelativeLayout);

		// Asks for the same cache key and size that the main menu preloads for "PauseBg".
		root.setBackgroundDrawable(new BitmapDrawable(FinalBitmap
				.loadSampledBitmap("PauseBg", R.drawable.ranking_bg, this,
						GameConstants.screenWidth,
						(int) (GameConstants.screenHeight * 0.7f))));
		// Fits the panel to the full display width and half its height.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				getWindowManager().getDefaultDisplay().getWidth(),
				getWindowManager().getDefaultDisplay().getHeight()/2);
		root.setLayoutParams(params);
		restartButton = (ImageView) findViewById(R.id.pausedialog_restart_button);
		homeButton = (ImageView) findViewById(R.id.pausedialog_home_button);
		resumeButton = (ImageView) findViewById(R.id.pausedialog_resume_button);
		// 按钮监听
		restartButton.setOnTouchListener(this);
		homeButton.setOnTouchListener(this);
		resumeButton.setOnTouchListener(this);

		// All six bitmaps are decoded once here and only swapped afterwards by onTouch.
		homeNormal = BitmapDecoder.decodeBitmapFromResource(this,
				R.drawable.home_normal);
		restartNormal = BitmapDecoder.decodeBitmapFromResource(this,
				R.drawable.restart_normal);
		resumeNormal = BitmapDecoder.decodeBitmapFromResource(this,
				R.drawable.resume_normal);
		homePressed = BitmapDecoder.decodeBitmapFromResource(this,
				R.drawable.home_pressed);
		restartPressed = BitmapDecoder.decodeBitmapFromResource(this,
				R.drawable.restart_pressed);
		resumePressed = BitmapDecoder.decodeBitmapFromResource(this,
				R.drawable.resume_pressed);

		homeButton.setImageBitmap(homeNormal);
		restartButton.setImageBitmap(restartNormal);
		resumeButton.setImageBitmap(resumeNormal);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only closes this screen. Returning true consumes every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// The restart target is set here; onResume runs before any touch reaches this screen, so
		// it is in place when onTouch needs it.
		restartIntent.setClass(PauseDialog.this, GamePlayGrid.class);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for every event keeps the whole gesture on this listener, and the action
		// fires on ACTION_UP even if the finger has left the button.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.pausedialog_resume_button:
				resumeButton.setImageBitmap(resumePressed);
				break;
			case R.id.pausedialog_restart_button:
				restartButton.setImageBitmap(restartPressed);
				break;
			case R.id.pausedialog_home_button:
				homeButton.setImageBitmap(homePressed);
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			switch (v.getId()) {
			case R.id.pausedialog_resume_button:
				resumeButton.setImageBitmap(resumeNormal);
				finish();
				break;
			case R.id.pausedialog_restart_button:
				restartButton.setImageBitmap(restartNormal);
				// finish current playing grid
				GamePlayGrid.instance.finish();
				// On the first exam game while playing level 40, restart goes to
				// FirstEnterActivity instead of a new board.
				if (GamePrefs.getExamGameNum(this) == 1
						&& GamePrefs.getPlayingLevel(PauseDialog.this) == 40) {
					Intent intent = new Intent();
					intent.setClass(PauseDialog.this, FirstEnterActivity.class);
					startActivity(intent);
				} else {
					startActivity(restartIntent);
				}
				// finish current pause dialog
				finish();
				break;
			case R.id.pausedialog_home_button:
				homeButton.setImageBitmap(homeNormal);
				GamePlayGrid.instance.finish();
				finish();
				// Finishes the board, this screen and the level grid, so whichever activity lies
				// beneath them shows next.
				ExamLevelGrid.instance.finish();
				break;
			}
			break;
		}
		return true;
	}

}
