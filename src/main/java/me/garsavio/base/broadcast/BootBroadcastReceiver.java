package me.garsavio.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import me.garsavio.cypedometer.services.PedometerServiceManager;

/**
 * Starts the app's services after the phone has started. The manifest declares it disabled; the
 * app turns it on with init once it has been opened, so a phone start before that starts nothing.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    public static void init(Context context) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, BootBroadcastReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            PedometerServiceManager.startServices(context);
        }
    }
}
