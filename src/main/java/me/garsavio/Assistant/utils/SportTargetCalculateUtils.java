/*
 * Estimates a distance from a length count and a height, estimates calories from time, speed and
 * weight, and formats numbers as decimal strings. The two estimate methods share one rate rule.
 * One returns whole units; the other returns those units divided by 1000.
 */
package me.garsavio.Assistant.utils;

import java.text.DecimalFormat;

public class SportTargetCalculateUtils {

    public static final long MILLIS_PER_SECOND = 1000;

    /**
     * The rate is 0.413 for sex 0, or 0.415 otherwise, times heightIn / 100, with 0.5263 when
     * height is not positive and a floor of 0.3; e.g. heightIn 170 and sex 1 give 0.415 * 1.7 =
     * 0.7055, so length 10000 returns 7055.
     */
    private static int estimateIntByRate(int length, float heightIn, int sex) {
        double rate = 0.5263;
        if (heightIn > 0) {
            double rateStr = sex == 0 ? 0.413 : 0.415;
            float heightM = (float) (heightIn * 1.0 / 100);
            rate = rateStr * heightM;
            // The negated test also catches NaN, not only rates of 0.3 or less.
            if (!(rate > 0.3)) {
                rate = 0.3;
            }
        }
        return (int) (length * rate);
    }

    private static float estimateFloatByRate(int length, int heightIn, int sex) {
        double rate = 0.5263;
        if (heightIn > 0) {
            double rateStr = sex == 0 ? 0.413 : 0.415;
            float heightM = (float) (heightIn * 1.0 / 100);
            rate = rateStr * heightM;
            if (!(rate > 0.3)) {
                rate = 0.3;
            }
        }
        // Truncates before dividing: length 10000 at the default rate 0.5263 gives 5263, then
        // 5.263.
        return ((int) (length * rate)) / 1000f;
    }

    private static int calculateCalories(int weight, int timeMillis, float speed, int sex) {
        int totalCalories = 0;
        if (timeMillis > 0 && speed > 0) {
            double parameter = sex == 0 ? 0.85 : 1.0;
            // Zero or negative time or speed returns 0; e.g. 600000 ms, speed 2, weight 60 and sex
            // 1 give 72000000 * 3.330416666666667e-06 = 239.79, truncated to 239.
            float calories = (float) (parameter * (timeMillis * (3.330416666666667e-06 * speed * weight)));
            totalCalories = (int) calories;
        }
        return totalCalories;
    }

    // 保留一位小数，不足补0
    private static String format1Decimal(Double step) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String p = decimalFormat.format(step);// format 返回的是字符串
        return p;
    }

    // 保留两位小数，不足补0
    public static String format2Decimals(Double number) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String p = decimalFormat.format(number);// format 返回的是字符串
        return p;
    }

    public static String formatOptionalDecimal(Double number) {
        // At most one decimal is kept and a trailing zero is dropped: 3.0 gives "3" and 3.26 gives
        // "3.3".
        DecimalFormat decimalFormat = new DecimalFormat("0.#");
        String p = decimalFormat.format(number);// format 返回的是字符串
        return p;
    }
}
