/*
 * Small static helpers for dates, screen density and network state; both network checks ask
 * NetworkHelper.
 */
package me.garsavio.Pedometer.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.garsavio.Pedometer.Base.network.NetworkHelper;
import me.garsavio.base.GarsavioApp.GarsavioApp;

public class AppUtils {

    /** A "yyyy-MM-dd" date, or null when it can't be read. */
    public static Date parseDate(String date) {
        try {
            // Locale.US keeps parsing independent of the device locale. Parsing is lenient, so a
            // month of 13 rolls into the next year instead of failing.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        } catch (ParseException | NullPointerException e) {
            // A null string reaches this point as a NullPointerException and is returned as null.
            return null;
        }
    }

    public static float getDensity() {
        return GarsavioApp.getAppContext().getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel, so 10dp at density 1.5 gives 15.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isNetworkConnected() {
        return NetworkHelper.isNetworkAvailable();
    }

    public static boolean isNetworkAvailable() {
        return NetworkHelper.isNetworkAvailable();
    }
}
