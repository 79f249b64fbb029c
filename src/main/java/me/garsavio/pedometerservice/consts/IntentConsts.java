/*
 * Collects the string keys shared by the components that exchange broadcasts and intent extras
 * about step sensor values, accelerometer readings, motion time, offsets, timers and settings
 * switches.
 */
package me.garsavio.pedometerservice.consts;

/**
 * Only static string constants live here, so the class is used by name and never needs an
 * instance.
 */
public class IntentConsts {

    /**
     * The _FILTER constants and the _EXTRA constants form two groups. A sender and its receiver
     * must use the identical string, because lookups compare the text exactly, so changing any
     * value breaks the match for both sides. Most keys share one package-style prefix, while the
     * step sensor extras use an intent_consts. prefix. Each value only needs to be distinct from
     * the others in its group.
     */
    public static final String
            SWITCH_SHOW_LOGS_EXTRA = "me.garsavio.pedometer.switch_show_logs_extra",
            SWITCH_SHOW_NOTIFICATION_EXTRA = "me.garsavio.pedometer.switch_show_notification_extra",
            MIDNIGHT_ALARM_FILTER = "me.garsavio.pedometer.midnight_alarm_filter",
            SERVICE_ALIVE_ALARM_FILTER = "me.garsavio.pedometer.service_alive_alarm_filter",
            STEP_COUNTER_SENSOR_VALUE_FILTER = "me.garsavio.pedometer.step_counter_sensor_value_filter",
            CY_STEP_SENSOR_VALUE_EXTRA = "intent_consts.cy_step_sensor_value_extra",
            TRUE_STEP_SENSOR_VALUE_EXTRA = "intent_consts.true_step_sensor_value_extra",
            OFFSET_STEP_SENSOR_VALUE_EXTRA = "intent_consts.offset_step_sensor_value_extra",
            MIDNIGHT_STEP_SENSOR_VALUE_EXTRA = "intent_consts.midnight_step_sensor_value_extra",
            STORE_STEP_SENSOR_VALUE_EXTRA = "intent_consts.store_step_sensor_value_extra",
            MOTION_TIME_STEP_SENSOR_EXTRA = "intent_consts.motion_time_step_sensor_extra",
            TIME_CHANGE_FILTER = "me.garsavio.pedometer.time_change_filter",
            SYSTEM_TIMER_FILTER = "me.garsavio.pedometer.system_timer_filter",
            MAIN_STEP_PAGE_FILTER = "me.garsavio.pedometer.main_step_page_filter",
            ACCELERATE_SENSOR_VALUE_FILTER = "me.garsavio.pedometer.accelerate_sensor_value_filter",
            CY_ACCELERATE_SENSOR_VALUE_EXTRA = "me.garsavio.pedometer.cy_accelerate_sensor_value_extra",
            CY_ACCELERATE_SENSOR_RATE_EXTRA = "me.garsavio.pedometer.cy_accelerate_sensor_rate_extra",
            CY_ACCELERATE_SENSOR_STORE_STEP_EXTRA = "me.garsavio.pedometer.cy_accelerate_sensor_store_step_extra",
            ACCELERATE_SENSOR_SCREEN_OFF_RATE_EXTRA = "me.garsavio.pedometer.accelerate_sensor_screen_off_rate_extra",
            MOTION_TIME_ACCELERATE_EXTRA = "e.garsavio.pedometer.motion_time_accelerate_extra",
            SYSTEM_START_TIME_EXTRA = "me.garsavio.pedometer.system_start_time_extra",
            SYSTEM_ALIVE_TIME_EXTRA = "me.garsavio.pedometer.system_alive_time_extra",
            SET_OFFSET_DATA_FILTER = "me.garsavio.pedometer.set_offset_data_filter",
            SCS_OFFSET_DATA_EXTRA = "me.garsavio.pedometer.scs_offset_data_extra",
            SET_MOTION_TIME_FILTER = "me.garsavio.pedometer.set_motion_time_filter",
            SCS_MOTION_TIME_EXTRA = "me.garsavio.pedometer.scs_motion_time_extra",
            ALGORITHM_SET_PARAMETERS_FILTER = "me.garsavio.pedometer.algorithm_set_parameters_filter",
            SWITCH_WAKE_LOCK_EXTRA = "me.garsavio.pedometer.switch_wake_lock_extra";
}
