/*
 * Shows one idiom's name, definition, provenance and pinyin, looked up by the text in the
 * sishu_chengyu_detail extra that SiShuMain passes. Each field takes the first result of
 * IdiomDao.searchByIdiom, which is called again for every field, so the extra must match at least
 * one idiom. The close button finishes the activity.
 */
package com.pelvevan.voice.idiom_game;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelvevan.voice.idiom_game.data.GameConstants;
import com.pelvevan.voice.idiom_game.data.IdiomDao;
import com.pelvevan.voice.idiom_game.util.FinalBitmap;

public class SiShuDetail extends Activity implements OnClickListener {
	private String chengyu;
	private TextView chengyuView, definitionView, pinyinView,
			sourceView;
	private ImageView closeButton;
	private LinearLayout rootLayout;


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lastIdiomButton:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.idiomdetail);
		
		rootLayout = (LinearLayout) findViewById(R.id.idiomDetailLayout);
		// The background bitmap is sampled at 60% of screenHeight high, while the layout gets 80% of
		// the display height.
		rootLayout.setBackgroundDrawable(new BitmapDrawable(FinalBitmap.loadSampledBitmap(
				"DETAILBG", R.drawable.qdj_background, this,
				GameConstants.screenWidth, (int)(GameConstants.screenHeight*0.6f))));
		Display display = getWindowManager().getDefaultDisplay();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				display.getWidth(), (int)(display.getHeight()*0.80));
		rootLayout.setLayoutParams(params);
		
		// The extras and this key are expected to be present; both paths in SiShuMain that start
		// this screen put it.
		chengyu = getIntent().getExtras().getString("sishu_chengyu_detail");
		chengyuView = (TextView) findViewById(R.id.idiomName);
		chengyuView.setText(IdiomDao.searchByIdiom(chengyu).get(0)
				.getIdiom());
		// The definition text goes into the idiomPronunciation view and the pinyin text into
		// idiomExplanation, as the assignments below show.
		definitionView = (TextView) findViewById(R.id.idiomPronunciation);
		pinyinView = (TextView) findViewById(R.id.idiomExplanation);
		sourceView = (TextView) findViewById(R.id.idiomOrigin);
		closeButton = (ImageView) findViewById(R.id.lastIdiomButton);
		closeButton.setOnClickListener(this);

		definitionView.setText(getResources().getText(R.string.shiyi)
				+ IdiomDao.searchByIdiom(chengyu).get(0)
						.getDefinition());
		sourceView.setText(getResources().getText(R.string.chuchu)
				+ IdiomDao.searchByIdiom(chengyu).get(0)
						.getProvenance());//chuchu
		// A null pinyin is first joined in as the text null, then replaced below with the hanyu
		// label followed by 无.
		pinyinView.setText(getResources().getText(R.string.hanyu)
				+ IdiomDao.searchByIdiom(chengyu).get(0)
						.getPinyin());
		if (IdiomDao.searchByIdiom(chengyu).get(0)
				.getPinyin() == null) {
			pinyinView.setText(getResources().getText(R.string.hanyu)
					+ "无");
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// MobclickAgent pairs this pause report with the one from onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
