/* Stand-in for the Sina Weibo SDK 3.x, which no registry serves: called members, under the names the code calls. */
package com.sina.weibo.sdk.api;

public class TextObject {
    /** The text. */
    public String n;
}
