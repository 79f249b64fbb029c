/*
 * Helpers for Android code: hex-formatting a string's bytes, checking whether a service class is
 * running under this app's uid, and probing for step-counter support. isServiceRunning calls
 * getProcessUid, which finds the uid by matching this process's pid against the running app
 * processes. hasStepCounter requires both the system feature flag and a default step-counter
 * sensor. The methods share no state.
 */
package me.garsavio.cypedometer.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;

public class CommonUtils {

	/**
	 * Formats the bytes of the input as a hex string padded to at least 40 digits.
	 * 
	 * @param input
	 * @return String, or null for empty input
	 */
	public static String toHex40(String input) {
		if (TextUtils.isEmpty(input))
			return null;
		// Signum 1 reads the bytes as a non-negative magnitude, so no minus sign appears; input
		// "A" (byte 0x41) gives 38 zeros followed by 41, and inputs over 20 bytes give more than
		// 40 digits.
		return String.format("%040x", new BigInteger(1, input.getBytes()));
	}

	public static boolean isServiceRunning(Context context, Class<?> clazz) {
		if (context == null)
			return false;

		ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			// Integer.MAX_VALUE asks for every running service rather than a capped list.
			List<ActivityManager.RunningServiceInfo> l = am.getRunningServices(Integer.MAX_VALUE);
			if (l != null && !l.isEmpty()) {
				for (Iterator<ActivityManager.RunningServiceInfo> iter = l.iterator(); iter.hasNext();) {
					ActivityManager.RunningServiceInfo rsi = iter.next();
					// only services running under this process's uid count
					int uid = getProcessUid(context);
					// A match needs both the uid from getProcessUid and a service class name equal
					// to clazz.getName(), the fully qualified name.
					if (uid == rsi.uid && clazz.getName().equals(rsi.service.getClassName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static int getProcessUid(Context context) {
		if (context == null)
			return -1;

		// The calling process's pid is matched against the running app processes to learn its uid;
		// -1 comes back when the context is null or no entry matches.
		int myPid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
			if (l != null && !l.isEmpty()) {
				for (Iterator<ActivityManager.RunningAppProcessInfo> iter = l.iterator(); iter.hasNext();) {
					ActivityManager.RunningAppProcessInfo rpi = iter.next();
					if (rpi.pid == myPid)
						return rpi.uid;
				}
			}
		}
		return -1;
	}

	private static boolean hasStepCounter(Context context) {
		if (context == null)
			return false;
		Context appContext = context.getApplicationContext();
		// The step-counter sensor type exists only from API 19, so earlier versions report false
		// before the package manager is queried.
		if (Build.VERSION.SDK_INT < 19)
			return false;

		boolean isPackageFeatured = false;
		Sensor sensor = null;
		try {
			isPackageFeatured = appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
			SensorManager sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An exception during the lookups, such as a null SensorManager, is printed and leaves the
		// defaults in place, so the result is false.
		return isPackageFeatured && sensor != null;
	}

}
