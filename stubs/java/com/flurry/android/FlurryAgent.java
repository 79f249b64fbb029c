/* Stand-in for the Flurry analytics SDK, which no registry serves: called members (under the names the code calls). */
package com.flurry.android;

import android.content.Context;

/** Analytics sessions and events; nothing is sent anywhere here. */
public class FlurryAgent {
    private static int openSessions;

    public static synchronized void onStartSession(Context context, String apiKey) {
        openSessions++;
    }

    public static synchronized void onEndSession(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
    }

    /** Logs an event. */
    public static void a(String event) {
    }

    /** Logs a page view of the named screen. */
    public static void b(String page) {
    }

    /** Logs a page view. */
    public static void b() {
    }
}
