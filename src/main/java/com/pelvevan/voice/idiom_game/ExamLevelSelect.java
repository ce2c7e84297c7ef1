/*
 * Lists four question banks, levels 40 to 43, as cards in a horizontal scroller. Each card has its
 * background, its icon and a "passed/total" count. onResume loads the card backgrounds once,
 * rebuilds the cards and posts refreshTask to scroll to the page at max passed level minus 40. A
 * card click goes to a SelectClickListener built with this activity. openLevelGrid stores the
 * chosen bank as the playing level, which ExamLevelGrid reads when it is created. isLevelOpen
 * unlocks a bank only once the one before it is fully passed.
 */
package com.pelvevan.voice.idiom_game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelvevan.voice.idiom_game.data.GameConstants;
import com.pelvevan.voice.idiom_game.data.GamePrefs;
import com.pelvevan.voice.idiom_game.util.CustomerHScrollView;
import com.pelvevan.voice.idiom_game.util.FinalBitmap;

/**
 * 题库选择页面
 */
public class ExamLevelSelect extends Activity implements View.OnClickListener {

	private RelativeLayout rootLayout;
	/**
	 * Set in onCreate so other code can reach the live selection activity.
	 */
	public static ExamLevelSelect instance = null;
	private ImageView backButton,shopButton;
	private TextView itemCountText;
	private LinearLayout levelContainer;
	private ImageView itemIcon;

	private RelativeLayout itemLayout;
	CustomerHScrollView pageScrollView;

	private TextView nicknameText,titleText,scoreText;

	/**
	 * Loaded lazily in onResume and kept for later resumes, so each one is decoded only once per
	 * activity.
	 */
	private Drawable selectBackground1, selectBackground2, selectBackground3,selectBackground4;

	private Handler handler;

	Runnable refreshTask=new Runnable(){
		public void run(){
			// The page index is max passed level minus 40, e.g. 42 gives page 2, the third card.
			int scrollIndex=GamePrefs.getMaxPassedLevel(ExamLevelSelect.this)-40;
			pageScrollView.scrollToPage(scrollIndex);
		};
	};
	
	/**
	 * levelContainer最好能动态拿到
	 */
	private void buildLevelItems() {

		LinearLayout container = (LinearLayout) this
				.findViewById(R.id.levelColumn);
		// Clearing first keeps each onResume from adding the four cards again.
		container.removeAllViews();
		
		
		// 使用屏幕宽高计算尺寸
		int w = (int) (0.75f*GameConstants.screenWidth + 0.5f); 
		// Cards are 75% of the screen width by half its height, e.g. 480x800 gives 360x400 px.
		int h = (int) (0.5f*GameConstants.screenHeight + 0.5f);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		// These margins are raw pixels, not dp.
		lp.setMargins(17, 0, 17, 0);

		// 循环添加列表值
 		for (int i = 40; i<=43; i++) {

			View item = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.level_item, levelContainer, true);

			// 添加监听事件
			itemLayout = (RelativeLayout) item.findViewById(R.id.itemLayout);
			// Picks the background by level; any i past 42 uses the fourth one.
			itemLayout.setBackgroundDrawable(i==40?selectBackground1:(i==41?selectBackground2:(i==42?selectBackground3:selectBackground4)));
			// The tag carries the level number, presumably for the click listener to read.
			itemLayout.setTag(i);
			itemLayout.setOnClickListener(new SelectClickListener(this));

			// 添加图标
			itemIcon = (ImageView) item.findViewById(R.id.itemIcon);
			
			itemIcon.setBackgroundResource(i==40?R.drawable.level_icon1:(i==41?R.drawable.level_icon2:(i==42?R.drawable.level_icon3:R.drawable.level_icon4)));

			itemIcon.setTag(i);
			// 添加标题
			itemCountText = (TextView) item
					.findViewById(R.id.itemCount);
			itemCountText.setTag(i);
 			// Shows passed over total for the bank, e.g. "20/64" for level 41.
 			itemCountText.setText(i==40?GamePrefs.getPassedLevel(this, 40)+"/32":(i==41?GamePrefs.getPassedLevel(this, 41)+"/64":(i==42?GamePrefs.getPassedLevel(this, 42)+"/96":GamePrefs.getPassedLevel(this, 43)+"/128")));
 
 			container.addView(item, lp);

		}
 		int contentWidth = 0;
 		// Measuring with UNSPECIFIED gives the full width of all the cards, not the screen width.
 		// For example, (360 + 2 * 17) * 4 = 1576 px.
 		pageScrollView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
 		 
