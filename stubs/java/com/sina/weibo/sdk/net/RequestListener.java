/* Stand-in for the Sina Weibo SDK 3.x, which no registry serves: called members, under the names the code calls. */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/** Hears the answer of a Weibo request: a(String) on success, a(WeiboException) on failure. */
public interface RequestListener {
    void a(String response);

    void a(WeiboException exception);
}
