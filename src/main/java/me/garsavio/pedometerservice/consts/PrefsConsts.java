package me.garsavio.pedometerservice.consts;

/**
 * 存储常量
 */
public class PrefsConsts {
    /**
     * Prefs Key
     */
    public static final String
            CURRENT_DATE_PREFS = "me.garsavio.pedometer.prefs_consts.current_date_prefs",// 当前日期
            LOCK_SCREEN_ACCELERATE_RATE_PREFS = "me.garsavio.pedometer.prefs_consts.lock_screen_accelerate_rate_prefs",// 锁屏加速器乘系数
            SET_OFFSET_ONCE_PREFS = "me.garsavio.pedometer.prefs_consts.set_offset_once_prefs",// 是否重新设置过偏移
            SWITCH_WAKE_LOCK_PREFS = "me.garsavio.pedometer.prefs_consts.switch_wake_lock_prefs", // 是否开启WakeLock
            SWITCH_SHOW_LOGS_PREFS = "me.garsavio.pedometer.prefs_consts.switch_show_logs_prefs",
            SWITCH_SHOW_NOTIFICATION_PREFS = "me.garsavio.pedometer.prefs_consts.switch_show_notification_prefs";
}
