/*
 * Checks that PedometerCounterService counts steps from a simulated accelerometer. The test feeds
 * 50 Hz samples of gravity on the z axis, first still and then swinging at 2 Hz, and reads the
 * result from StepCounterManager.
 */
package me.garsavio.pedometerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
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

import me.garsavio.Pedometer.Manager.StepCounterManager;

@RunWith(RobolectricTestRunner.class)
public class AccelerometerCountingTest {
    /**
     * 20 ms between samples, in nanoseconds, as sensor timestamps use.
     */
    private static final long SAMPLE_NS = 20000000L; // 50 Hz

    /**
     * The timestamp starts at one second and only grows, so samples across both feeds stay in
     * order.
     */
    private long time = 1000000000L;

    /** Sends seconds of accelerometer samples: gravity plus a vertical swing at stepHz (0: still). */
    private void feed(ShadowSensorManager sensors, Sensor accelerometer, int seconds, double stepHz) {
        // 50 samples per second, so 10 seconds make 500 events.
        for (int i = 0; i < seconds * 50; i++) {
            time += SAMPLE_NS;
            // The swing is a 3 m/s² sine at stepHz over the sample time. With stepHz 0 it is
            // always 0, leaving a flat 9.81 reading.
            float swing = (float) (3.0 * Math.sin(2 * Math.PI * stepHz * time / 1e9));
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(time).setValues(new float[]{0f, 0f, 9.81f + swing}).build());
        }
        // Results posted to the main looper by the service are run before the caller reads the
        // count.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWalkIsCountedAndAStillPhoneIsNot() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        // The service registers its listener when started, so the sensor must be added before this
        // line for events to reach it.
        Robolectric.buildService(PedometerCounterService.class).create().startCommand(0, 1);

        // Five still seconds must produce no steps at all.
        feed(sensors, accelerometer, 5, 0);
        assertEquals(0, StepCounterManager.getInstance().getTodaySteps());

        // Ten seconds at 2 Hz give 20 swings.
        feed(sensors, accelerometer, 10, 2);
        int steps = StepCounterManager.getInstance().getTodaySteps();
        // Detection is approximate, so any count from 14 to 22 passes.
        assertTrue("counted " + steps + " of 20 steps", steps >= 14 && steps <= 22);
    }
}
