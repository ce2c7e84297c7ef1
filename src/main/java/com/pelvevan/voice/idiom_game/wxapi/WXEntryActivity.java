/*
 * Receives WeChat callbacks and also sends the pending share. onCreate gets the client from
 * ShareContent.register and passes the launch intent to handleIntent, which calls onReq or onResp.
 * When GameConstants.weixinSharePending is set, it clears the flag and sends a picture with text
 * drawn on it. A successful onResp adds one share, adds the required score to both score totals
 * and, when online, starts a ScoreSync. Every result path ends in showResultAndFinish, which
 * unregisters the client, shows a toast and closes the screen.
 */
package com.pelvevan.voice.idiom_game.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.pelvevan.voice.idiom_game.R;
import com.pelvevan.voice.idiom_game.data.GameConstants;
import com.pelvevan.voice.idiom_game.data.GamePrefs;
import com.pelvevan.voice.idiom_game.util.CustomToast;
import com.pelvevan.voice.idiom_game.util.FinalBitmap;
import com.pelvevan.voice.idiom_game.util.ScoreSync;
import com.pelvevan.voice.idiom_game.util.ShareContent;
import com.pelvevan.voice.idiom_game.util.TextBitmapDrawer;

import java.security.MessageDigest;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    /**
     * Hashes the string with MD5 and returns 32 lowercase hex digits, or "" if the MD5 digest is
     * unavailable. Each char is cast to a byte, keeping only its low 8 bits, so the result matches
     * a byte-level MD5 of the text only for characters up to 0xFF.
     */
    private static String md5(final String source) {
        final MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        final char[] c = source.toCharArray();
        final byte[] b = new byte[c.length];
        for (int i = 0; i < c.length; i++) {
            b[i] = (byte) c[i];
        }
        final byte[] hash = md.digest(b);
        final StringBuffer buf = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            final int byteValue = hash[i] & 0xFF;
            // Pads bytes below 16, so 0x0a becomes "0a" rather than "a" and every byte gives two
            // digits.
            if (byteValue < 16) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(byteValue));
        }
        return buf.toString();
    }

    /**
     * Unregisters the shared client first so the next share builds a fresh one. Result 0 finishes
     * without a message, 1 shows the success text formatted with the required score, and 2 shows
     * the canceled text; any other value just finishes.
     */
    private void showResultAndFinish(int result) {
        ShareContent.unregister();
        switch (result) {
            case 0:
                // 分享失败
                break;
            case 1:
                // 分享成功
                CustomToast.show(this,
                        String.format(getResources().getString(R.string.weixin_share_ok),
                                GamePrefs.getRequiredScore(this)));
                break;
            case 2:
                // 分享失败
                CustomToast.show(this, getResources().getText(R.string.weixin_share_canceled));
                break;

        }
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_result);

        if (api == null) {
            api = ShareContent.register(this);
            // A null client means WeChat is missing or registration failed, so the screen closes
            // without a message.
            if (api == null) {
                showResultAndFinish(0);
                return;
            }
        }
        // Hands any WeChat callback in the launch intent to onReq or onResp.
        api.handleIntent(getIntent(), this);
        if (GameConstants.weixinSharePending) {
            // Cleared before sending, so an instance created later for WeChat's response only
            // handles that response and does not share again.
            GameConstants.weixinSharePending = false;
            boolean sent = false;
            String shareText = getIntent().getExtras().getString("weixin_share");
            // A null or empty text draws the MD5 of nickname plus device id instead.
            if (shareText == null || shareText.isEmpty()) {
                sent = ShareContent
                        .sendImage(
                                this,
                                TextBitmapDrawer.drawText(
                                        this,
                                        FinalBitmap
                                                .loadSampledBitmap(
                                                        "SHAREPIC",
                                                        R.drawable.faily1,
                                                        this,
                                                        GameConstants.screenWidth,
                                                        GameConstants.screenHeight),
                                        md5(GamePrefs.getNickname(this) + GamePrefs.getDeviceId(this))),
                                getResources().getString(R.string.weixin_share_content),
                                getResources().getString(R.string.weixin_share_content));
            } else {
                sent = ShareContent
                        .sendImage(
                                this,
                                TextBitmapDrawer.drawText(
                                        this,
                                        FinalBitmap
                                                .loadSampledBitmap(
                                                        "SHAREPIC",
                                                        R.drawable.faily1,
                                                        this,
                                                        GameConstants.screenWidth,
                                                        GameConstants.screenHeight),
                                        shareText),
                                getResources().getString(R.string.weixin_share_content),
                                getResources().getString(R.string.weixin_share_content));
            }
            // On success the screen stays open until onResp or onStop closes it.
            if (!sent) {
                showResultAndFinish(0);
            }
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return true;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(final BaseReq req) {
        // Requests from WeChat are read but not acted on.
        req.getType();
    }

    @Override
    public void onResp(final BaseResp resp) {
        // Only ERR_OK credits the player; denied, canceled and any other code all show the
        // canceled message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                GamePrefs.setWeixinShareTimes(this, GamePrefs.getWeixinShareTimes(this) + 1);
                GamePrefs.setScore(this, GamePrefs.getScore(this)
                        + GamePrefs.getRequiredScore(this));
                GamePrefs.setGameGetScore(this, GamePrefs.getGameGetScore(this)
                        + GamePrefs.getRequiredScore(this));

                if (GamePrefs.isNetworkConnected(this)) {
                    // Builds "maxLevel,passed"; for example, a max passed level of 12 with
                    // getPassedLevel returning 3 gives "12,3".
                    String progress = String.valueOf(GamePrefs.getMaxPassedLevel(this)) + ","
                            + String.valueOf(GamePrefs.getPassedLevel(this, GamePrefs.getMaxPassedLevel(this)));
                    new ScoreSync(GamePrefs.getDeviceId(this),
                            GamePrefs.getNickname(this),
                            GamePrefs.computeExamLevel(GamePrefs.getMaxPassedLevel(this), this),
                            GamePrefs.getScore(this), progress, false, this);
                }
                showResultAndFinish(1);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                showResultAndFinish(2);
                break;
            default:
                showResultAndFinish(2);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop closes this instance when WeChat comes to the front, so its response
        // arrives in a new instance.
        finish();
    }

}
