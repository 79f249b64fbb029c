/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package me.garsavio.G7Annotation.Utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "G7";

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
