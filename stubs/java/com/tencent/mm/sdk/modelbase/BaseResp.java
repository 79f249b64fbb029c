/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: called members only. */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** WeChat's answer to a request, as it reaches the app's wxapi activity in the intent extras. */
public abstract class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;
    public static final int ERR_AUTH_DENIED = -4;

    public int errCode;

    public void toBundle(Bundle bundle) {
        bundle.putInt("wx_err_code", errCode);
    }

    protected void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wx_err_code");
    }
}
