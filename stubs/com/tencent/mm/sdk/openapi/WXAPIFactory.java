// Stand-in for the WeChat SDK and client: an installed client that supports the timeline; it
// keeps the last request sent and turns an intent carrying its reply into a BaseResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public final class WXAPIFactory {
    /** Int extra carrying the client's reply (a BaseResp.ErrCode value) in an intent. */
    public static final String EXTRA_ERR_CODE = "wx_err_code";
    /** The last request the client accepted. */
    public static SendMessageToWX.Req lastReq;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Client();
    }

    private static final class Client implements IWXAPI {
        private static final int CLIENT_API = 0x21020001;
        private boolean registered;

        @Override
        public boolean registerApp(String appId) {
            registered = appId != null;
            return registered;
        }

        @Override
        public void unregisterApp() {
            registered = false;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true in this stub; the WeChat SDK checks whether the WeChat app is installed
            // on the device.
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return getWXAppSupportAPI() >= CLIENT_API;
        }

        @Override
        public int getWXAppSupportAPI() {
            return CLIENT_API;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!registered || !(req instanceof SendMessageToWX.Req)
                    || ((SendMessageToWX.Req) req).message == null) {
                return false;
            }
            // This stub only keeps the request for tests to read; the WeChat SDK's sendReq passes
            // it on to the WeChat app.
            lastReq = (SendMessageToWX.Req) req;
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            handler.onResp(resp);
            return true;
        }
    }
}
