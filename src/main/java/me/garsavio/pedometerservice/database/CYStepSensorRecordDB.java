package me.garsavio.pedometerservice.database;

import android.util.Pair;

import java.util.Date;
import java.util.List;

import me.garsavio.pedometerservice.utils.LogUtils;
import me.garsavio.pedometerservice.utils.StepUtils;

/**
 * Thin wrapper around CYStepSensorRecord. The Date overloads use StepUtils.formatDate, so they
 * reach the same row only when string callers use that same format.
 */
public class CYStepSensorRecordDB {

    /*
     * 保存，修改，获取当前步数
     */

    /**
     * 保存或修改当前步数
     *
     * @param date 日期
     * @param step 计步传感器值
     */
    public static void saveCurrentStep(String date, int step) {
        // The stored value is a daily maximum, so saving a lower sensor value does not change it.
        CYStepSensorRecord.saveMaxStep(date, step);
    }

    /**
     * 保存或修改当前步数
     *
     * @param date 日期
     * @param step 计步传感器值
     */
    public static void saveCurrentStep(Date date, int step) {
        saveCurrentStep(StepUtils.formatDate(date), step);
    }

    /**
     * 获取当前天的步数
     *
     * @param date 日期
     * @return 当前天的步数
     */
    public static int getCurrentStep(String date) {
        // Returns the stored maximum for the date, or 0 if there is none.
        int step = CYStepSensorRecord.getMaxStep(date);
        showLogs("获取计步步数: " + step + ", 日期: " + date);
        return step;
    }

    /**
     * 获取当前天的步数
     *
     * @param date 日期
     * @return 当前天的步数
     */
    public static int getCurrentStep(Date date) {
        int step = getCurrentStep(StepUtils.formatDate(date));
        return step;
    }

    /*
     * 保存，修改，获取持续运动时间
     */

    /**
     * 保存持续运动时间
     *
     * @param date       日期
     * @param motionTime 持续运动时间
     */
    public static void saveMotionTime(String date, long motionTime) {
        // Only a larger value replaces the stored motion time.
        CYStepSensorRecord.saveMotionTime(date, motionTime);
    }

    /**
     * 保存持续运动时间
     *
     * @param date       日期
     * @param motionTime 持续运动时间
     */
    public static void saveMotionTime(Date date, long motionTime) {
        saveMotionTime(StepUtils.formatDate(date), motionTime);
    }

    /**
     * 获取持续运动时间
     *
     * @param date 日期
     * @return 持续运动时间
     */
    public static long getMotionTime(String date) {
        long motionTime = CYStepSensorRecord.getMotionTime(date);
        showLogs("持续运动时间: " + motionTime + ", 日期: " + date);
        return motionTime;
    }

    /**
     * 获取持续运动时间
     *
     * @param date 日期
     * @return 持续运动时间
     */
    public static long getMotionTime(Date date) {
        return getMotionTime(StepUtils.formatDate(date));
    }

    /*
     * 保存，修改，获取午夜步数
     */

    /**
     * 保存午夜步数
     *
     * @param date     日期
     * @param midnight 午夜计步传感器值
     */
    public static void saveMidnightStep(String date, int midnight) {
        // Overwrites any earlier midnight value for the date.
        CYStepSensorRecord.saveMidnightStep(date, midnight);
    }

    /**
     * 保存午夜步数
     *
     * @param date     日期
     * @param midnight 午夜计步传感器值
     */
    public static void saveMidnightStep(Date date, int midnight) {
        saveMidnightStep(StepUtils.formatDate(date), midnight);
    }

    /**
     * 获取当前天的午夜步数值
     *
     * @param date 日期
     * @return 当前天的午夜步数值
     */
    public static int getMidnightStep(String date) {
        // A result of 0 can mean either that no midnight value was saved or that the query failed.
        int midnightStep = CYStepSensorRecord.getMidnightStep(date);
        showLogs("获取午夜步数: " + midnightStep + ", 日期: " + date);
        return midnightStep;
    }

    /**
     * 获取当前天的午夜步数值
     *
     * @param date 日期
     * @return 当前天的午夜步数值
     */
    public static int getMidnightStep(Date date) {
        return getMidnightStep(StepUtils.formatDate(date));
    }

    /*
     * 保存，修改，获取偏移步数值
     */

    /**
     * 保存偏移步数值
     *
     * @param date   日期
     * @param offset 偏移步数值
     */
    public static void saveOffsetStep(String date, int offset) {
        // Overwrites any earlier offset for the date.
        CYStepSensorRecord.saveOffsetStep(date, offset);
    }

    /**
     * 保存偏移步数值
     *
     * @param date   日期
     * @param offset 偏移步数值
     */
    public static void saveOffsetStep(Date date, int offset) {
        saveOffsetStep(StepUtils.formatDate(date), offset);
    }

    /**
     * 获取当前天的偏移步数值
     *
     * @param date 日期
     * @return 当前天的偏移步数值
     */
    public static int getOffsetStep(String date) {
        // Returns 0 when no offset was saved or the query fails.
        int offsetStep = CYStepSensorRecord.getOffsetStep(date);
        showLogs("获取偏移步数: " + offsetStep + ", 日期: " + date);
        return offsetStep;
    }

    /**
     * 获取当前天的偏移步数值
     *
     * @param date 日期
     * @return 当前天的偏移步数值
     */
    public static int getOffsetStep(Date date) {
        return getOffsetStep(StepUtils.formatDate(date));
    }

    /*
     * 保存，修改，获取当天其他时分的步数值
     */

    /**
     * 保存当天其他时分的步数
     *
     * @param date       日期
     * @param stepRecord 当天其他时分的步数
     */
    public static void saveStepRecord(String date, Pair<String, Integer> stepRecord) {
        CYStepSensorRecord.saveStepRecords(date, stepRecord);
        // stepRecord must not be null. Its fields are read here after it has already been
        // appended.
        showLogs("存储记录: 日期: " + stepRecord.first + ", 步数: " + String.valueOf(stepRecord.second));
    }

    /**
     * 保存当天其他时分的步数
     *
     * @param date       日期
     * @param stepRecord 当天其他时分的步数
     */
    public static void saveStepRecord(Date date, Pair<String, Integer> stepRecord) {
        saveStepRecord(StepUtils.formatDate(date), stepRecord);
    }

    /**
     * 获取当天其他时分的步数值
     *
     * @param date 日期
     * @return 当天其他时分的步数值
     */
    public static List<Pair<String, Integer>> getStepRecords(String date) {
        List<Pair<String, Integer>> stepRecords = CYStepSensorRecord.getStepRecords(date);
        // An empty list is turned into null, so callers only need to check for null.
        if (stepRecords != null && !stepRecords.isEmpty()) {
            for (int i = 0; i < stepRecords.size(); i++) {
                showLogs("存储数据: 日期: " + stepRecords.get(i).first + ", 步数: " + stepRecords.get(i).second);
            }
        } else
            stepRecords = null;
        return stepRecords;
    }

    /**
     * 获取当天其他时分的步数值
     *
     * @param date 日期
     * @return 当天其他时分的步数值
     */
    public static List<Pair<String, Integer>> getStepRecords(Date date) {
        return getStepRecords(StepUtils.formatDate(date));
    }

    private static void showLogs(String show) {
        LogUtils.logIfEnabled(true);
    }
}
