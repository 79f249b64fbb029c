/*
 * Persists per-day step counter sensor data as Sugar ORM rows keyed by a date string. Each row
 * holds the day's largest total, a midnight value, an offset, the motion time and a list of
 * labelled step records. Each static helper queries on _date, works on the first row found and
 * saves it, or creates and saves a new row for the date. maxStep and motionTime are only raised,
 * midnight and offset are overwritten with whatever is passed, and the list is replaced or
 * appended to. Exceptions are printed and swallowed, so callers see 0 or null instead of failures.
 */
package me.garsavio.pedometerservice.database;

import android.util.Pair;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.util.ArrayList;
import java.util.List;

/**
 * 计步传感器步数存储
 */
public class CYStepSensorRecord extends SugarRecord {

    /**
     * Unique per date, so the first query result is the only row for that day.
     */
    @Unique
    public String _date;

    /**
     * The constructors always allocate a list, so a row built here starts with an empty list
     * rather than null.
     */
    public List<Pair<String, Integer>> stepRecords;

    public int maxStep = 0;

    /**
     * Written by saveMidnightStep without comparison, and a day with no saved value reads as 0.
     */
    public int midnight = 0;

    public int offset = 0;

    /**
     * Raised only by saveMotionTime, never lowered.
     */
    public long motionTime = 0;

    public CYStepSensorRecord() {}

    public CYStepSensorRecord(String date, List<Pair<String, Integer>> stepRecords) {
        this._date = date;
        // A null argument is swapped for an empty list, so appends to fresh rows need no null
        // check.
        if (stepRecords != null) {
            this.stepRecords = stepRecords;
        } else
            this.stepRecords = new ArrayList<Pair<String, Integer>>();
        this.maxStep = 0;
        this.midnight = 0;
        this.offset = 0;
    }

    /**
     * Delegates with a null list, which the main constructor turns into an empty one.
     */
    public CYStepSensorRecord(String date) {
        this(date, null);
    }

    /**
     * 保存记步数据
     *
     * @param date        日期
     * @param specialStep 日记步记录
     */
    public static void saveStepRecords(String date, List<Pair<String, Integer>> specialStep) {
        try {
            List<CYStepSensorRecord> records = CYStepSensorRecord.find(CYStepSensorRecord.class, "_date = ?", date);
            if (records != null && !records.isEmpty()) {
                // Replaces the list wholesale, and a null argument also replaces the constructor's
                // empty list on a new row.
                records.get(0).stepRecords = specialStep;
                records.get(0).save();
            } else {
                CYStepSensorRecord cyStep = new CYStepSensorRecord(date);
                cyStep.stepRecords = specialStep;
                cyStep.save();
            }
        } catch (Exception e) {
            // On any failure the exception is printed and the method returns without retrying.
            e.printStackTrace();
        }

    }

