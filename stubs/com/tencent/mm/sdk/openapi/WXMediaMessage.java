// Stand-in for the WeChat SDK: the content of a shared message.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public WXImageObject mediaObject;
    public byte[] thumbData;
    public String title;
    public String description;
}
