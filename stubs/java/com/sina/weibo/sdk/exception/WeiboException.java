/* Stand-in for the Sina Weibo SDK 3.x, which no registry serves: called members, under the names the code calls. */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
