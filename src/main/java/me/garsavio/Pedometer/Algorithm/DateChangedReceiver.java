/*
 * Forwards every broadcast it receives to StepCounterManager.onDateChanged without reading the
 * intent, so its intent filter alone decides when it fires.
 */
package me.garsavio.Pedometer.Algorithm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.garsavio.Pedometer.Manager.StepCounterManager;

public class DateChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        StepCounterManager.getInstance().onDateChanged();
    }

}
