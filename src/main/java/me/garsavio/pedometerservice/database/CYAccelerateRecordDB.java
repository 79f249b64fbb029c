package me.garsavio.pedometerservice.database;

import java.util.Date;

import me.garsavio.pedometerservice.utils.LogUtils;
import me.garsavio.pedometerservice.utils.StepUtils;

/**
 * Thin wrapper around CYAccelerateRecord. The Date overloads pass through StepUtils.formatDate, so
 * they reach the same row only when string callers use that same format.
 */
public class CYAccelerateRecordDB {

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
        // Because the stored value is a maximum, saving a lower count never reduces it.
        CYAccelerateRecord.saveMaxStep(date, step);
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
        // Returns 0 when nothing is stored for the date.
        int step = CYAccelerateRecord.getMaxStep(date);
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
        CYAccelerateRecord.saveMotionTime(date, motionTime);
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
        return CYAccelerateRecord.getMotionTime(date);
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

    private static void showLogs(String show) {
        LogUtils.logIfEnabled(true);
    }
}
