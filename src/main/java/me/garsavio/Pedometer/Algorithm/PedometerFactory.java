/*
 * Chooses the step-counting implementation: NativePedometer, which uses the hardware step counter,
 * or GarsavioPedometer. On first use the choice follows whether a step-counter sensor exists and
 * is stored in default shared preferences. Every later call reads it back, so it stays fixed until
 * that preference changes.
 */
package me.garsavio.Pedometer.Algorithm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.preference.PreferenceManager;

import me.garsavio.Pedometer.Algorithm.Pedometer.GarsavioPedometer;
import me.garsavio.base.GarsavioApp.GarsavioApp;

public class PedometerFactory {
    private static final String PREF_TYPE = "pedometer_type_prefs";
    private static final int TYPE_NATIVE = 0;
    private static final int TYPE_GARSAVIO = 1;
    private static final String TAG = "DEBUG-WCL: " + PedometerFactory.class.getSimpleName();

    /**
     * Any stored value other than TYPE_NATIVE yields the Garsavio pedometer.
     */
    public static TargetPedometer createPedometer() {
        int type = loadPedometerType();
        switch (type) {
            case TYPE_NATIVE:
                return createNativePedometer();
            default:
                return createGarsavioPedometer();
        }
    }

    private static TargetPedometer createNativePedometer() {
        return new NativePedometer();
    }

    private static TargetPedometer createGarsavioPedometer() {
        return new GarsavioPedometer();
    }

    private static int loadPedometerType() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GarsavioApp.getInstance());
        int type;
        // Once the key exists the sensor is never checked again; the TYPE_GARSAVIO default only
        // applies to the read itself.
        if (prefs.contains(PREF_TYPE)) {
            type = prefs.getInt(PREF_TYPE, TYPE_GARSAVIO);
        } else {
            if (isStepSensorAvailable()) {
                // apply writes in the background; the local type is returned right away in both
                // branches.
                prefs.edit().putInt(PREF_TYPE, TYPE_NATIVE).apply();
                type = TYPE_NATIVE;
            } else {
                prefs.edit().putInt(PREF_TYPE, TYPE_GARSAVIO).apply();
                type = TYPE_GARSAVIO;
            }
        }
        return type;
    }

    public static boolean isStepSensorAvailable() {
        Context context = GarsavioApp.getInstance();
        // Below API 19 the step-counter sensor type does not exist, so the check stops before the
        // package and sensor managers are queried.
        if (Build.VERSION.SDK_INT < 19) return false;
        boolean feature = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Requires both the declared system feature and an actual default sensor.
        return feature && sensor != null;
    }

}
