/*
 * Static helpers that report whether one of this app's services is running, whether the device has
 * a usable hardware step counter, screen state, package and process presence and emulator markers,
 * and that format dates, times and durations. The service and process checks read
 * ActivityManager's running lists and return false, not an exception, for a null context, a
 * missing ActivityManager or an empty list. Each date formatter and parser builds its own
 * SimpleDateFormat per call with an English locale, so the output does not depend on the device
 * language.
 */
package me.garsavio.pedometerservice.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static java.util.concurrent.TimeUnit.HOURS;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;

public class StepUtils {
    private static final String MEIZU_MX4_PRO_MODEL = "Meizumx4pro";

    public static boolean isServiceRunning(Context context, Class<?> service) {
        if (context == null) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }

        List<ActivityManager.RunningServiceInfo> running = am.getRunningServices(Integer.MAX_VALUE);
        if ((null == running) || running.isEmpty()) {
            return false;
        }

        for (ActivityManager.RunningServiceInfo info : running) {
            // A match needs both the class name and this app's uid, so a service with the same
            // class name in another app does not count; when getCurrentUid returns -1 nothing
            // matches.
            if ((getCurrentUid(context) == info.uid) && (service.getName().equals(info.service.getClassName()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds this process's uid by locating its pid among the running app processes; -1 means no
     * context, no ActivityManager, no list or no entry with that pid.
     */
    private static int getCurrentUid(Context context) {
        if (null == context) {
            return -1;
        }

        int myPid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return -1;
        }

        List<ActivityManager.RunningAppProcessInfo> allPid = am.getRunningAppProcesses();
        if ((null == allPid) || allPid.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < allPid.size(); i++) {
            if (allPid.get(i).pid == myPid) {
                return allPid.get(i).uid;
            }
        }
        return -1;
    }

    public static String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return sdf.format(date);
    }

    /**
     * Returns null when the text does not match yyyy-MM-dd, after printing the stack trace.
     */
    private static Date parseDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * daysAgo is negated and added to DAY_OF_YEAR, which Calendar carries across month and year
     * ends: daysAgo 3 gives the date three days before base, and a negative value moves forward.
     */
    private static String formatDaysAgo(String base, int daysAgo) {
        Date baseDate = parseDate(base);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        c.setTime(baseDate);
        c.add(Calendar.DAY_OF_YEAR, daysAgo * -1);
        return sdf.format(c.getTime());
    }

    private static String formatDateDaysAgo(Date baseDate, int daysAgo) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        c.setTime(baseDate);
        c.add(Calendar.DAY_OF_YEAR, daysAgo * -1);
        return sdf.format(c.getTime());
    }

    /**
     * Same shift as formatDateDaysAgo, but prints MM-dd without a year.
     */
    private static String formatShortDateDaysAgo(Date baseDate, int daysAgo) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        c.setTime(baseDate);
        c.add(Calendar.DAY_OF_YEAR, daysAgo * -1);
        return sdf.format(c.getTime());
    }

    /**
     * True only when all four tests pass in order: a non-null context, a manufacturer and model
     * other than the one excluded pair, an SDK level of at least KITKAT, and both the step-counter
     * system feature and a default TYPE_STEP_COUNTER sensor. The receivers use the result to
     * choose between the step-counter and accelerometer paths.
     */
    public static boolean isStepCounterAvailable(Context context) {
        if (context == null) {
            return false;
        }

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // Manufacturer and model are joined with one space and compared exactly, so any difference
        // in capitals or spacing is not excluded.
        String manufacturer_model = manufacturer + " " + model;
        if (!TextUtils.isEmpty(manufacturer_model) && (manufacturer_model.equals("Meizu MX4 Pro"))) {
            LogUtils.log();
            return false;
        }

        context = context.getApplicationContext();

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }

        boolean hasFeature = false;
        Sensor sensor = null;
        // An exception while querying leaves hasFeature false or sensor null, so the method
        // reports no step counter instead of failing.
        try {
            hasFeature = context.getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_SENSOR_STEP_COUNTER);
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return hasFeature && (sensor != null);
    }

    public static String formatDateTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return sdf.format(date);
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager)context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from KITKAT_WATCH on; older releases fall back to isScreenOn.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? pm.isInteractive() : pm.isScreenOn();
    }

    /**
     * Each field subtracts the whole units above it: 3725000 ms gives 1 hour, 62 - 60 = 2 minutes
     * and 3725 - 3720 = 5 seconds, so "01:02:05"; hours do not wrap at 24, so 90000000 ms prints
     * "25:00:00".
     */
    public static String formatDuration(long durationMillis) {
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d",
                MILLISECONDS.toHours(durationMillis),
                MILLISECONDS.toMinutes(durationMillis) -
                        HOURS.toMinutes(MILLISECONDS.toHours(durationMillis)),
                MILLISECONDS.toSeconds(durationMillis) -
                        MINUTES.toSeconds(MILLISECONDS.toMinutes(durationMillis))
        );
    }

    public static String formatDateTimeMillis(long dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return sdf.format(new Date(dateTime));
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        if ((context == null) || TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which becomes false; a normal return means installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static boolean isProcessRunning(String processName, Context context) {
        if ((context == null) || TextUtils.isEmpty(processName)) {
            return false;
        }

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> runningProcessesInfo = manager.getRunningAppProcesses();
        if ((null == runningProcessesInfo) || runningProcessesInfo.isEmpty()) {
            return false;
        }

        for (int i = 0; i < runningProcessesInfo.size(); i++) {
            // Names are compared exactly and case-sensitively.
            if (runningProcessesInfo.get(i).processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmulator() {
        new StringBuilder("Build.FINGERPRINT: ").append(Build.FINGERPRINT)
                .append(", Build.MODEL: ").append(Build.MODEL)
                .append(", Build.MANUFACTURER: ").append(Build.MANUFACTURER)
                .append(", Build.BRAND: ").append(Build.BRAND)
                .append(", Build.DEVICE: ").append(Build.DEVICE)
                .append(", Build.PRODUCT: ").append(Build.PRODUCT);

        // Any one marker is enough to return true. The fingerprint is lower-cased before the
        // test-keys check, so that check ignores case, and a generic brand counts only when the
        // device name also starts with generic.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }
}
