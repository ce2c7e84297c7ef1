/*
 * Wraps one shared WeChat SDK client kept in static state. register builds and registers a client
 * for appId, checks that the WeChat app is installed and supports the API, and drops the client
 * through unregister when a check or the second registration fails, so it can return null.
 * sendImage registers lazily, wraps the bitmap as an image message with a 100 by 100 PNG thumbnail
 * from bmpToByteArray, and sends it to the timeline scene only when the client's API level is high
 * enough.
 */
package com.pelvevan.voice.idiom_game.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.ByteArrayOutputStream;

public final class ShareContent {

    /**
     * Shared by every caller; null means the next register or sendImage call builds a new client.
     */
    protected static IWXAPI api;
    public static String appId = "YOUR_WEIXIN_APP_ID";
    /**
     * Set true only when the last rebuild found the app installed and API-supported; unregister
     * does not reset it.
     */
    public static boolean registered = false;

    public static IWXAPI register(Context context) {
        String appId = ShareContent.appId;
        Log.i("WeixinUtil", "register2Weixin");
        if (api == null || appId != ShareContent.appId) {
            registered = false;
            api = WXAPIFactory.createWXAPI(context, appId, true);
            api.registerApp(appId);
            // Both checks must pass; an installed client whose API is not supported still leaves
            // registered false, and the client is then dropped.
            registered = api.isWXAppInstalled() && api.isWXAppSupportAPI();
            if (!registered) {
                Log.w("WeixinUtil", "~~~~~~~~~~~~~~微信客户端未安装，请确认");
                CustomToast.show(context, "微信客户端未安装，请确认");
            }
            if (registered) {
                if (!api.registerApp(ShareContent.appId)) {
                    Log.d("WeixinUtil", "注册app失败");
                    CustomToast.show(context, "注册app失败");
                    ShareContent.unregister();
                }
            } else {
                ShareContent.unregister();
            }
        }
        return api;
    }

    public static void unregister() {
        if (api != null) {
            api.unregisterApp();
            api = null;
        }

    }

    /**
     * Returns the result of sendReq, or false when the client's API level is below the timeline
     * minimum. The passed bitmap is recycled here, so the caller must not use it afterwards.
     */
    public static boolean sendImage(Context context, Bitmap mImage,
                                    String caption, String description) {
        if (api == null) {
            api = ShareContent.register(context);
        }

        Log.d("WeixinUtil", "sendImage");
        WXImageObject imgObj = new WXImageObject(mImage);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail is taken before the source bitmap is recycled on the next line.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(mImage, 100, 100, true);
        mImage.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp, true);
        msg.title = caption;
        msg.description = description;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "img" followed by the current millisecond clock value, so shares made
        // at different times get distinct strings.
        req.transaction = "img" + String.valueOf(System.currentTimeMillis());
        req.message = msg;

        boolean wxApiSupportTimeline = true;
        // minimum client API version that supports sharing to the timeline
        if (api.getWXAppSupportAPI() < 0x21020001) {
            wxApiSupportTimeline = false;

            CustomToast.show(context, "当前微信版本不支持朋友圈功能，请更新至最新");
            return false;
        }

        if (wxApiSupportTimeline) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            return api.sendReq(req);
        } else {
            return false;
        }
    }

    /**
     * Encodes the bitmap as PNG and returns its bytes; with needRecycle the bitmap is recycled
     * once its bytes are in the stream, so it must not be used afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        Log.d("WeixinUtil", "bmpToByteArray result.length:" + result.length);
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
