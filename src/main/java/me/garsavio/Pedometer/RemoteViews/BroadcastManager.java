package me.garsavio.Pedometer.RemoteViews;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Sends the app's step broadcasts on the LocalBroadcastManager and knows whether a screen that
 * shows live steps is open: each such screen holds the updates with start(id) until stop(id).
 */
public class BroadcastManager {
    private static BroadcastManager instance;

    private final LocalBroadcastManager localBroadcastManager;
    private final Set<Integer> holders = new HashSet<>();

    private BroadcastManager(Context context) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new BroadcastManager(context.getApplicationContext());
        }
    }

    public static synchronized void release() {
        instance = null;
    }

    public static BroadcastManager getInstance() {
        return instance;
    }

    public synchronized void start(int holder) {
        holders.add(holder);
    }

    public synchronized void stop(int holder) {
        holders.remove(holder);
    }

    /** True while a screen that shows live steps is open. */
    public synchronized boolean needsRealtimeUpdate() {
        return !holders.isEmpty();
    }

    public void sendBroadcast(Intent intent) {
        localBroadcastManager.sendBroadcast(intent);
    }
}
