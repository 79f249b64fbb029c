/*
 * Holds the pedometer's static settings: a fixed step-algorithm choice, a process-wide running
 * flag, and two on/off switches kept in the default shared preferences under fixed keys. Setters
 * write the switches with apply(), and the readers return false for a null context or a missing
 * key, so both switches count as off until first set.
 */
package me.garsavio.pedometerservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import me.garsavio.pedometerservice.managers.StepDataManager;
import me.garsavio.pedometerservice.utils.LogUtils;

public class ConfigConst {
    public final static boolean ENABLED_FLAG = true;
    public final static boolean DISABLED_FLAG = false;

    /**
     * AUTO picks the hardware step counter when the device has one and the accelerometer
     * otherwise; SCS and AS force one source; ALL falls to the service's default branches and runs
     * both.
     */
    public enum AlgorithmEnum {
        AUTO, SCS, AS, ALL,
    }

    private static final String TAG = ConfigConst.class.getSimpleName();

    // 计步算法的选择
    public final static AlgorithmEnum ALGORITHM = AlgorithmEnum.AUTO;

    /**
     * Lives only in memory and is reached only through setRunning and getRunning, so it is false
     * again in every new process.
     */
    private static boolean running = false;

    public static void setWakeLockEnabled(Context context, boolean flag) {
    	PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("me.garsavio.pedometer.prefs_consts.switch_wake_lock_prefs", flag)
                .apply();
    }

    public static void setRunning(boolean flag) {
        running = flag;
    }

    public static void setShowNotificationEnabled(Context context, boolean flag) {
		PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
				.putBoolean("me.garsavio.pedometer.prefs_consts.switch_show_notification_prefs", flag)
                .apply();
        // Turning notifications on also starts the step data manager and pushes every current
        // result at once; turning them off only stores the flag.
        if (flag) {
            StepDataManager.getInstance(context).start();
            StepDataManager.getInstance(context).sendAllResults();
        }
    }

    public static boolean isWakeLockEnabled(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        new StringBuilder("设置: ")
                .append(settings.getBoolean("me.garsavio.pedometer.prefs_consts.switch_wake_lock_prefs", false) ? "YES" : "NO");
        LogUtils.log();
        return settings.contains("me.garsavio.pedometer.prefs_consts.switch_wake_lock_prefs")
                && settings.getBoolean("me.garsavio.pedometer.prefs_consts.switch_wake_lock_prefs", false);
    }

    public static boolean isShowNotificationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.contains("me.garsavio.pedometer.prefs_consts.switch_show_notification_prefs")
                && settings.getBoolean("me.garsavio.pedometer.prefs_consts.switch_show_notification_prefs", false);
    }

    public static boolean getRunning() {
        return running;
    }
}
