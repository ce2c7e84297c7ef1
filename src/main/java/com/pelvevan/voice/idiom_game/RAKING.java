/*
 * Shows the leaderboard held in ScoreSync.rankRecords and lets the player share a result through
 * WXEntryActivity. onCreate sizes the layout and the list from the GameConstants screen
 * dimensions. Once the device is online and records exist, onResume fills the header row with the
 * record whose _id matches this device's id, then posts message 0 so RankHandler attaches
 * RankingAdapter to rankList. When the network or the records are missing, onResume shows a toast
 * and finishes the activity.
 */
package com.pelvevan.voice.idiom_game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelvevan.voice.idiom_game.data.GameConstants;
import com.pelvevan.voice.idiom_game.data.GamePrefs;
import com.pelvevan.voice.idiom_game.util.CustomToast;
import com.pelvevan.voice.idiom_game.util.FinalBitmap;
import com.pelvevan.voice.idiom_game.util.ScoreSync;
import com.pelvevan.voice.idiom_game.wxapi.WXEntryActivity;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class RAKING extends Activity implements OnClickListener {

	ListView rankList;
	/**
	 * A raw list of HashMap records. onResume points it at ScoreSync.rankRecords itself, so both
	 * names refer to one list.
	 */
	ArrayList rankData = new ArrayList();
	TextView rankIndexView = null;
	TextView rankNameView = null;
	TextView rankLevelView = null;
	TextView rankScoreView = null;
	/**
	 * Stays null until RankHandler handles the first message 0.
	 */
	RankingAdapter rankAdapter = null;
	private RankHandler rankHandler = new RankHandler(this);
	private LinearLayout rootLayout;
	private Button shareButton;
	/**
	 * The parts of the share text; at click time any part that is null or empty is replaced by a
	 * default.
	 */
	String shareTitle,shareScore,shareFooter;
	private Bitmap shareBitmap;


	/**
	 * MD5摘要，返回十六进制字符串
	 */
	private static String md5Hex(String note) {
		// If MD5 cannot be obtained, the method returns an empty string instead of throwing.
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();

			return "";
		}
		// Each char is cast to a byte, keeping only its low 8 bits, so characters above U+00FF are
		// not hashed as their UTF-8 bytes would be.
		char[] charArray = note.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++) {
			byteArray[i] = (byte) charArray[i];
		}
		byte[] md5Bytes = messageDigest.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int h = 0; h < md5Bytes.length; h++) {
			// Masking gives a value from 0 to 255; a value below 16 gets a leading 0 so every byte
			// takes two hex digits, e.g. 10 becomes 0a.
			int val = md5Bytes[h] & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}

		return hexValue.toString();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_rank_share:
			if(shareTitle==null || shareTitle.isEmpty())
				shareTitle = getResources().getString(R.string.figures_calculation);
			
			if(shareScore==null || shareScore.isEmpty())
				shareScore = "0";
			
			if(shareFooter==null || shareFooter.isEmpty())
				shareFooter = getResources().getString(R.string.download_address);
			
			// The message is the resource prefix, title, middle text, score, tail text and footer,
			// followed on a new line by the MD5 of the nickname and device id joined together.
			String shareContent = getResources().getString(R.string.wechat_prefix)+shareTitle+getResources().getString(R.string.wechat_middle)
					+shareScore+getResources().getString(R.string.wechat_tail)+shareFooter
					+"\n"+md5Hex(GamePrefs.getNickname(this)+GamePrefs.getDeviceId(this));
			
			System.out.println("zhangsan click share");
			
			// The static flag is raised before the share activity starts, and the extras carry the
			// text and mark the share as coming from an activity.
			GameConstants.weixinSharePending = true;
			Intent intent = new Intent(RAKING.this,WXEntryActivity.class);
			intent.putExtra("weixin_share", shareContent);
			intent.putExtra("activity_share", true);
			startActivity(intent);
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_ranking);

		rootLayout = (LinearLayout) findViewById(R.id.rakingLayout);
		// The background is sampled to the same size the layout is given below: full screenWidth
		// by 90% of screenHeight.
		rootLayout.setBackgroundDrawable(new BitmapDrawable(FinalBitmap.loadSampledBitmap(
				"RANKBG", R.drawable.qdj_background, this,
				GameConstants.screenWidth, (int)(GameConstants.screenHeight*0.9f))));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				GameConstants.screenWidth , (int)(GameConstants.screenHeight*0.9));
		rootLayout.setLayoutParams(params);

	    
		rankIndexView = (TextView) findViewById(R.id.rank_index);
		rankNameView = (TextView) findViewById(R.id.rank_name);
		rankLevelView = (TextView) findViewById(R.id.rank_level);
		rankScoreView = (TextView) findViewById(R.id.rank_score);
		rankData.clear();
		rankList = (ListView) findViewById(R.id.ranklist);
		// The list height is 43.8% of screenHeight, rounded the same way.
		LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (GameConstants.screenHeight * 0.438f + 0.5f));
		
		// The list gets 8% of screenWidth as left and right padding. Adding 0.5f rounds: 720
		// gives 57.6 + 0.5, truncated to 58.
		rankList.setPadding((int) (GameConstants.screenWidth * 0.08f + 0.5f), 0, (int) (GameConstants.screenWidth * 0.08f + 0.5f), 0);
		rankList.setLayoutParams(llparams);
		
		shareButton = (Button) findViewById(R.id.btn_rank_share);
		shareBitmap = FinalBitmap.loadBitmapFromResource(
				"shareBitmap", R.drawable.share, this);
		shareButton.setBackgroundDrawable(new BitmapDrawable(shareBitmap));
		shareButton.setOnClickListener(this);
		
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
		if (GamePrefs.isNetworkConnected(this)) {
			// An empty list prints as [] (length 2), so it fails this test and the activity toasts
			// and finishes.
			if (ScoreSync.rankRecords.toString().length() > 5) {
				

				// If several records carry this device's id, the last one fills the header. The
				// row number is x + 1, the name comes from yh, the rank name from the Integer in
				// zc and the score from fs.
				for (int x = 0; x < ScoreSync.rankRecords.size(); x++) {
					if (((HashMap) ScoreSync.rankRecords.get(x)).get(
							"_id").toString()
							.equals(GamePrefs.getDeviceId(this))) {
						rankIndexView.setText(Integer.valueOf(x + 1) + "");
						rankNameView.setText(((HashMap) ScoreSync.rankRecords
								.get(x)).get("yh").toString());
						rankLevelView.setText(GamePrefs.getRankName(
								(Integer) ((HashMap) ScoreSync.rankRecords
										.get(x)).get("zc"), this));
						rankScoreView.setText(((HashMap) ScoreSync.rankRecords
								.get(x)).get("fs").toString());
					}
				}
				rankData = ScoreSync.rankRecords;
				if (rankData.isEmpty()) {
					CustomToast.show(RAKING.this, getResources().getText(R.string.gpnc));
					RAKING.this.finish();
					return;
				}
                // The adapter is attached through rankHandler rather than here, and 0 is the only
                // code that handler acts on.
                rankHandler.sendEmptyMessage(0);

			} else {
				CustomToast.show(RAKING.this, getResources().getText(R.string.gpnc));
				RAKING.this.finish();
			}
		} else {
			CustomToast.show(RAKING.this, getResources().getString(R.string.network_invaild));
			RAKING.this.finish();
		}
	}

}
