/* Stand-in for the com.pelbedex ad SDK, which no registry serves: called members only. No ad is ever delivered. */
package com.pelbedex.sdk.tool;

public class Util {
    public static boolean isStringBeHttpUrl(String text) {
        return text != null && (text.startsWith("http://") || text.startsWith("https://"));
    }
}
