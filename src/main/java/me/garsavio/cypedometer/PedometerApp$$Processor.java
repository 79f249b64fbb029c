/*
 * Routes broadcasts to PedometerApp. getBroadcastActions reports the single app-init action, and
 * when a broadcast arrives, onReceiveBroadcastInternal casts the receiving context to PedometerApp
 * and calls its initApplication with that intent.
 */
package me.garsavio.cypedometer;

import android.content.Context;
import android.content.Intent;

import me.garsavio.g7anno.processor.ContextProcessor;

public class PedometerApp$$Processor<T extends PedometerApp> extends ContextProcessor {

    @Override
    protected void onReceiveBroadcastInternal(Context context, Intent intent) {
        // The cast requires the context to be the PedometerApp instance; any other context type
        // throws ClassCastException.
        PedometerApp content = (PedometerApp) context;

        String action = intent.getAction();
        // Only the app-init action is handled; any other action matches no case and does nothing.
        switch (action) {
            case "me.garsavio.GarsavioApp.ACTION_APP_INIT": {
                content.initApplication(content, intent);
                break;
            }
        }
    }

    @Override
    protected String[] getBroadcastActions(Context context) {
        return defaultBroadcastActions();
    }

    private static void dispatchInitAction(PedometerApp content, Intent intent) {
        switch (intent.getAction()) {
            case "me.garsavio.GarsavioApp.ACTION_APP_INIT":
                content.initApplication(content, intent);
                break;
        }
    }

    private static String[] defaultBroadcastActions() {
        return new String[] {
                "me.garsavio.GarsavioApp.ACTION_APP_INIT",
        };
    }
}
