/*
 * Two preference name strings, for background rate and today's counter.
 */
package me.garsavio.Pedometer.consts;

public class PrefsConsts {
    public static final String BACKGROUND_RATE_PREFS = "me.garsavio.pedometer.background_rate_prefs";
    public static final String COUNTER_TODAY_PREFS = "me.garsavio.pedometer.counter_today_prefs";
}
