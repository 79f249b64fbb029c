/*
 * Keeps the pedometer service running and rolled over to each new day through two repeating
 * AlarmManager broadcasts: one at the next local midnight and then daily, and a heartbeat every
 * ten minutes. A broadcast with any other action re-arms both alarms. Any broadcast except the
 * heartbeat has StepDataManager handle a date change, then send its results and a time change.
 * Every non-null broadcast ends by starting PedometerCounterService unless it already runs under
 * this app's uid.
 */
package me.garsavio.pedometerservice.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import me.garsavio.pedometerservice.PedometerCounterService;
import me.garsavio.pedometerservice.managers.LogSaver;
import me.garsavio.pedometerservice.managers.StepDataManager;
import me.garsavio.pedometerservice.utils.LogUtils;
import me.garsavio.pedometerservice.utils.StepUtils;

public class TimerReceiver extends BroadcastReceiver {
    /**
     * 10 minutes, or 600000 ms, between heartbeat broadcasts.
     */
    private static final long HEARTBEAT_INTERVAL_MS = 10 * 60 * 1000L;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            logCallSite();
            LogSaver.getInstance();
            new StringBuilder("时间接收器广播: ").append(intent.getAction())
                    .append(", 计步传感器步数: ").append(StepDataManager.getInstance(context).getCurrentStep())
                    .append(", 加速度传感器步数: ").append(StepDataManager.getInstance(context).getAccelerateStep());

            // The two alarm broadcasts skip re-arming because setRepeating already repeats them;
            // every other action rebuilds both, and since each scheduler cancels first, re-arming
            // replaces an alarm rather than adding another.
            if (!intent.getAction().equals("me.garsavio.pedometer.midnight_alarm_filter") &&
                    !intent.getAction().equals("me.garsavio.pedometer.service_alive_alarm_filter")) {
                scheduleMidnightAlarm(context);
                scheduleAliveAlarm(context);
            }

            // The heartbeat only keeps the service alive; the midnight alarm and every other
            // action run the date rollover and the broadcasts.
            if (!intent.getAction().equals("me.garsavio.pedometer.service_alive_alarm_filter")) {
                logCallSite();
                StepDataManager.getInstance(context).onDateChanged();
                StepDataManager.getInstance(context).sendAllResults();
                StepDataManager.getInstance(context).sendTimeChange();
            }

            // 如果服务已运行，则不再次启动
            if (StepUtils.isServiceRunning(context, PedometerCounterService.class)) {
                return;
            }

            LogSaver.getInstance();

            // 启动服务
            context.startService(new Intent(context, PedometerCounterService.class));
        }
    }

    private static void refreshStepData(Context context) {
        logCallSite();
        StepDataManager.getInstance(context).onDateChanged();
        StepDataManager.getInstance(context).sendAllResults();
    }

    public static void scheduleMidnightAlarm(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Request code 0 with this action yields the same PendingIntent on every call, so the
        // cancel below removes any earlier midnight alarm; the heartbeat uses a different action
        // and is left alone.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(applicationContext, 0,
                new Intent("me.garsavio.pedometer.midnight_alarm_filter"), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        // HOUR is the 12-hour field, so together with AM_PM set to AM the time becomes 00:00
        // today, with milliseconds left as they were: 15:42:10.123 turns into 00:00:00.123 today,
        // and the add below moves that to tomorrow, which is always later than now.
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);

        calendar.add(Calendar.DAY_OF_MONTH, 1);

        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        long scheduleTime = calendar.getTimeInMillis();
        logCallSite();

        // Repeat alarm
        alarmManager.cancel(pendingIntent);
        // Fires every INTERVAL_DAY from the first midnight; if setRepeating throws, the trace is
        // printed and no midnight alarm remains, since it was just cancelled.
        try {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FLAG_NO_CREATE returns null instead of creating one, so this reports whether a matching
     * midnight PendingIntent already exists.
     */
    private static boolean isMidnightAlarmScheduled(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent("me.garsavio.pedometer.midnight_alarm_filter"),
                PendingIntent.FLAG_NO_CREATE) != null;
    }

    public static void scheduleAliveAlarm(Context context) {
        Context applicationContext = context.getApplicationContext();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(applicationContext, 0,
                new Intent("me.garsavio.pedometer.service_alive_alarm_filter"), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(pendingIntent);
        try {
            // The first trigger is the current time, so a heartbeat is due right away and then
            // every HEARTBEAT_INTERVAL_MS.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    HEARTBEAT_INTERVAL_MS, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logCallSite() {
        LogUtils.log();
    }
}
