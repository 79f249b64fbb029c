/* Stand-in for the Sina Weibo SDK 3.x, which no registry serves: called members, under the names the code calls. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the link to the Weibo app. Weibo is not installed here: the link says so and sends
 * nothing, until a test's own call to setInstalled says that it is there; the requests it then
 * takes are kept in SENT, and each is answered as shared.
 */
public class WeiboShareSDK {
    public static final String NOT_INSTALLED = "Weibo is not installed";
    /** The API level of Weibo 5.x. */
    private static final int SUPPORT_API = 10351;
    public static final List<SendMultiMessageToWeiboRequest> SENT = new ArrayList<>();
    private static boolean installed;

    public static void setInstalled(boolean isInstalled) {
        installed = isInstalled;
    }

    /** Creates the link for the app key. */
    public static IWeiboShareAPI a(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean b() {
                return installed;
            }

            @Override
            public int c() {
                return installed ? SUPPORT_API : 0;
            }

            @Override
            public boolean d() {
                return installed;
            }

            @Override
            public boolean a(Activity activity, SendMultiMessageToWeiboRequest request) {
                if (installed) {
                    SENT.add(request);
                }
                // Weibo's answer comes back later as the app's share-result broadcast: 0 shared, 1 failed
                new Handler(Looper.getMainLooper()).post(() -> LocalBroadcastManager.getInstance(activity).sendBroadcast(
                        new Intent("me.garsavio.cyauth.auth.CYAuth.ACTION_WEIBO_SHARE")
                                .putExtra("me.garsavio.cyauth.auth.CYAuth.KEY_SHARE_ERR_CODE", installed ? 0 : 1)));
                return installed;
            }

            @Override
            public boolean a(Activity activity, SendMultiMessageToWeiboRequest request, String token,
                             WeiboAuthListener listener) {
                if (!installed) {
                    listener.a(new WeiboException(NOT_INSTALLED));
                }
                return a(activity, request);
            }
        };
    }
}
