/* Stand-in for the com.pelbedex ad SDK, which no registry serves: called members only. No ad is ever delivered. */
package com.pelbedex.sdk.base.log;

import android.util.Log;

/** The SDK's log: the parts of a message are joined. */
public class LogUtil {
    public static void d(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void v(String tag, Object... parts) {
        Log.v(tag, join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            message.append(part);
        }
        return message.toString();
    }
}
