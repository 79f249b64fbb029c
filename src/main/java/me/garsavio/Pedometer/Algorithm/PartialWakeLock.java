/*
 * Wraps one Android partial wake lock that keeps the CPU running, and getDefault hands out a
 * shared default instance. acquire and release are synchronized; a second acquire while the lock
 * is held is ignored, and both methods do nothing when the app lacks the WAKE_LOCK permission.
 */
package me.garsavio.Pedometer.Algorithm;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;

import me.garsavio.base.GarsavioApp.GarsavioApp;

public class PartialWakeLock {
    private static int instanceCount = 0;
    private static PartialWakeLock defaultInstance = null;
    private PowerManager.WakeLock wakeLock;
    private String name;

    public PartialWakeLock(String name) {
        instanceCount++;
        this.name = name;
    }

    public static synchronized PartialWakeLock getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new PartialWakeLock("Default");
        }
        return defaultInstance;
    }

    public final synchronized void acquire(Context context) {
        if (!isHeld() && hasWakeLockPermission()) {
            wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
            wakeLock.acquire();

        }
    }

    private boolean isHeld() {
        // Held only means a lock object exists; release clears the field, so the same instance can
        // be acquired again afterwards.
        return this.wakeLock != null;
    }

    public final synchronized void release() {
        if (isHeld() && hasWakeLockPermission()) {
            wakeLock.release();
            wakeLock = null;
        }

    }

    private static boolean hasWakeLockPermission() {
        return (GarsavioApp.getInstance().checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED);
    }
}
