/*
 * Checks that a still accelerometer during night hours is recorded as sleep. The test first moves
 * the default time zone so the current instant reads 02:xx. It then registers a shadow
 * accelerometer before SleepManager.init so the manager can find it and listen to it. Last, it
 * feeds the sensor still readings and checks both today's minutes and the stored per-day list.
 */
package me.garsavio.Pedometer.Manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Pair;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SleepManagerTest {
    /**
     * The default zone is JVM-wide, so the zone found at construction is kept here and put back
     * after the test.
     */
    private final TimeZone originalZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(originalZone);
    }

    @Test
    public void aStillPhoneAtNightIsCountedAsSleep() {
        // a zone where it is now 02:xx at night
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Hours to add to UTC to reach 2 o'clock, kept in 0..23. At 23 UTC this is (2-23+24)%24 =
        // 3, which gives GMT+3. At 05 UTC it is 21, which is over 12 and becomes GMT-3.
        int offset = (2 - utcHour + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(offset <= 12 ? "GMT+" + offset + ":00" : "GMT-" + (24 - offset) + ":00"));

        Application app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        SleepManager.getInstance().init();

        // One hundred readings 20 ms apart by timestamp, 2 s in all. Each carries only gravity on
        // the z axis, as from a phone lying flat and still.
        for (int i = 1; i <= 100; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(i * 20000000L).setValues(new float[]{0f, 0f, 9.81f}).build());
        }

        assertEquals(1, SleepManager.getInstance().getTodaySleepMinutes());
        String today = CalendarUtils.formatDate(Calendar.getInstance());
        assertEquals(Collections.singletonList(Pair.create(today, 1)), SleepManager.getSleepData());
    }
}
