package me.garsavio.Pedometer.Manager;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import me.garsavio.Pedometer.Algorithm.PedometerFactory;
import me.garsavio.Pedometer.Algorithm.TargetPedometer;
import me.garsavio.Pedometer.Data.SleepListData;
import me.garsavio.base.utils.DateUtils;
import me.garsavio.base.utils.FileUtility;

/**
 * Sleep from the phone's movement at night. The in-app step engine, started by init(), saves the
 * movement of each minute of the night as a sleep record; a still minute counts as a minute of
 * sleep. Each day's total is kept in the sleep list.
 */
public class SleepManager {
    private static final int NIGHT_START_HOUR = 22;
    private static final int NIGHT_END_HOUR = 7;
    /** Mean movement, in g, under which a minute counts as asleep. */
    private static final float STILL_MOVEMENT = 0.01f;
    private static final int TYPE_MOVEMENT = 0;

    private static SleepManager instance;

    private final PedometerFileManager fileManager = PedometerFileManager.getInstance();
    private TargetPedometer pedometer;

    public static synchronized SleepManager getInstance() {
        if (instance == null) {
            instance = new SleepManager();
        }
        return instance;
    }

    /** Starts the in-app engine that measures the movement. */
    public synchronized void init() {
        if (pedometer == null) {
            pedometer = PedometerFactory.createPedometer();
            pedometer.start();
        }
    }

    /** Night hours, from 22:00 to 07:00. */
    public boolean isSleepMode() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= NIGHT_START_HOUR || hour < NIGHT_END_HOUR;
    }

    /** Saves the movement of the last minute and today's sleep total. */
    public synchronized void saveMovement(float movement) {
        String today = CalendarUtils.formatDate(Calendar.getInstance());
        fileManager.appendSleepRecord(today, System.currentTimeMillis(), TYPE_MOVEMENT, movement);
        long day = DateUtils.parseDateToMillis(today);
        List<SleepListData.SleepData> list = fileManager.readSleepList();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).timestamp == day) {
                list.remove(i);
            }
        }
        list.add(new SleepListData.SleepData(day, getTodaySleepMinutes()));
        fileManager.writeSleepList(list);
    }

    /** The still minutes among today's movement records. */
    public int getTodaySleepMinutes() {
        String data = FileUtility.readFile(fileManager.getSleepFile(CalendarUtils.formatDate(Calendar.getInstance())));
        int minutes = 0;
        for (String record : TextUtils.isEmpty(data) ? new String[0] : data.split("@")) {
            String[] fields = record.split("#");
            if (fields.length == 3 && Integer.parseInt(fields[1]) == TYPE_MOVEMENT
                    && Float.parseFloat(fields[2]) < STILL_MOVEMENT) {
                minutes++;
            }
        }
        return minutes;
    }

    /** (date, sleep minutes) of the days in the sleep list, oldest first. */
    public static ArrayList<Pair<String, Integer>> getSleepData() {
        List<SleepListData.SleepData> list = PedometerFileManager.getInstance().readSleepList();
        Collections.reverse(list);
        ArrayList<Pair<String, Integer>> data = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (SleepListData.SleepData day : list) {
            calendar.setTimeInMillis(day.timestamp);
            data.add(Pair.create(CalendarUtils.formatDate(calendar), day.duration));
        }
        return data;
    }

    public String getRawDataJson(String[] sleepFileNames) {
        return fileManager.readRecordsJson(PedometerFileManager.TYPE_SLEEP, sleepFileNames);
    }
}
