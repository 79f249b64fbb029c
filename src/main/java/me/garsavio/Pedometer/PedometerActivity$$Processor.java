/*
 * Connects local broadcasts to PedometerActivity. getBroadcastActions supplies the one action
 * listed here, and onReceiveBroadcastInternal casts the source to PedometerActivity and switches
 * on the intent's action. A matching action calls showCenterFragment; any other action is ignored.
 */
package me.garsavio.Pedometer;

import android.app.Activity;
import android.content.Intent;

import me.garsavio.g7anno.processor.ActivityProcessor;

public class PedometerActivity$$Processor<T extends PedometerActivity> extends ActivityProcessor {

    @Override
    protected String[] getBroadcastActions(Activity source) {
        return getCenterBroadcastActions();
    }

    @Override
    public void onReceiveBroadcastInternal(Activity source, Intent intent) {
        dispatchCenterBroadcast((PedometerActivity) source, intent);
    }

    private static String[] getCenterBroadcastActions() {
        String[] actions = {
          "me.garsavio.Pedometer.ACTION_SHOW_CENTER_FRAGMENT",
        };
        return actions;
    }

    private static void dispatchCenterBroadcast(PedometerActivity source, Intent intent) {
        // The intent must carry an action, because switching on a null String throws
        // NullPointerException.
        switch(intent.getAction()) {
            case "me.garsavio.Pedometer.ACTION_SHOW_CENTER_FRAGMENT":
                source.showCenterFragment(source,intent);
                break;
            default:
                // do nothing
        }
    }
}
