/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: called members only. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Hears what WeChat hands to the app's wxapi activity. */
public interface IWXAPIEventHandler {
    void onReq(BaseReq request);

    void onResp(BaseResp response);
}
