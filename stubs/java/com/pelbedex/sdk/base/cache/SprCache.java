/* Stand-in for the com.pelbedex ad SDK, which no registry serves: called members only. No ad is ever delivered. */
package com.pelbedex.sdk.base.cache;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's key-value cache in SharedPreferences. */
public class SprCache {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.pelbedex.sdk", Context.MODE_PRIVATE);
    }

    public static String getSprString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean saveSprString(Context context, String key, String value) {
        return prefs(context).edit().putString(key, value).commit();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
