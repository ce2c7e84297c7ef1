/*
 * Shows the levels of one exam bank as horizontally scrolled pages, each a 4-column GridView of 16
 * items fed by ExamLevelAdapter. onCreate reads the playing level (40 to 43) from GamePrefs and
 * picks the item count, the open and closed drawables and the bank icon. onResume refreshes the
 * header texts and rebuilds every page. After a 500 ms delay, the handler scrolls to the page the
 * user chose or to the page holding the passed level. The static selectedPage, pageIndicator and
 * totalItems let the static setSelectedPage update the indicator, and onDestroy resets the choice
 * to -1.
 */
package com.pelvevan.voice.idiom_game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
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
 * 静态关卡的检验考试主页
 */
public class ExamLevelGrid extends Activity implements View.OnClickListener {

	private RelativeLayout rootLayout;
	private GridView pageGrid;
	AbsListView.LayoutParams itemLayoutParams;
	/**
	 * Set in onCreate so other code can reach the live grid activity through the class.
	 */
	public static ExamLevelGrid instance = null;
	private ImageView backButton;
	private TextView nicknameText,titleText,scoreText;
	private ImageView levelIcon;

	/**
	 * Chosen in onCreate from the playing level and left package-visible; both stay null if the
	 * level is not 40 to 43.
	 */
	Drawable openDrawable, closedDrawable;

	private LinearLayout pageContainer;
	CustomerHScrollView pageScrollView;
	/**
	 * Static so that static setSelectedPage can reach it; it holds the TextView of the most
	 * recently created grid.
	 */
	private static TextView pageIndicator;
	Bitmap cachedBitmap1, cachedBitmap2, cachedBitmap3, cachedBitmap4,
			cachedBitmap5;
	/**
	 * Item count of the current bank; the page count is totalItems / 16, e.g. 64 gives 4 pages.
	 */
	private static int totalItems ;
	/**
	 * -1 means the user has made no manual page choice, so the delayed scroll goes to the
	 * passed-level page instead.
	 */
	static int selectedPage = -1;
	Handler handler;
	/**
	 * Message code the delayed scroll is sent and matched with.
	 */
	private final int refreshWhat = 15000;

