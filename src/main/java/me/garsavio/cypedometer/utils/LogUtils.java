/*
 * Holds a constant debug tag and a debug flag fixed at true.
 */
package me.garsavio.cypedometer.utils;

public class LogUtils {
	private static final String debugTag = "DEBUG-WCL: ";
	private static final boolean debugEnabled = true;

	private static void init() {
	}
}
