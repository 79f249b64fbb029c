/*
 * Keeps the avatar and banner image URLs, and whether each one was customised, in a private
 * preferences file behind a lazily created singleton. Getters read the file directly and return
 * null or false when a key is unset. Each setter writes one key with apply, which writes to disk
 * asynchronously, while reads in the same process see the new value at once.
 */
package me.garsavio.GarsavioDoctor.Utility;

import android.content.Context;
import android.content.SharedPreferences;

/** The avatar and banner images that the user chose, kept in SharedPreferences. */
public class SharedPreferenceUtility {
    private static final String PREFS_NAME = "me.garsavio.pedometer.images";
    private static SharedPreferenceUtility instance;

    private final SharedPreferences prefs;

    private SharedPreferenceUtility(Context context) {
        // Uses the application context, so the singleton doesn't keep alive an activity that
        // passed itself in.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads can't create two instances. Only the first call's context is
     * used; later contexts are ignored.
     */
    public static synchronized SharedPreferenceUtility getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceUtility(context);
        }
        return instance;
    }

    public String getAvatarUrl() {
        return prefs.getString("avatar_url", null);
    }

    public void setAvatarUrl(String url) {
        prefs.edit().putString("avatar_url", url).apply();
    }

    public boolean isAvatarCustom() {
        return prefs.getBoolean("avatar_custom", false);
    }

    public void setAvatarCustom(boolean custom) {
        prefs.edit().putBoolean("avatar_custom", custom).apply();
    }

    public String getBannerUrl() {
        return prefs.getString("banner_url", null);
    }

    public void setBannerUrl(String url) {
        prefs.edit().putString("banner_url", url).apply();
    }

    public boolean isBannerCustom() {
        return prefs.getBoolean("banner_custom", false);
    }

    public void setBannerCustom(boolean custom) {
        prefs.edit().putBoolean("banner_custom", custom).apply();
    }
}
