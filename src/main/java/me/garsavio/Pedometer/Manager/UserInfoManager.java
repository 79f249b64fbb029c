/*
 * Gives static access to the user's body profile and daily step target, stored in preferences
 * through PedoPreferenceXUtils under the *_KEY names. Supplied or stored values outside their
 * ranges are replaced by defaults. The calorie and distance estimates read height, weight and
 * gender back through the getters, so they always use the sanitised profile.
 */
package me.garsavio.Pedometer.Manager;

import android.content.Context;

import java.math.BigDecimal;

import me.garsavio.GarsavioDoctor.Utility.PedoPreferenceXUtils;
import me.garsavio.base.GarsavioApp.GarsavioApp;

public class UserInfoManager {

	public static final String GENDER_KEY = "data_gender";
	public static final String AGE_KEY = "data_age";
	public static final String WEIGHT_KEY = "data_weight";
	public static final String HEIGHT_KEY = "data_height";
	public static final String STEPS_TARGET_KEY = "data_steps_target";
	public static final int GENDER_MALE = 0;
	public static final int GENDER_FEMALE = 1;
	public static final int GENDER_UNKNOWN = 2;

	public static final int DEFAULT_GENDER = GENDER_UNKNOWN;
	public static final int    DEFAULT_AGE = 25;
	public static final float  DEFAULT_WEIGHT = 60.0f;
	public static final int    DEFAULT_HEIGHT = 165;
	public static final int    DEFAULT_STEPS_TARGET = 5000;

	/**
	 * Captured when the class is first loaded, so the GarsavioApp instance must exist before any
	 * member here is used.
	 */
	private static Context appContext = GarsavioApp.getInstance().getApplicationContext();

	/**
	 * True only when all five keys are present, not just some of them.
	 */
	public static boolean hasUserInfo() {
		return PedoPreferenceXUtils.containsKeys(appContext, new String[]{GENDER_KEY, AGE_KEY, WEIGHT_KEY, HEIGHT_KEY, STEPS_TARGET_KEY});
	}

	public static void saveUserInfo(int gender, int age, float weight, int height, int stepsTarget){
		// One bad value among age, weight and height resets all three to their defaults, while
		// gender and the step target are stored as given.
		if (age <= 0 || weight < 1.0f
				|| height <= 0){
			age = DEFAULT_AGE;
			weight = DEFAULT_WEIGHT;
			height = DEFAULT_HEIGHT;
		}
		PedoPreferenceXUtils.putValues(appContext, GENDER_KEY, Integer.valueOf(gender),
				AGE_KEY, Integer.valueOf(age),
				WEIGHT_KEY, Float.valueOf(weight),
				HEIGHT_KEY, Integer.valueOf(height),
				STEPS_TARGET_KEY, Integer.valueOf(stepsTarget));
	}


	public static int getGender() {
		return PedoPreferenceXUtils.getValue(appContext, GENDER_KEY, Integer.valueOf(DEFAULT_GENDER)).intValue();
	}
	
	public static void setGender(int gender){
		PedoPreferenceXUtils.putValues(appContext, new Object[]{GENDER_KEY, Integer
				.valueOf(gender)});
	}

	private static void setAge(int age) {
		if (age <= 0) {
			age = DEFAULT_AGE;
		}
		PedoPreferenceXUtils.putValues(appContext, new Object[]{AGE_KEY, Integer.valueOf(age)});
	}
	
	public static int getAge(){
		int age = PedoPreferenceXUtils.getValue(appContext, AGE_KEY, Integer.valueOf(DEFAULT_AGE)).intValue();
		// Stored values are checked again on read, so a nonpositive age written elsewhere still
		// comes back as 25.
		if(age <= 0){
			age = DEFAULT_AGE;
		}
		return age;
	}

	public static void setWeight(float weight) {
		if (weight < 1) {
			weight = DEFAULT_WEIGHT;
		}
		PedoPreferenceXUtils.putValues(appContext, new Object[]{WEIGHT_KEY, Float.valueOf(weight)});
	}

	public static float getWeight() {
		float weight = PedoPreferenceXUtils.getValue(appContext, WEIGHT_KEY, Float.valueOf(DEFAULT_WEIGHT)).floatValue();
		if(weight < 1){
			weight = DEFAULT_WEIGHT;
		}
		return weight;
	}

	public static void setHeight(int height) {
		if (height <= 0) {
			height = DEFAULT_HEIGHT;
		}
		PedoPreferenceXUtils.putValues(appContext, new Object[]{HEIGHT_KEY, Integer.valueOf(height)});
	}

	public static int getHeight(){
		int height = PedoPreferenceXUtils.getValue(appContext, HEIGHT_KEY, Integer.valueOf(DEFAULT_HEIGHT)).intValue();
		if(height <= 0){
			height = DEFAULT_HEIGHT;
		}
		return height;
	}

	public static int getStepsTarget() {
		// The step target gets no range check on either write or read.
		return PedoPreferenceXUtils.getValue(appContext, STEPS_TARGET_KEY, Integer.valueOf(DEFAULT_STEPS_TARGET)).intValue();
	}

	private static void setStepsTarget(int stepsTarget) {
		PedoPreferenceXUtils.putValues(appContext, new Object[]{STEPS_TARGET_KEY, Integer.valueOf(stepsTarget)});
	}

	public static int calculateCalories(int stepCount) {
		// For weight 60, height 165 and 10000 steps, burn is about 1.998 and calories about 329.7,
		// truncated to 329. A male profile first takes 85%, giving 280.
		float burn = 3.3304166e-06f * UserInfoManager.getWeight() * stepCount;
		float calories = UserInfoManager.getHeight() * burn;

		if (UserInfoManager.getGender() == UserInfoManager.GENDER_MALE) {
			calories = calories * 0.85f;
		}
		return (int) calories;
	}

	public static float calculateDistance(int stepCount) {
		// The factor is floored at 0.2 for heights below about 161. At height 165 it is about
		// 0.347, so 10000 steps give 3.469, rounded to 3.47.
		float factor = (UserInfoManager.getHeight() - 155.911f) / 26.2f;
		if( factor < 0.2f ) {
			factor = 0.2f;
		}
		// Going through Float.toString gives BigDecimal the short decimal form of the float rather
		// than its exact binary value, so half-up rounding acts on the digits shown.
		String distanceStr = Float
				.toString((factor * stepCount) / 1000);
		float distence = new BigDecimal(distanceStr).setScale(2,
				BigDecimal.ROUND_HALF_UP).floatValue();
		return distence;
	}

	private static float roundToTwoDecimals(float value) {
		return new BigDecimal(Float.toString(value)).setScale(2,
				BigDecimal.ROUND_HALF_UP).floatValue();
	}
}
