/*
 * Robolectric tests of sharing from the result and ranking screens. Each test launches the app
 * through Host, presses a share button, then checks stored coins, toasts and what reaches
 * WXEntryActivity. result() fixes stored bases of 100 coins and 30 won, so every total is asserted
 * as a base plus GamePrefs.getRequiredScore. weChat() creates the WeChat screen from the next
 * started intent and checks the picture through the static WXAPIFactory.lastReq.
 */
package com.pelvevan.voice.idiom_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelvevan.voice.idiom_game.data.GamePrefs;
import com.pelvevan.voice.idiom_game.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/** The result screen as GamePlayGrid opens it after a passed game, with 100 coins, 30 won. */
	private static AchieveDialog result() throws Exception {
		IdiomGameActivity main = Host.launch();
		Intent intent = new Intent(main, AchieveDialog.class).putExtra("game_over", true)
				.putExtra("double_click_time", 2);
		// Set before the dialog is built, giving the fixed bases 100 and 30 that every assertion
		// adds the reward to.
		GamePrefs.setScore(main, 100);
		GamePrefs.setGameGetScore(main, 30);
		return Robolectric.buildActivity(AchieveDialog.class, intent).setup().get();
	}

	/** The WeChat screen from started, created as the system would; its picture went to WeChat. */
	private static ActivityController<WXEntryActivity> weChat(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
		// lastReq is static and outlives earlier sends, so it is cleared first; otherwise a
		// request from an earlier share or test could pass the check below.
		WXAPIFactory.lastReq = null;
		ActivityController<WXEntryActivity> wx = Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
		// setup() must have sent a request; if none was accepted, lastReq stays null and this line
		// throws rather than failing the assertion.
		assertTrue(WXAPIFactory.lastReq.message.mediaObject.imageData.length > 0);
		return wx;
	}


	@Test
	public void weiboShareAddsRequiredCoins() throws Exception {
		AchieveDialog dialog = result();
		// Read before sharing so the expected totals use the reward the share adds; with a reward
		// of 20, coins become 120 and the game score 50.
		int coins = GamePrefs.getRequiredScore(dialog);
		Host.touch(dialog.findViewById(R.id.shareweibobtn));
		// The toast is handed to Host.settle as a condition instead of asserted at once, as the
		// share result may arrive after the click returns.
		Host.settle(() -> ShadowToast.showedToast(dialog.getString(R.string.share_succeed, coins)));
		assertEquals(100 + coins, GamePrefs.getScore(dialog));
		assertEquals(30 + coins, GamePrefs.getGameGetScore(dialog));
		// The score view shows the coins won this game (30 plus the reward), not the total of 100
		// plus the reward.
		assertEquals(String.valueOf(30 + coins), dialog.scoreView.getText().toString());
	}

	@Test
	public void weChatShareRewardsSuccessAndToastsCancel() throws Exception {
		AchieveDialog dialog = result();
		GamePrefs.setNickname(dialog, "小明");
		int coins = GamePrefs.getRequiredScore(dialog);
		Host.touch(dialog.findViewById(R.id.shareweixinbtn));
		ActivityController<WXEntryActivity> wx = weChat(dialog);
		// newIntent delivers the client's reply, so handleIntent sees EXTRA_ERR_CODE as ERR_OK.
		wx.newIntent(new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK));
		assertEquals(1, GamePrefs.getWeixinShareTimes(dialog));
		assertEquals(100 + coins, GamePrefs.getScore(dialog));
		assertEquals(30 + coins, GamePrefs.getGameGetScore(dialog));
		assertTrue(wx.get().isFinishing());
		// The record's fs is awaited until it equals the stored total of 100 plus the reward; st
		// must then be 1, matching the share count.
		Host.settle(() -> Host.record().optInt("fs") == 100 + coins);
		assertEquals(1, Host.record().getInt("st"));

		// A second share that the user cancels must only toast: the share count and coins keep
		// their values from the first share.
		Host.touch(dialog.findViewById(R.id.shareweixinbtn));
		weChat(dialog).newIntent(new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL));
		assertTrue(ShadowToast.showedToast(dialog.getString(R.string.weixin_share_canceled)));
		assertEquals(1, GamePrefs.getWeixinShareTimes(dialog));
		assertEquals(100 + coins, GamePrefs.getScore(dialog));
	}

	@Test
	public void rankingSharesItsTextOnWeChat() throws Exception {
		IdiomGameActivity main = Host.launch();
		GamePrefs.setNickname(main, "小红");
		GamePrefs.setScore(main, 120);
		main.rankButton.performClick();
		RAKING rank = Host.await(main, RAKING.class);
		rank.findViewById(R.id.btn_rank_share).performClick();
		// peek leaves the intent queued, so weChat(rank) below still takes this same intent.
		String text = shadowOf(rank).peekNextStartedActivity().getStringExtra("weixin_share");
		// Expected text: rank 1, the 120 coins and the level on screen, joined by the string
		// resources, then a line with the md5 hex of the nickname plus Host.DEVICE_ID.
		assertEquals(rank.getString(R.string.wechat_prefix) + "1" + rank.getString(R.string.wechat_middle) + "120"
				+ rank.getString(R.string.wechat_tail) + rank.rankLevelView.getText() + "\n"
				+ AchieveDialog.md5Hex("小红" + Host.DEVICE_ID), text);
		// Called for its checks only: the started screen must be WXEntryActivity and it must send
		// a picture.
		weChat(rank);
	}
}
