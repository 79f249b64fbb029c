/*
 * Lazily created singleton that holds the application context. The static recordEvent drops events
 * silently until getInstance has created the instance and configure has been called on it.
 */
package me.garsavio.base.GarsavioApp;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/** Event recording: no Countly SDK is served, so events go to the app's UMeng analytics. */
public class CountlyUtil {
    private static CountlyUtil instance;
    private final Context context;
    /**
     * False until configure runs; while false, recordEvent sends nothing.
     */
    private boolean configured;

    private CountlyUtil(Context context) {
        // Keeping the application context stops the singleton from holding on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized CountlyUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CountlyUtil(context);
        }
        return instance;
    }

    public void configure() {
        configured = true;
    }

    public static void recordEvent(String event, HashMap<String, String> segmentation) {
        // Both checks are needed: with no instance, or one that was never configured, the event is
        // lost without error.
        if (instance != null && instance.configured) {
            MobclickAgent.onEvent(instance.context, event, segmentation);
        }
    }
}
