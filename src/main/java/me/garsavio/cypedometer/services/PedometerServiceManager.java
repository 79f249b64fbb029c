package me.garsavio.cypedometer.services;

import android.content.Context;
import android.content.Intent;

import me.garsavio.Pedometer.Manager.StepCounterManager;
import me.garsavio.pedometerservice.PedometerCounterService;
import me.garsavio.pedometerservice.utils.StepUtils;

/** Starts the app's background services. */
public class PedometerServiceManager {

    /** Starts the counting service when it is not running; the app's side hears its results from then on. */
    public static void startServices(Context context) {
        StepCounterManager.getInstance();
        if (!StepUtils.isServiceRunning(context, PedometerCounterService.class)) {
            context.startService(new Intent(context, PedometerCounterService.class));
        }
    }
}
