/*
 * Shows a full-screen about page with the app's version name and four tappable text views over a
 * background bitmap sampled to the stored screen size. onCreate registers the activity as the
 * click listener for every button, so onClick dispatches on the view id. Three cases open a URL
 * taken from string resources, and the feedback case builds a mailto address. onPause and onResume
 * forward to MobclickAgent so its session covers exactly the time the page is visible.
 */
package com.pelvevan.voice.idiom_game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelvevan.voice.idiom_game.data.GameConstants;
import com.pelvevan.voice.idiom_game.util.CustomToast;
import com.pelvevan.voice.idiom_game.util.FinalBitmap;

public class ABOUT extends Activity implements OnClickListener {

	private TextView websiteButton;
	private TextView helpButton;
	private TextView feedbackButton;
	private TextView rateButton;
	private TextView versionView;
	private LinearLayout rootLayout;

	/**
	 * Reads versionName for this package from PackageManager. If the lookup throws
	 * NameNotFoundException, the trace is printed and null is returned, and onCreate passes that
	 * value straight to the version text view.
	 */
	private String getVersionName() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo;
		String version = null;
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	public void onClick(View view) {
		// One Intent is built per click and filled in only by the matching case; an id with no
		// case leaves it unused.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.linkBtn:
			// The website, market and help buttons all open a URL string resource with
			// ACTION_VIEW. The market and e-mail cases handle a missing target app.
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(getResources().getString(R.string.website_url));
			intent.setData(uri);
			startActivity(intent);
			break;
		case R.id.rateAppBtn:
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri1 = Uri.parse(getResources()
					.getString(R.string.market_url));
			intent.setData(uri1);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case R.id.introductionBtn:
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri2 = Uri.parse(getResources().getString(R.string.help_url));
			intent.setData(uri2);
			startActivity(intent);
			break;
		case R.id.feedbackBtn:
			// ACTION_SENDTO with a mailto: URI matches only mail apps. When none is installed,
			// startActivity throws ActivityNotFoundException and the user gets a toast instead of
			// a crash.
			Intent data = new Intent(Intent.ACTION_SENDTO);
			data.setData(Uri.parse("mailto:"
					+ getResources().getString(R.string.my_email)));
			try {
				startActivity(data);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				CustomToast.show(this, getResources().getText(
						R.string.no_email_app));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView or Android throws, so the no-title
		// and full-screen setup comes before inflating the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.about);
		rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
		// The background is cached under the key IDIOMBG and sampled to the width and height held
		// in GameConstants.
		rootLayout.setBackgroundDrawable(new BitmapDrawable(
				FinalBitmap.loadSampledBitmap(
						"IDIOMBG", R.drawable.idiom_bck, this,
						GameConstants.screenWidth, GameConstants.screenHeight)));
		websiteButton = (TextView) findViewById(R.id.linkBtn);
		websiteButton.setOnClickListener(this);
		helpButton = (TextView) findViewById(R.id.introductionBtn);
		helpButton.setOnClickListener(this);
		feedbackButton = (TextView) findViewById(R.id.feedbackBtn);
		feedbackButton.setOnClickListener(this);
		rateButton = (TextView) findViewById(R.id.rateAppBtn);
		rateButton.setOnClickListener(this);
		versionView = (TextView) findViewById(R.id.versionTxt);
		versionView.setText(getVersionName());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume below so the analytics session is timed between
		// resume and pause.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
