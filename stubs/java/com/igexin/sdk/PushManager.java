/* Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: called members only. */
package com.igexin.sdk;

import android.content.Context;

/**
 * The push client. There is no push service here: initialize starts nothing and no client id is
 * handed out by itself.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Context context;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }
}
