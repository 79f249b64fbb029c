/*
 * Checks the local push alarms that StepCounterLocalPushService schedules and AlarmReceiver
 * handles. The service is started once, its scheduled alarms are collected from the alarm manager
 * by intent action, and each is fired directly at a new AlarmReceiver. Each push is read back by
 * the id NOTICE plus an offset: 1 for steps, 2 for competition, 3 for afternoon and 4 for evening.
 * The afternoon and evening pushes run while the backend is up. With the pedometer_notify
 * preference off, the steps push posts nothing.
 */
package me.garsavio.Pedometer.LocalPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashMap;
import java.util.Map;

import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.Pedometer.Account.User;
import me.garsavio.Pedometer.Manager.StepCounterManager;
import me.garsavio.Pedometer.PedometerActivity;
import me.garsavio.standin.BackendStandIn;
import me.garsavio.testing.Wait;
import me.garsavio.testing.Counting;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private static final int NOTICE = 130523452;
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /** The service's alarms by action, as the alarm manager holds them. */
    private Map<String, Intent> scheduleAlarms() {
        // Creating and starting the service schedules its alarms. The map keys them by action, so
        // two alarms with one action would keep only the last.
        Robolectric.buildService(StepCounterLocalPushService.class).create().startCommand(0, 1);
        Map<String, Intent> alarms = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // The saved intent is the broadcast the alarm's PendingIntent would send.
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            alarms.put(fired.getAction(), fired);
        }
        return alarms;
    }

    private void fire(Intent alarm) {
        // Calls the receiver directly rather than through the alarm; idling then runs the work it
        // posted to the main looper.
        new AlarmReceiver().onReceive(app, alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification posted(int offset) {
        return shadowOf(notifications).getNotification(NOTICE + offset);
    }

    private static void assertOpensTheMainScreenWithAtt1(Notification notification) {
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PedometerActivity.class.getName(), opens.getComponent().getClassName());
        // The att extra must be 1; the default of 0 would fail the check if the extra were
        // missing.
        assertEquals(1, opens.getIntExtra("att", 0));
    }

    @Test
    public void eachAlarmPostsItsPushTheAfternoonOneDoesNotSilenceTheEveningOneAndTheSwitchHoldsTheStepsPush() throws Exception {
        Counting.serviceCounted(3000);
        // Idles so the new count is applied before any push text is built.
        shadowOf(Looper.getMainLooper()).idle();
        User.getInstance().setUnionId("union-p1");
        User.getInstance().activateAccount();
        Map<String, Intent> alarms = scheduleAlarms();
        // Four actions: the steps push and three competition pushes.
        assertEquals(4, alarms.size());

        fire(alarms.get(StepCounterLocalPushService.localPushAction));
        Notification steps = posted(1);
        assertEquals(StepCounterManager.getInstance().getDailyPushText(), shadowOf(steps).getContentText().toString());
        assertOpensTheMainScreenWithAtt1(steps);

        try (BackendStandIn server = BackendStandIn.start()) {
            fire(alarms.get(StepCounterLocalPushService.competitionAfternoonAction));
            // These pushes post asynchronously, so the test waits for each notification before
            // firing the next alarm.
            Wait.until(() -> posted(3) != null);
            fire(alarms.get(StepCounterLocalPushService.competitionEveningAction));
            Wait.until(() -> posted(4) != null);
            // Against today's 3000 steps, one friend leads by 8200 − 3000 = 5200 and the other by
            // 12500 − 3000 = 9500. Either friend may be named, so both are accepted.
            assertTrue(shadowOf(posted(4)).getContentText().toString().matches("你的好友(小明已经领先了你5200|小红已经领先了你9500)步，晚饭后.*"));
            assertOpensTheMainScreenWithAtt1(posted(4));
        }
        // Fired after the server has closed, the competition push still posts a text with the
        // expected prefix.
        fire(alarms.get(StepCounterLocalPushService.competitionAction));
        assertTrue(shadowOf(posted(2)).getContentText().toString().startsWith("你和好友"));
        assertOpensTheMainScreenWithAtt1(posted(2));

        notifications.cancelAll();
        // With the notify preference off, the steps alarm posts no notification.
        PreferenceUtils.set(app, "pedometer_notify", false);
        fire(alarms.get(StepCounterLocalPushService.localPushAction));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        // Even with nothing posted, firing the alarm still starts a service.
        assertFalse(shadowOf(app).getNextStartedService() == null);
    }
}
