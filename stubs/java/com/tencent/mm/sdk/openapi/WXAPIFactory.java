/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: called members only. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the link to the WeChat app. WeChat is not installed here: the link says so and hands on
 * no request, until a test's own call to setInstalled says that WeChat is there; the requests it
 * then takes are kept in SENT. WeChat's answer to a sign-in reaches the app only as a test's own
 * call puts it into the intent of the app's wxapi activity (SendAuth.Resp.toBundle).
 */
public class WXAPIFactory {
    /** WeChat 6.x, able to post to the timeline. */
    private static final int SUPPORT_API = 0x21020001;
    public static final List<BaseReq> SENT = new ArrayList<>();
    private static boolean installed;

    public static void setInstalled(boolean isInstalled) {
        installed = isInstalled;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return installed;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return installed;
            }

            @Override
            public int getWXAppSupportAPI() {
                return installed ? SUPPORT_API : 0;
            }

            @Override
            public boolean sendReq(BaseReq request) {
                if (installed) {
                    SENT.add(request);
                }
                return installed;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent.getExtras() == null || !intent.getExtras().containsKey("wx_auth_code")) {
                    return false;
                }
                handler.onResp(new SendAuth.Resp(intent.getExtras()));
                return true;
            }
        };
    }
}
