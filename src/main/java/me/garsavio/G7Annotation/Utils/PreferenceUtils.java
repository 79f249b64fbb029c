/*
 * Gives typed access to SharedPreferences: get, set and getPreference use the default file, and
 * getFrom and setTo use a private named file. Every read goes through read, which takes the raw
 * value from getAll and casts it to the default's type. Every write goes through write, which
 * picks the editor method by the value's runtime type and applies the change asynchronously.
 */
package me.garsavio.G7Annotation.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

/** Reads and writes values in the default SharedPreferences, or in a named file (getFrom/setTo). */
public class PreferenceUtils {

    public static <T> T get(Context context, String key, T defValue) {
        return read(PreferenceManager.getDefaultSharedPreferences(context), key, defValue);
    }

    public static void set(Context context, String key, Object value) {
        write(PreferenceManager.getDefaultSharedPreferences(context), key, value);
    }

    public static <T> T getFrom(Context context, String prefsName, String key, T defValue) {
        return read(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE), key, defValue);
    }

    /** keyValues are pairs: key, value, key, value... */
    public static void setTo(Context context, String prefsName, Object... keyValues) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Only full pairs are written, so a trailing key without a value is ignored: 5 arguments
        // write 2 pairs.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            write(prefs, String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
    }

    public static Object getPreference(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getAll().get(key);
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(SharedPreferences prefs, String key, T defValue) {
        Object value = prefs.getAll().get(key);
        // SharedPreferences has no double type, so write stores a Double as its toString text. For
        // example, 2.5 is saved as "2.5" and comes back here as 2.5; text that is not a number
        // makes Double.valueOf throw NumberFormatException.
        if (defValue instanceof Double && value instanceof String) {
            return (T) Double.valueOf((String) value);
        }
        // The cast is unchecked, so a stored value of another type than T fails only where the
        // caller uses it as T.
        return value == null ? defValue : (T) value;
    }

    @SuppressWarnings("unchecked")
    private static void write(SharedPreferences prefs, String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // A null value removes the key instead of storing anything.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            // Any Set is stored as a string set through an unchecked cast, so its elements are
            // taken to be Strings.
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Every other type, Double and String included, is stored as its toString text.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
