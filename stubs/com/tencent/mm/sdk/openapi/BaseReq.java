// Stand-in for the WeChat SDK: a request to the client.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public abstract int getType();
}
