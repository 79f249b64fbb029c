package me.garsavio.pedometerservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Date;

import me.garsavio.Pedometer.Manager.StepCounterManager;
import me.garsavio.pedometerservice.database.CYStepSensorRecordDB;

@RunWith(RobolectricTestRunner.class)
public class StepCounterCountingTest {

    @Test
    public void stepCounterReadingsBecomeTodaysCountInTheRecordAndInTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        Robolectric.buildService(PedometerCounterService.class).create().startCommand(0, 1);

        // the baseline, two walks, then an implausible jump of 20000 steps at once
        for (float total : new float[]{1000f, 1005f, 1012f, 21012f}) {
            sensors.sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{total}).build());
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(12, CYStepSensorRecordDB.getCurrentStep(new Date()));
        assertEquals(12, StepCounterManager.getInstance().getTodaySteps());
    }
}
