package me.garsavio.Pedometer.Manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import me.garsavio.Pedometer.RemoteViews.BroadcastManager;
import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.pedometerservice.consts.IntentConsts;
import me.garsavio.pedometerservice.managers.StepDataManager;

/**
 * The app's side of the step count. The counting service counts every step; this manager takes
 * the day's total from the service's result broadcasts (the count it stored for today) and keeps
 * the app's day data: a day file per date (the count by hour) for the history, and a step record
 * at most every two minutes for upload.
 */
public class StepCounterManager {
    public static final String ACTION_STEPS_CHANGED = "me.garsavio.Pedometer.STEP_COUNTER_STEPS_CHANGED";
    private static final long RECORD_INTERVAL_MS = 2 * 60 * 1000;

    private static StepCounterManager instance;

    private final Context context;
    private final PedometerFileManager fileManager = PedometerFileManager.getInstance();
    private PedometerDailyData dailyData;
    private long lastRecordTime;

    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String extra = IntentConsts.STEP_COUNTER_SENSOR_VALUE_FILTER.equals(intent.getAction())
                    ? IntentConsts.STORE_STEP_SENSOR_VALUE_EXTRA : IntentConsts.CY_ACCELERATE_SENSOR_STORE_STEP_EXTRA;
            setTodaySteps(intent.getIntExtra(extra, 0));
        }
    };

    private StepCounterManager(Context context) {
        this.context = context;
        dailyData = fileManager.readDailyData(todayKey());
        IntentFilter filter = new IntentFilter(IntentConsts.STEP_COUNTER_SENSOR_VALUE_FILTER);
        filter.addAction(IntentConsts.ACCELERATE_SENSOR_VALUE_FILTER);
        context.registerReceiver(resultReceiver, filter);
    }

    public static synchronized StepCounterManager getInstance() {
        if (instance == null) {
            instance = new StepCounterManager(GarsavioApp.getAppContext());
        }
        return instance;
    }

    private static String todayKey() {
        return CalendarUtils.formatDate(Calendar.getInstance());
    }

    private synchronized void setTodaySteps(int steps) {
        onDateChanged();
        Calendar now = Calendar.getInstance();
        List<Integer> before = new ArrayList<>(dailyData.values);
        dailyData.updateValue(now.get(Calendar.HOUR_OF_DAY), steps);
        if (before.equals(dailyData.values)) {
            // a repeated result (the service sends one on every screen and timer event)
            return;
        }
        boolean newDay = !fileManager.hasDataFile(dailyData.key);
        dailyData.lastUpdate = now.getTimeInMillis();
        fileManager.writeDailyData(dailyData);
        if (newDay) {
            fileManager.loadFileNames();
        }
        if (dailyData.lastUpdate - lastRecordTime >= RECORD_INTERVAL_MS) {
            appendRecord();
        }
        BroadcastManager broadcastManager = BroadcastManager.getInstance();
        if (broadcastManager != null && broadcastManager.needsRealtimeUpdate()) {
            broadcastManager.sendBroadcast(new Intent(ACTION_STEPS_CHANGED));
        }
    }

    /** Today's current count as the day's latest step record. */
    private void appendRecord() {
        fileManager.appendStepRecord(dailyData.key, dailyData.lastUpdate, dailyData.getLastValue());
        lastRecordTime = dailyData.lastUpdate;
    }

    /** On a new day the kept day data becomes yesterday's, and today's data starts. */
    public synchronized void onDateChanged() {
        if (!dailyData.key.equals(todayKey())) {
            if (dailyData.lastUpdate > lastRecordTime) {
                appendRecord();
            }
            dailyData = fileManager.readDailyData(todayKey());
            fileManager.loadFileNames();
        }
    }

    /** Asks the counting service to send its results again. */
    public void updateSteps() {
        StepDataManager.getInstance(context).sendAllResults();
    }

    /** A step of the in-app engine. The service counts every step, so it is not counted again here. */
    public void addStep(Context context) {
    }

    public synchronized int getTodaySteps() {
        onDateChanged();
        return dailyData.getLastValue();
    }

    public synchronized PedometerDailyData getDailyData() {
        onDateChanged();
        return dailyData;
    }

    private List<String> getPastDays() {
        List<String> days = new ArrayList<>(Arrays.asList(fileManager.getFileNames()));
        days.remove(todayKey());
        return days;
    }

    /** The number of days before today that have step data. */
    public int getPastDayCount() {
        return getPastDays().size();
    }

    /** The date of a page: the past days with data, oldest first, then today. */
    public String getDateString(int pos) {
        List<String> days = getPastDays();
        return pos < days.size() ? days.get(pos) : todayKey();
    }

    public String getDailyPushText() {
        return CalendarUtils.formatChineseDate(Calendar.getInstance()) + "，今天走了" + getTodaySteps() + "步";
    }

    /** The step records of the days; today's current count goes in first when it came after the last record. */
    public synchronized String getStepsDataJson(String[] stepFileNames) {
        onDateChanged();
        if (dailyData.lastUpdate > lastRecordTime) {
            appendRecord();
        }
        return fileManager.readRecordsJson(PedometerFileManager.TYPE_STEP, stepFileNames);
    }
}
