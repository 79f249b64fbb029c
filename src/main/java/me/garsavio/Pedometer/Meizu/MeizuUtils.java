package me.garsavio.Pedometer.Meizu;

import android.app.ActionBar;
import android.os.Build;

/** Meizu phones get their own main screen, with the framework action bar and its menu. */
public class MeizuUtils {
    private static boolean isMeizu() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static Class<?> getMainActivityClass() {
        return isMeizu() ? PedometerActivity.class : me.garsavio.Pedometer.PedometerActivity.class;
    }

    public static Class<?> getHomeActivityClass() {
        return getMainActivityClass();
    }

    public static void setupActionBar(ActionBar actionBar) {
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
    }
}
