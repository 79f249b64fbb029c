/*
 * Persists per-day accelerometer step data as Sugar ORM rows keyed by a date string, with static
 * helpers that each look the day up, change one field and save. Every helper runs the same query
 * on _date and uses the first row found. It updates that row in place or creates a new row for the
 * date when none exists. Step totals and motion time only grow for a given day, while the record
 * list is replaced or appended to. Failures are printed and swallowed, and the getters fall back
 * to 0 or null.
 */
package me.garsavio.pedometerservice.database;

import android.util.Pair;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.pedometerservice.utils.LogUtils;

/**
 * 加速器步数存储
 */
public class CYAccelerateRecord extends SugarRecord {

    /**
     * The unique constraint backs the one-row-per-date rule that every helper relies on when it
     * takes the first query result.
     */
    @Unique
    public String _date;

    /**
     * Each pair couples a string label with a step count. The field stays null on rows made by the
     * date-only constructor until a list is assigned.
     */
    public List<Pair<String, Integer>> stepRecords;

    public int maxStep = 0;

    public long motionTime = 0;

    public CYAccelerateRecord() {}

    public CYAccelerateRecord(String date, List<Pair<String, Integer>> stepRecords) {
        this._date = date;
        this.stepRecords = stepRecords;
        this.maxStep = 0;
    }

    public CYAccelerateRecord(String date) {
        // Leaves stepRecords null, which is why the single-pair save allocates a list itself.
        this(date, null);
    }

    /*
     * 存取记步记录数据
     */

    /**
     * 保存记步记录数据
     * @param date 日期
     * @param stepRecords 记步数据
     */
    public static void saveStepRecords(String date, List<Pair<String, Integer>> stepRecords) {
        try {
            List<CYAccelerateRecord> records = CYAccelerateRecord.find(CYAccelerateRecord.class, "_date = ?", date);
            if (records != null && !records.isEmpty()) {
                // Replaces the whole stored list with the argument, null included.
                records.get(0).stepRecords = stepRecords;
                records.get(0).save();
            } else {
                CYAccelerateRecord accelerateRecord = new CYAccelerateRecord(date);
                accelerateRecord.stepRecords = stepRecords;
                accelerateRecord.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存单条记步数据
     * @param date 日期
     * @param stepRecord 单条记步数据
     */
    public static void saveStepRecords(String date, Pair<String, Integer> stepRecord) {
        try {
            List<CYAccelerateRecord> records = CYAccelerateRecord.find(CYAccelerateRecord.class, "_date = ?", date);
            if (records != null && !records.isEmpty()) {
                if (records.get(0).stepRecords == null) {
                    records.get(0).stepRecords = new ArrayList<Pair<String, Integer>>();
                }
                // Appends rather than replaces, so saving the same pair twice stores it twice.
                records.get(0).stepRecords.add(stepRecord);
                records.get(0).save();
            } else {
                CYAccelerateRecord accelerateRecord = new CYAccelerateRecord(date);
                accelerateRecord.stepRecords = new ArrayList<Pair<String, Integer>>();
                accelerateRecord.stepRecords.add(stepRecord);
                accelerateRecord.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取数据
     * @param date 日期
     * @return 记步数据
     */
    public static List<Pair<String, Integer>> getStepRecords(String date){
        List<Pair<String, Integer>> stepRecords = null;
        try {
            List<CYAccelerateRecord> records = CYAccelerateRecord.find(CYAccelerateRecord.class, "_date = ?", date);
            if (records != null && !records.isEmpty()) {
                stepRecords = records.get(0).stepRecords;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // Null when the day has no row or the query failed.
        return stepRecords;
    }

    /*
     * 存取最大步数值
     */

    /**
     * 获取最大步数
     * @param date 日期
     * @return 每日最大步数
     */
    public static int getMaxStep(String date) {
        // Starting at 0 makes a missing day and a failed lookup both read as zero.
        int maxStep = 0;
        try {
            List<CYAccelerateRecord> records = CYAccelerateRecord.find(CYAccelerateRecord.class, "_date = ?", date);
            if (records != null && !records.isEmpty()) {
                maxStep = records.get(0).maxStep;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showLogs(e.toString());
        }
        return maxStep;
    }

    /**
     * 保存最大步数
     * @param date 日期
     * @param step 记步传感器值
     */
    public static void saveMaxStep(String date, int step) {
        try {
            List<CYAccelerateRecord> records = CYAccelerateRecord.find(CYAccelerateRecord.class, "_date = ?", date);
            if (records != null && !records.isEmpty()) {
                // Only a larger value is written: with 1200 stored, 1100 leaves the row untouched
                // and 1500 replaces it.
                if (records.get(0).maxStep < step) {
                    records.get(0).maxStep = step;
                    records.get(0).save();
                }
            } else {
                CYAccelerateRecord accelerateRecord = new CYAccelerateRecord(date);
                // A new day takes the first value as it is, even 0.
                accelerateRecord.maxStep = step;
                accelerateRecord.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * 存取持续运动时间
     */

    /**
     * 获取持续运动时间
     * @param date 日期
     * @return 每日持续运动时间
     */
    public static long getMotionTime(String date) {
        // Here the query sits outside the try block, so only the read of the loaded row is
        // guarded.
        List<CYAccelerateRecord> records = CYAccelerateRecord.find(CYAccelerateRecord.class, "_date = ?", date);
        if (records != null) {
            try {
                if (!records.isEmpty()) {
                    return records.get(0).motionTime;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showLogs(e.toString());
                return 0;
            }
        }
        return 0;
    }

    /**
     * 保存新的持续运动时间
     * @param date 日期
     * @param motionTime 持续运动时间
     */
    public static void saveMotionTime(String date, long motionTime) {
        try {
            List<CYAccelerateRecord> records = CYAccelerateRecord.find(CYAccelerateRecord.class, "_date = ?", date);
            if (records != null && !records.isEmpty()) {
                // Same keep-the-larger rule as saveMaxStep: with 600 stored, 450 changes nothing.
                if (records.get(0).motionTime < motionTime) {
                    records.get(0).motionTime = motionTime;
                    records.get(0).save();
                }
            } else {
                CYAccelerateRecord accelerateRecord = new CYAccelerateRecord(date);
                accelerateRecord.motionTime = motionTime;
                accelerateRecord.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showLogs(String show) {
        LogUtils.log();
    }
}
