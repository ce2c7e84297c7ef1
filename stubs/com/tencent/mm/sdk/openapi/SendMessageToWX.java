// Stand-in for the WeChat SDK: a message sent to the client.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int TYPE = 2;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
