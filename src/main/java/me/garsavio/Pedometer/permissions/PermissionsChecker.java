/*
 * Keeps an application context for permission checks. Two private static helpers return false.
 */
package me.garsavio.Pedometer.permissions;

import android.content.Context;

public class PermissionsChecker {

    private static final String TAG = "DEBUG-DEV: " + PermissionsChecker.class.getSimpleName();

    private static boolean isPermissionBlocked() {
        boolean result = false;
        return result;
    }

    private static boolean isPermissionGranted() {
        return false;
    }

    private final Context context;

    public PermissionsChecker(Context context) {
        // Storing the application context means the checker does not hold on to a short-lived
        // Activity context.
        this.context = context.getApplicationContext();
    }

}
