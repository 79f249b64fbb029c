/*
 * Test helpers that put steps into the app the way the counting path would. They can send the
 * counting service's result broadcast, drive a step counter sensor through a started
 * PedometerCounterService, or write a past day's file through PedometerFileManager.
 */
package me.garsavio.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Calendar;

import me.garsavio.Pedometer.Manager.CalendarUtils;
import me.garsavio.Pedometer.Manager.PedometerDailyData;
import me.garsavio.Pedometer.Manager.PedometerFileManager;
import me.garsavio.pedometerservice.PedometerCounterService;
import me.garsavio.pedometerservice.consts.IntentConsts;

/** Steps as the counting path delivers and stores them. */
public final class Counting {
    /**
     * Holds only static helpers, so it has no instances.
     */
    private Counting() {
    }

    /** The counting service's result broadcast with the count it stored for today. */
    public static void serviceCounted(int steps) {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's own package, and carries the count under the extra
        // that the service uses for its stored value.
        app.sendBroadcast(new Intent(IntentConsts.STEP_COUNTER_SENSOR_VALUE_FILTER).setPackage(app.getPackageName())
                .putExtra(IntentConsts.STORE_STEP_SENSOR_VALUE_EXTRA, steps));
        // Receivers run on the main looper, so the count is applied before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A step counter's readings (totals since boot), sent one by one to the counting service that the app starts. */
    public static void stepCounterReads(float... totals) {
        Application app = RuntimeEnvironment.getApplication();
        // The feature flag and sensor are set up before the service is created, so it finds a step
        // counter to listen to.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        // Each call starts a new service instance against a newly added sensor.
        Robolectric.buildService(PedometerCounterService.class).create().startCommand(0, 1);
        for (float total : totals) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{total}).build());
            // Idling after every reading makes each one fully handled before the next is sent, so
            // the order of readings is kept.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A past day's file, as the counting path leaves it. */
    public static void storeDay(int daysAgo, int steps) {
        Calendar day = Calendar.getInstance();
        // A daysAgo of 0 is today and 1 is yesterday. The date key comes from
        // CalendarUtils.formatDate.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        PedometerDailyData data = new PedometerDailyData();
        data.key = CalendarUtils.formatDate(day);
        // Stores the count through updateValue, as the counting path fills a day's data.
        data.updateValue(20, steps);
        PedometerFileManager.getInstance().writeDailyData(data);
        // The file names are reloaded so the manager sees the day just written.
        PedometerFileManager.getInstance().loadFileNames();
    }
}
