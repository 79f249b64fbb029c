/*
 * Reads raw resources as text and converts between dp and pixels with display metrics cached in a
 * static field. Each metric accessor calls initMetrics first, so the metrics come from the
 * application context of the first caller and are not read again.
 */
package me.garsavio.Assistant.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

public class ResUtils {

    private static String readRawResource(Context context, int rawResource) {
        String result = null;
        try {
            InputStream in = context.getResources().openRawResource(rawResource);
            // One read into a buffer sized by available(); the result stays null if an IOException
            // is thrown.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            result = new String(buffer);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int dpToPx(Context context, float dp) {
        // The cast truncates toward zero: density 2.75 and 10 dp give 27.5, so 27 px.
        return (int) (getDensity(context) * dp);
    }

    private static int pxToDp(Context context, float px) {
        return (int) (px / getDensity(context));
    }

    private static float getDensity(Context context) {
        initMetrics(context);
        return displayMetrics.density;
    }

    private static DisplayMetrics displayMetrics;

    private static void initMetrics(Context context) {
        if (displayMetrics == null) {
            // Only the application context is used, so the cached metrics are not tied to the
            // caller's activity.
            context = context.getApplicationContext();
            displayMetrics = context.getResources().getDisplayMetrics();
        }
    }

    public static int getScreenWidth(Context context) {
        initMetrics(context);
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        initMetrics(context);
        return displayMetrics.heightPixels;
    }
}
