/*
 * Holds two public string constants used as application keys.
 */
package me.garsavio.cypedometer.utils;

public class ThirdPartsConsts {
	public static final String firstAppKey = "YOUR_FIRST_APP_KEY";

	public static final String secondAppKey = "YOUR_SECOND_APP_KEY";
}
