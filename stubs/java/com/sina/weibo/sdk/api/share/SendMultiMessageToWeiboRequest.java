/* Stand-in for the Sina Weibo SDK 3.x, which no registry serves: called members, under the names the code calls. */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    /** The transaction. */
    public String a;
    /** The message. */
    public WeiboMultiMessage c;
}
