/* Stand-in for the com.pelbedex ad SDK, which no registry serves: called members only. No ad is ever delivered. */
package com.pelbedex.sdk;

import android.content.Context;

/** The SDK's set-up: remembers whether it is configured; there is nothing to load here. */
public class CyysSdk {
    private static boolean configured;

    public static void initSdkConfig(Context context, boolean debug) {
        configured = true;
    }

    public static void releaseSdkConfig(Context context) {
        configured = false;
    }
}
