/*
 * Stores and reads int and float values in the default SharedPreferences. putValues takes
 * alternating keys and values and applies them all through one editor at the end. The two getValue
 * overloads are chosen by the static type of the default, and containsKeys checks that every key
 * is present.
 */
package me.garsavio.GarsavioDoctor.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Typed values in the default preferences, written in pairs: key, value, key, value... */
public class PedoPreferenceXUtils {

    public static boolean containsKeys(Context context, String[] keys) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        for (String key : keys) {
            if (!prefs.contains(key)) {
                // Returns false at the first absent key; an empty array gives true.
                return false;
            }
        }
        return true;
    }

    /** Integers and floats, each under the key before it. */
    public static void putValues(Context context, Object... keysAndValues) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else {
                // Any value that is not a Float is cast to Integer, so another type throws
                // ClassCastException before apply and nothing from the call is written.
                editor.putInt(key, (Integer) value);
            }
        }
        editor.apply();
    }

    public static Integer getValue(Context context, String key, Integer defaultValue) {
        // The key must hold an int, because SharedPreferences throws ClassCastException when a
        // float is stored under it.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static Float getValue(Context context, String key, Float defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, defaultValue);
    }
}