		contentWidth = pageScrollView.getMeasuredWidth();
 		// Divides the content width evenly over the four pages, e.g. 1576 / 4 = 394 px per page.
 		pageScrollView.setPages(iconIds.length, contentWidth/ iconIds.length);
 
 		// Posted 50 ms later so the scroll runs after setPages.
 		handler.postDelayed(refreshTask, 50);
	}

	/**
	 * Only its length of 4 is used here, as the page count.
	 */
	private final Integer[] iconIds = { R.drawable.selectbg1,
			R.drawable.selectbg2, R.drawable.selectbg3, R.drawable.selectbg4 };

	// 前一题库全部通过后才能进入下一题库
	static boolean isLevelOpen(ExamLevelSelect select, int level) {
		// Level 40 is open whenever its passed count is 0 or more. Levels 41, 42 and 43 need the
		// previous bank at exactly 32, 64 or 96. Any other level is closed.
		switch (level) {
		case 40:
			return GamePrefs.getPassedLevel(select, 40) >= 0;
		case 41:
			return GamePrefs.getPassedLevel(select, 40) == 32;
		case 42:
			return GamePrefs.getPassedLevel(select, 41) == 64;
		case 43:
			return GamePrefs.getPassedLevel(select, 42) == 96;
		}
		return false;
	}
	
	protected final  void openLevelGrid(int id) {
		Intent gridIntent = new Intent(this,
				ExamLevelGrid.class);
		// Ids outside 40 to 43 leave the stored playing level unchanged but still start the grid.
		switch (id){
		case 40:
			GamePrefs.setPlayingLevel(this,40);
			break;
		case 41:
			GamePrefs.setPlayingLevel(this,41);
			break;
		case 42:
			GamePrefs.setPlayingLevel(this,42);
			break;
		case 43:
			GamePrefs.setPlayingLevel(this,43);
			break;
		}
		startActivity(gridIntent);
 	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,      
	 		 						WindowManager.LayoutParams.FLAG_FULLSCREEN);
 		this.setContentView(R.layout.activity_frame_main);
		
 
 		rootLayout=(RelativeLayout)findViewById(R.id.select_root_layout);
 		
		instance = this;
		// Created on the UI thread, so refreshTask also runs there.
		handler=new Handler();
		backButton = (ImageView) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		nicknameText= (TextView)findViewById(R.id.coinText);
		nicknameText.setText(GamePrefs.getNickname(this));
		titleText= (TextView)findViewById(R.id.scoreText);
		// The title and score are set again in onResume, but the nickname is set only here.
		titleText.setText(GamePrefs.getLevelTitle(GamePrefs.getMaxPassedLevel(this),this));
		scoreText= (TextView)findViewById(R.id.hintCountText);
		scoreText.setText(GamePrefs.getScore(this)+"");
		pageScrollView = (CustomerHScrollView) findViewById(R.id.ScrollLayoutLevel);
	 
		shopButton= (ImageView) findViewById(R.id.shopBtn);
		shopButton.setOnClickListener(this);
 	}

	public void onClick(View src) {
		switch (src.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.shopBtn:
			// The shop button opens SiShuMain on top of this screen.
			startActivity(new Intent(this, SiShuMain.class));
			 
			break;
		}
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

		// The background is reloaded on every resume.
		rootLayout.setBackgroundDrawable(new BitmapDrawable(FinalBitmap.loadSampledBitmap("IDIOMBG", R.drawable.app_bg, this, GameConstants.screenWidth, GameConstants.screenHeight)));
		
 		//题库背景图
		if(selectBackground1==null)selectBackground1=new BitmapDrawable(FinalBitmap.loadBitmapFromResource("SELBG1",R.drawable.selectbg1, this));
		if(selectBackground2==null)selectBackground2=new BitmapDrawable(FinalBitmap.loadBitmapFromResource("SELBG2",R.drawable.selectbg2, this));
		if(selectBackground3==null)selectBackground3=new BitmapDrawable(FinalBitmap.loadBitmapFromResource("SELBG3",R.drawable.selectbg3, this));
		if(selectBackground4==null)selectBackground4=new BitmapDrawable(FinalBitmap.loadBitmapFromResource("SELBG4",R.drawable.selectbg4, this));
		
		// The cards are rebuilt on every resume, so the counts reflect progress made in the grid.
		buildLevelItems();
		titleText.setText(GamePrefs.getLevelTitle(GamePrefs.getMaxPassedLevel(this), this));
		scoreText.setText(GamePrefs.getScore(this)+"");

	}

	
}