	public ExamLevelGrid() {
		// The no-argument Handler binds to the looper of the thread that builds the activity, so
		// handleMessage and its scrollToPage calls run on the UI thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == refreshWhat && selectedPage==-1) {					
					// Scrolls to the page holding the passed level, e.g. 20 passed / 16 = page 1,
					// the second page.
					pageScrollView.scrollToPage(GamePrefs.getPassedLevel(ExamLevelGrid.this,GamePrefs.getPlayingLevel(ExamLevelGrid.this))/16);
				}else if(msg.what == refreshWhat){//由用户手动选择
					pageScrollView.scrollToPage(selectedPage);
				}
			}
		};

	}

	
	public static void setSelectedPage(int selected){
		selectedPage=selected;
		// The indicator is 1-based, e.g. selected 2 with 64 items shows "3/4". pageIndicator must
		// already be set by onCreate.
		pageIndicator.setText(""+(selectedPage+1)+"/"+totalItems/16);
	}

	// 跳转到指定页面
	static void openActivity(ExamLevelGrid grid, Class<?> target) {
		// Starts the target activity with grid as the context.
		Intent intent = new Intent();
		intent.setClass(grid, target);
		grid.startActivity(intent);
	}
	
	// 动态添加
	private void buildPageViews() {
		LinearLayout container = (LinearLayout) this
				.findViewById(R.id.pageColumn);
		// Clearing first keeps the rebuild in each onResume from stacking duplicate pages.
		container.removeAllViews();
		
		
		// Page size is 0.85 of GameConstants.screenWidth, rounded to nearest, e.g. 480 gives
		// 408.5 and so 408 px.
		int w = (int) (0.85f*GameConstants.screenWidth + 0.5f); 
		// The height equals the width, so each page is square.
		int h = (int) (0.85f*GameConstants.screenWidth + 0.5f);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		// Puts a 10 dp margin on each side of every page.
		lp.setMargins(getMarginPx(), 0, getMarginPx(), 0);

		for (int i = 0; i < totalItems / 16; i++) {

			View page = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.grid_page, pageContainer, true);

			// The field is overwritten on each pass and ends up holding the grid of the last page.
			pageGrid = (GridView) page.findViewById(R.id.pageGrid);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			pageGrid.setLayoutParams(layoutParams);
			pageGrid.setNumColumns(4);

			// The adapter receives page index i, which distinguishes the page it is built for.
			pageGrid.setAdapter(new ExamLevelAdapter(ExamLevelGrid.this, i));

			container.addView(page, lp);
		}
		// The step width is w plus both margins, e.g. 408 + 2 * 15 = 438 px per page.
		pageScrollView
				.setPages(totalItems / 16, w+getMarginPx()*2);
		// 通过handler延迟刷新scrollview
		new Thread() {
			@Override
			public void run() {
				// This thread only queues the message; after 500 ms the scroll runs on the
				// handler's UI thread, not on this thread.
				handler.sendEmptyMessageDelayed(refreshWhat, 500);
			}
		}.start();
	}

	

	/**
	 * 10dp 对应的像素值
	 * 
	 * @return
	 */
	private int getMarginPx() {
		// Converts 10 dp to px with rounding, e.g. density 1.5 gives 15.5, which becomes 15.
		DisplayMetrics displayMetrics = this.getResources()
				.getDisplayMetrics();
		final float scale = displayMetrics.density;
		int marginPx = (int) (10 * scale + 0.5f);
		return marginPx;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,      
	 		 						WindowManager.LayoutParams.FLAG_FULLSCREEN);
 		this.setContentView(R.layout.activity_frame_grid_group);
 
 		rootLayout=(RelativeLayout)findViewById(R.id.root_layout);
		// The background is loaded sampled to the screen size under the key "IDIOMBG".
		BitmapDrawable d=new BitmapDrawable(FinalBitmap.loadSampledBitmap("IDIOMBG", R.drawable.app_bg, this, GameConstants.screenWidth, GameConstants.screenHeight));
		rootLayout.setBackgroundDrawable(d);
		instance = this;
		nicknameText= (TextView)findViewById(R.id.coinText);
		titleText= (TextView)findViewById(R.id.scoreText);
		scoreText= (TextView)findViewById(R.id.hintCountText);
		backButton = (ImageView) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		
		levelIcon=(ImageView)findViewById(R.id.levelIcon);
		pageScrollView=  (CustomerHScrollView)findViewById(R.id.ScrollLayoutGroup);
		pageIndicator=(TextView)findViewById(R.id.pageIndicator);

		// Turned on while this grid is open and turned off again in onDestroy.
		GameConstants.musicEnabled=true;
		// Each bank has 32 more items than the one before. Any other level leaves totalItems at
		// its earlier static value (0 on first use).
		switch (GamePrefs.getPlayingLevel(this)){
		case 40:
			totalItems=32;
			openDrawable=new BitmapDrawable(FinalBitmap.loadBitmapFromResource("capitalopen1",R.drawable.capitalopen1, this));
			closedDrawable=new BitmapDrawable(FinalBitmap.loadBitmapFromResource("capitalclose1",R.drawable.capitalclose1, this));
			levelIcon.setBackgroundResource(R.drawable.level_icon1);
			break;
		case 41:
			totalItems=64;
			openDrawable=new BitmapDrawable(FinalBitmap.loadBitmapFromResource("capitalopen2",R.drawable.capitalopen2, this));
			closedDrawable=new BitmapDrawable(FinalBitmap.loadBitmapFromResource("capitalclose2",R.drawable.capitalclose2, this));
			levelIcon.setBackgroundResource(R.drawable.level_icon2);			
			
			break;
		case 42:
			totalItems=96;
			
			openDrawable=new BitmapDrawable(FinalBitmap.loadBitmapFromResource("capitalopen3",R.drawable.capitalopen3, this));
			closedDrawable=new BitmapDrawable(FinalBitmap.loadBitmapFromResource("capitalclose3",R.drawable.capitalclose3, this));
			levelIcon.setBackgroundResource(R.drawable.level_icon3);
			
			break;
		case 43:
			totalItems=128;
			
			openDrawable=new BitmapDrawable(FinalBitmap.loadBitmapFromResource("capitalopen4",R.drawable.capitalopen4, this));
			closedDrawable=new BitmapDrawable(FinalBitmap.loadBitmapFromResource("capitalclose4",R.drawable.capitalclose4, this));
			levelIcon.setBackgroundResource(R.drawable.level_icon4);
			
			break;
		}
		// The indicator starts on page 1 of totalItems / 16.
		pageIndicator.setText("1/"+(totalItems/16));
 	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GameConstants.musicEnabled=false;
		
		// Each check skips a bitmap that is null or already recycled, and then clears the field.
		if (cachedBitmap1!=null&&!cachedBitmap1.isRecycled()) {
			cachedBitmap1.recycle();
			cachedBitmap1 = null;
		}
		if (cachedBitmap2!=null&&!cachedBitmap2.isRecycled()) {
			cachedBitmap2.recycle();
			cachedBitmap2 = null;
		}
		if (cachedBitmap3!=null&&!cachedBitmap3.isRecycled()) {
			cachedBitmap3.recycle();
			cachedBitmap3 = null;
		}
		if (cachedBitmap4!=null&&!cachedBitmap4.isRecycled()) {
			cachedBitmap4.recycle();
			cachedBitmap4 = null;
		}
		if (cachedBitmap5!=null&&!cachedBitmap5.isRecycled()) {
			cachedBitmap5.recycle();
			cachedBitmap5 = null;
		}
		
		System.gc();
		System.gc();					
		// Resetting the choice makes the next grid open on the passed-level page.
		selectedPage=-1;
	}

	

	public void onClick(View src) {
		switch (src.getId()) {
		case R.id.backButton:
				finish();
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
		// MobclickAgent.onResume here and onPause in onPause bracket each visible session for
		// analytics.
		MobclickAgent.onResume(this);  
		
		nicknameText.setText(GamePrefs.getNickname(this));
		titleText.setText(GamePrefs.getLevelTitle(GamePrefs.getMaxPassedLevel(this), this));
		scoreText.setText(GamePrefs.getScore(this)+"");
		// Rebuilding on every resume means the pages show progress made in other screens.
		buildPageViews();
		
	}

}
