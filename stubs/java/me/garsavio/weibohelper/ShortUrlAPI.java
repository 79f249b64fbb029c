/* Stand-in for the Weibo open API's short-URL client, whose server can't be had: shortening always fails. */
package me.garsavio.weibohelper;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class ShortUrlAPI {
    ShortUrlAPI(Context context, String appKey, Oauth2AccessToken token) {
    }

    void shorten(String[] longUrls, RequestListener listener) {
        listener.a(new WeiboException("the short-URL service is not reachable"));
    }
}
