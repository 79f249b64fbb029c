package me.garsavio.cypedometer.services;

import android.content.Context;
import android.content.Intent;

import me.garsavio.G7Annotation.Service.SV;
import me.garsavio.Pedometer.Manager.StepCounterManager;
import me.garsavio.pedometerservice.PedometerCounterService;
import me.garsavio.pedometerservice.utils.StepUtils;

/** Starts the app's background services. */
public class PedometerServiceManager {

    /**
     * Starts the counting service when it is not running (the app's side hears its results from then
     * on) and the local push service.
     */
    public static void startServices(Context context) {
        StepCounterManager.getInstance();
        if (!StepUtils.isServiceRunning(context, PedometerCounterService.class)) {
            context.startService(new Intent(context, PedometerCounterService.class));
        }
        // the local push service, by its @ServiceRegister id (SV.explorePackage has run before)
        SV.startService(context, "step_counter_local");
    }
}
