/*
 * Shows a two-step intro screen. First, tapping the intro button swaps in the second background
 * and shows the play button in its place. Then the play button starts GamePlayGrid and closes this
 * screen. onKeyDown returns false for every key.
 */
package com.pelvevan.voice.idiom_game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pelvevan.voice.idiom_game.data.GameConstants;
import com.pelvevan.voice.idiom_game.util.FinalBitmap;

public class FirstEnterActivity extends Activity implements
		View.OnClickListener {

	private RelativeLayout rootLayout;
	private Button introButton, playButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_first_enter);

		rootLayout = (RelativeLayout) findViewById(R.id.frameLayout1);
		BitmapDrawable d = new BitmapDrawable(
				FinalBitmap.loadSampledBitmap("FirstPLAYBG1",
						R.drawable.bottom_banner_eng1, this,
						GameConstants.screenWidth,
						GameConstants.screenHeight));
		rootLayout.setBackgroundDrawable(d);
		introButton = (Button) findViewById(R.id.introbtn);
		playButton = (Button) findViewById(R.id.goplaybtn);
		introButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View src) {

		switch (src.getId()) {

		case R.id.introbtn:

			// Acts only while the play button is hidden; after that the intro button is gone as
			// well.
			if (playButton.getVisibility() == View.GONE) {
				introButton.setVisibility(View.GONE);
				playButton.setVisibility(View.VISIBLE);
				rootLayout.setBackgroundDrawable(new BitmapDrawable(
						FinalBitmap.loadSampledBitmap("FirstPLAYBG2",
								R.drawable.bottom_banner_eng2, this,
								GameConstants.screenWidth,
								GameConstants.screenHeight)));
			}
			break;
		case R.id.goplaybtn:

			Intent intent = new Intent();
			intent.setClass(FirstEnterActivity.this, GamePlayGrid.class);
			startActivity(intent);
			// Finishing means going back from the game does not return to this intro.
			finish();

			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns without calling super, so Activity's default key handling never runs for any
		// key.
		return false;
	}
}
