/*
 * Receives WeChat's callback intents. onCreate passes the launching intent and this activity, as
 * handler, to the WeChat API so that it can call onReq or onResp. The activity then finishes
 * without showing anything.
 */
package me.garsavio.Pedometer.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import me.garsavio.GarsavioDoctor.Utility.SNSUtils.WXSharePlatform;
import me.garsavio.Pedometer.Account.LoginHelper;

/** Where WeChat hands its answers to the app: a sign-in's answer goes on to LoginHelper. */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXSharePlatform.getApi(this).handleIntent(getIntent(), this);
        // Finishing right after handling keeps this screen from staying on the back stack.
        finish();
    }

    @Override
    public void onReq(BaseReq request) {
    }

    @Override
    public void onResp(BaseResp response) {
        // Every other response type, and every request, is ignored.
        if (response instanceof SendAuth.Resp) {
            LoginHelper.onAuthResponse((SendAuth.Resp) response);
        }
    }
}
