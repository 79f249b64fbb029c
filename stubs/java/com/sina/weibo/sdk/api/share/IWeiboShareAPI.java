/* Stand-in for the Sina Weibo SDK 3.x, which no registry serves: called members, under the names the code calls. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

/** The link to the Weibo app. */
public interface IWeiboShareAPI {
    /** Whether the Weibo app is installed. */
    boolean b();

    /** The API level the installed Weibo app supports. */
    int c();

    /** Registers the app with Weibo. */
    boolean d();

    /** Sends a request to the Weibo app; false when it could not be sent. */
    boolean a(Activity activity, SendMultiMessageToWeiboRequest request);

    /** Sends a request with an access token, authorising first when there is none. */
    boolean a(Activity activity, SendMultiMessageToWeiboRequest request, String token, WeiboAuthListener listener);
}
