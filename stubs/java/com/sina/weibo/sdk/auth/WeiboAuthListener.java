/* Stand-in for the Sina Weibo SDK 3.x, which no registry serves: called members, under the names the code calls. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/** Hears an authorisation: a(Bundle) with the token's values, a(WeiboException) on failure, a() when cancelled. */
public interface WeiboAuthListener {
    void a(WeiboException exception);

    void a(Bundle values);

    void a();
}