    /**
     * 保存记步数据
     *
     * @param date        日期
     * @param specialStep 日记步记录
     */
    public static void saveStepRecords(String date, Pair<String, Integer> specialStep) {
        try {
            List<CYStepSensorRecord> records = CYStepSensorRecord.find(CYStepSensorRecord.class, "_date = ?", date);
            if (records != null && !records.isEmpty()) {
                // A row read back from storage may have no list, so one is created before
                // appending.
                if (records.get(0).stepRecords != null) {
                    records.get(0).stepRecords.add(specialStep);
                } else {
                    records.get(0).stepRecords = new ArrayList<Pair<String, Integer>>();
                    records.get(0).stepRecords.add(specialStep);
                }
                // Saved after either branch, so the appended pair is persisted.
                records.get(0).save();
            } else {
                CYStepSensorRecord cyStep = new CYStepSensorRecord(date);
                // A new record starts with an empty list from the constructor, so the pair becomes
                // its first entry.
                if (cyStep.stepRecords != null) {
                    cyStep.stepRecords.add(specialStep);
                } else {
                    cyStep.stepRecords = new ArrayList<Pair<String, Integer>>();
                    cyStep.stepRecords.add(specialStep);
                }
                cyStep.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取数据
     *
     * @param date 日期
     * @return 记步数据
     */
    public static List<Pair<String, Integer>> getStepRecords(String date) {
        List<Pair<String, Integer>> stepRecords = null;
        try {
            List<CYStepSensorRecord> records = CYStepSensorRecord.find(CYStepSensorRecord.class, "_date = ?", date);
            if (records != null && !records.isEmpty()) {
                stepRecords = records.get(0).stepRecords;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when no row exists or the lookup threw, while an existing row may return an empty
        // list.
        return stepRecords;
    }

    /*
     * 存取最大步数值
     */

    /**
     * 获取最大步数
     *
     * @param date 日期
     * @return 每日最大步数
     */
    public static int getMaxStep(String date) {
        int maxStep = 0;
        try {
            List<CYStepSensorRecord> cyStepSensorList = CYStepSensorRecord.find(CYStepSensorRecord.class, "_date = ?", date);
            if (cyStepSensorList != null && !cyStepSensorList.isEmpty()) {
                maxStep = cyStepSensorList.get(0).maxStep;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxStep;
    }

    /**
     * 保存最大步数
     *
     * @param date 日期
     * @param step 计步传感器
     */
    public static void saveMaxStep(String date, int step) {
        try {
            List<CYStepSensorRecord> cyStepSensorList = CYStepSensorRecord.find(CYStepSensorRecord.class, "_date = ?", date);
            if (cyStepSensorList != null && !cyStepSensorList.isEmpty()) {
                // Keeps the largest total seen for the day: with 3000 stored, 2950 leaves 3000 and
                // 3100 is saved.
                if (cyStepSensorList.get(0).maxStep < step) {
                    cyStepSensorList.get(0).maxStep = step;
                    cyStepSensorList.get(0).save();
                }
            } else {
                CYStepSensorRecord cyStepSensor = new CYStepSensorRecord(date);
                // A new day takes the first total unchanged, and later saves only raise it.
                cyStepSensor.maxStep = step;
                cyStepSensor.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * 存取午夜步数
     */

    /**
     * 获取午夜步数
     *
     * @param date 日期
     * @return 每日午夜步数
     */
    public static int getMidnightStep(String date) {
        int midnight = 0;
        try {
            List<CYStepSensorRecord> cyStepSensorList = CYStepSensorRecord.find(CYStepSensorRecord.class, "_date = ?", date);
            if (cyStepSensorList != null && !cyStepSensorList.isEmpty()) {
                midnight = cyStepSensorList.get(0).midnight;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return midnight;
    }

    /**
     * 保存午夜步数
     *
     * @param date 日期
     * @param midnight 午夜步数
     */
    public static void saveMidnightStep(String date, int midnight) {
        try {
            List<CYStepSensorRecord> cyStepSensorList = CYStepSensorRecord.find(CYStepSensorRecord.class, "_date = ?", date);
            if (cyStepSensorList != null && !cyStepSensorList.isEmpty()) {
                // No comparison here: a later call always overwrites the stored midnight value,
                // even with a smaller one.
                cyStepSensorList.get(0).midnight = midnight;
                cyStepSensorList.get(0).save();
            } else {
                CYStepSensorRecord cyStepSensor = new CYStepSensorRecord(date);
                cyStepSensor.midnight = midnight;
                // The new row holds only the midnight value, and maxStep, offset and motionTime
                // stay 0 until set.
                cyStepSensor.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * 存取偏移步数
     */

    /**
     * 获取偏移步数
     *
     * @param date 日期
     * @return 偏移步数
     */
    public static int getOffsetStep(String date) {
        int offset = 0;
        try {
            List<CYStepSensorRecord> cyStepSensorList = CYStepSensorRecord.find(CYStepSensorRecord.class, "_date = ?", date);
            if (cyStepSensorList != null && !cyStepSensorList.isEmpty()) {
                offset = cyStepSensorList.get(0).offset;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return offset;
    }

    /**
     * 保存偏移步数
     *
     * @param date 日期
     * @param offsetStep 偏移步数
     */
    public static void saveOffsetStep(String date, int offsetStep) {
        try {
            List<CYStepSensorRecord> cyStepSensorList = CYStepSensorRecord.find(CYStepSensorRecord.class, "_date = ?", date);
            if (cyStepSensorList != null && !cyStepSensorList.isEmpty()) {
                // Overwritten like midnight, so a stored 0 reads the same as a day that never had
                // an offset saved.
                cyStepSensorList.get(0).offset = offsetStep;
                cyStepSensorList.get(0).save();
            } else {
                CYStepSensorRecord cyStepSensor = new CYStepSensorRecord(date);
                cyStepSensor.offset = offsetStep;
                cyStepSensor.save();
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
        // The query is outside the try block, so only the field read is guarded, and a day with no
        // row gives 0.
        List<CYStepSensorRecord> cyStepSensorList = CYStepSensorRecord.find(CYStepSensorRecord.class, "_date = ?", date);
        if (cyStepSensorList != null && !cyStepSensorList.isEmpty()) {
            try {
                return cyStepSensorList.get(0).motionTime;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * 保存新的持续运动时间
     * @param date 日期
     * @param motiontime 持续运动时间
     */
    public static void saveMotionTime(String date, long motiontime) {
        try {
            List<CYStepSensorRecord> cyStepSensorList = CYStepSensorRecord.find(CYStepSensorRecord.class, "_date = ?", date);
            if (cyStepSensorList != null && !cyStepSensorList.isEmpty()) {
                // A smaller value never shrinks the stored one: with 900 stored and 300 passed,
                // 900 is kept.
                if (cyStepSensorList.get(0).motionTime < motiontime) {
                    cyStepSensorList.get(0).motionTime = motiontime;
                    cyStepSensorList.get(0).save();
                }
            } else {
                // A new day stores the first value unchanged.
                CYStepSensorRecord cyStepSensor = new CYStepSensorRecord(date);
                cyStepSensor.motionTime = motiontime;
                cyStepSensor.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
