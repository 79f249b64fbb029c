/*
 * Drives StepCounterManager through the broadcasts the counting service and the system send, then
 * reads back today's count, the day history and the per-day step records. serviceCounted posts the
 * service's result and runs the main looper, so the receiver has handled it before the test reads.
 * Switching the default zone from -12 to +12 hours makes the same instant fall on the next
 * calendar day, so a date change is simulated without moving the clock.
 */
package me.garsavio.Pedometer.Manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import me.garsavio.pedometerservice.consts.IntentConsts;

@RunWith(RobolectricTestRunner.class)
public class StepCounterManagerTest {
    private final TimeZone originalZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(originalZone);
    }

    /** The counting service's result broadcast with the count it stored for today. */
    private static void serviceCounted(Application app, int steps) {
        // setPackage limits delivery to this app's own receivers.
        app.sendBroadcast(new Intent(IntentConsts.STEP_COUNTER_SENSOR_VALUE_FILTER).setPackage(app.getPackageName())
                .putExtra(IntentConsts.STORE_STEP_SENSOR_VALUE_EXTRA, steps));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDateChangeMovesTheCountToYesterdaysDayDataInTheHistory() {
        Application app = RuntimeEnvironment.getApplication();
        // 24 hours apart: the same clock reads as the next day in the second zone
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
        String yesterday = CalendarUtils.formatDate(Calendar.getInstance());
        serviceCounted(app, 1200);
        // The second result replaces the first rather than adding to it, so today's count ends at
        // 1234, not 2434.
        serviceCounted(app, 1234);
        assertEquals(1234, StepCounterManager.getInstance().getTodaySteps());

        TimeZone.setDefault(TimeZone.getTimeZone("GMT+12:00"));
        String today = CalendarUtils.formatDate(Calendar.getInstance());
        // The date-change broadcast is what closes the old day; after it, today's count starts
        // again at 0.
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, StepCounterManager.getInstance().getTodaySteps());
        serviceCounted(app, 300);

        List<Pair<String, Integer>> history = DateManager.getInstance().getStepHistory();
        // The history is newest first: index 0 is the new day and index 1 the closed one.
        assertEquals(Pair.create(today, 300), history.get(0));
        assertEquals(Pair.create(yesterday, 1234), history.get(1));
        // yesterday's step records end with its final count, though it came within the record interval
        assertTrue(StepCounterManager.getInstance().getStepsDataJson(new String[]{yesterday}).endsWith(",\"1234\"]]}"));
    }
}
