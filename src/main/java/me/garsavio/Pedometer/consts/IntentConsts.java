/*
 * Holds a single string constant named as an intent filter.
 */
package me.garsavio.Pedometer.consts;

public class IntentConsts {
    public static final String PERSON_INFO_SWITCH_FILTER = "intent_consts.person_info_switch_filter";
}
