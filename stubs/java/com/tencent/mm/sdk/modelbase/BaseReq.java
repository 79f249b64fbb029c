/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: called members only. */
package com.tencent.mm.sdk.modelbase;

/** A request to the WeChat app. */
public abstract class BaseReq {
    public String transaction;
}
