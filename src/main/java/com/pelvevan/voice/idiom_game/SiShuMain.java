/*
 * Lets the player browse idioms by level in three tabs that share one GridView, or search by text,
 * and opens SiShuDetail for a chosen idiom. onCreate starts SiShuLoadThread, which fills
 * juniorList, middleList and seniorList and then sends message 3 to handler. SiShuHandler then
 * builds the adapter and swaps lists into it on later messages. A search with one match opens the
 * detail screen directly, several matches go to the grid through message 4, and no match shows a
 * toast.
 */
package com.pelvevan.voice.idiom_game;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelvevan.voice.idiom_game.data.GameConstants;
import com.pelvevan.voice.idiom_game.data.IdiomDao;
import com.pelvevan.voice.idiom_game.util.CustomToast;
import com.pelvevan.voice.idiom_game.util.FinalBitmap;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SiShuMain extends TabActivity implements OnClickListener,
		OnItemClickListener {

	private String tabJunior = "junior", tabMiddle = "middle",
			tabSenior = "senior";
	TabHost tabHost;
	GridView gridView;
	private ImageView searchButton;
	private RelativeLayout rootLayout;
	/**
	 * Written by SiShuLoadThread and read by SiShuHandler after message 3.
	 */
	List juniorList;
	List middleList;
	List seniorList = null;
	/**
	 * Set by the latest search and shown in the grid on message 4.
	 */
	List searchResults = null;
	TextListAdapter adapter = null;
	EditText searchInput;
	SiShuHandler handler;

	/**
	 * Types 0 to 2 inflate the junior, middle and senior indicator layouts; any other type returns
	 * null.
	 */
	private View createTabView(int type) {
		View tabView = null;
		switch (type) {
		case 0:
			tabView = LayoutInflater.from(SiShuMain.this).inflate(
					R.layout.indicator_junior, null);
			break;
		case 1:
			tabView = LayoutInflater.from(SiShuMain.this).inflate(
					R.layout.indicator_middle, null);
			break;
		case 2:
			tabView = LayoutInflater.from(SiShuMain.this).inflate(
					R.layout.indicator_senior, null);
			break;
		}
		return tabView;
	}

	private static String stripPunctuation(String input) {
		// Every character inside the brackets is removed wherever it appears, including the space
		// and the letters a, m and p.
		String regex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(input);
		return m.replaceAll("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchButton:
			// The empty check runs on the stripped input, so input made only of punctuation or
			// spaces gets the empty-input prompt.
			if (!stripPunctuation(searchInput.getText().toString()).equals("")) {
				searchResults = IdiomDao.searchByIdiom(stripPunctuation(searchInput
						.getText().toString()));
				// A single match opens the detail screen with the stripped input as its key, and
				// SiShuDetail runs the search again with that key.
				if (searchResults != null && searchResults.size() != 0) {
					if (searchResults.size() == 1) {
						Bundle bundle = new Bundle();
						bundle.putString("sishu_chengyu_detail",
								stripPunctuation(searchInput.getText()
										.toString()));
						Intent intent = new Intent();
						intent.setClass(SiShuMain.this, SiShuDetail.class);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						handler.sendEmptyMessage(4);
					}
				} else {
					CustomToast.show(SiShuMain.this, getResources().getText(R.string.innature));
				}
			} else {
				CustomToast.show(SiShuMain.this, getResources().getText(R.string.inaeda));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.idiommain);
		

		rootLayout = (RelativeLayout) findViewById(R.id.idiomMainLayout);
		rootLayout.setBackgroundDrawable(new BitmapDrawable(FinalBitmap.loadSampledBitmap(
				"IDIOMBG", R.drawable.idiom_bg, this,
				GameConstants.screenWidth, GameConstants.screenHeight)));
		
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		gridView = (GridView) findViewById(R.id.idiomGridView);
		// The handler must exist before the load thread starts, because the thread sends message 3
		// through this field.
		handler = new SiShuHandler(this);
		new SiShuLoadThread(this).start();

		// All three tabs use the same GridView as content; only the adapter's items change between
		// tabs.
		tabHost.addTab(tabHost
				.newTabSpec(tabJunior)
				.setIndicator(createTabView(0))
				.setContent(R.id.idiomGridView));
		tabHost.addTab(tabHost
				.newTabSpec(tabMiddle)
				.setIndicator(createTabView(1))
				.setContent(R.id.idiomGridView));
		tabHost.addTab(tabHost
				.newTabSpec(tabSenior)
				.setIndicator(createTabView(2))
				.setContent(R.id.idiomGridView));
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		// The adapter is still null here, so the grid stays empty until message 3 arrives.
		tabHost.setCurrentTab(0);

		gridView.setOnItemClickListener(this);
		// Spacing is 3.2% of screenWidth, rounded: 720 gives 23.04 + 0.5, truncated to 23.
		gridView.setVerticalSpacing((int) (GameConstants.screenWidth * 0.032f + 0.5f));
		gridView.setHorizontalSpacing((int) (GameConstants.screenWidth * 0.032f + 0.5f));
		searchButton = (ImageView) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(this);
		searchInput = (EditText) findViewById(R.id.searchInput);
		searchInput.setOnTouchListener(new ClearOnTouchListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The clicked cell is expected to be a TextView whose text is the idiom passed to
		// SiShuDetail.
		TextView tv = (TextView) v;
		Bundle bundle = new Bundle();
		bundle.putString("sishu_chengyu_detail", tv.getText().toString());
		Intent intent = new Intent();
		intent.setClass(SiShuMain.this, SiShuDetail.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onStop() {
	super.onStop();
	System.gc();
	}
}
