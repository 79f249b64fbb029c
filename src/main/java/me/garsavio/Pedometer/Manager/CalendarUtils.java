/*
 * Formats and parses calendar dates as year-month-day strings, and counts the days between
 * Calendar instants. parseDate feeds formatChineseDateFromString and the string overload of
 * daysBetween. formatDate backs isToday, so a string only matches today when it uses the same
 * layout: unpadded year, then two-digit month and day.
 */
package me.garsavio.Pedometer.Manager;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarUtils {
    private static final int MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

    /**
     * Compares text, not dates, so a single-digit month or day written without its leading zero
     * never matches.
     */
    public static boolean isToday(String dateString) {
        return formatDate(Calendar.getInstance()).equals(dateString);
    }

    public static String formatChineseDate(Calendar cal) {
        // Calendar.MONTH is zero-based, hence the +1; the output has month and day but no year.
        return String.format(Locale.getDefault(), "%d月%d日", cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
    }

    public static String formatDate(Calendar calendar) {
        return String.format(Locale.getDefault(), "%d-%02d-%02d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static String formatChineseDateFromString(String string) {
        final Calendar cal = parseDate(string);
        if (cal != null) {
            return formatChineseDate(cal);
        } else {
            return "";
        }
    }

    /**
     * find() accepts the first digits-dash-digits-dash-digits run anywhere in the string. Fields
     * the pattern does not set, such as the hour, keep the current time's values. Returns null
     * when nothing matches.
     */
    public static Calendar parseDate(String dateString) {
        Pattern pattern = Pattern.compile("(\\d+)-(\\d+)-(\\d+)");
        Matcher matcher = pattern.matcher(dateString);
        if (matcher.find()) {
            Calendar calendar = Calendar.getInstance();
            int year = Integer.parseInt(matcher.group(1));
            int month = Integer.parseInt(matcher.group(2)) - 1;
            int day = Integer.parseInt(matcher.group(3));
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            return calendar;
        } else {
            return null;
        }
    }

    public static int daysBetween(Calendar start, Calendar end) {
        // Dividing epoch millis by the day length counts UTC midnights crossed between start and
        // end, not local ones.
        final long t1 = end.getTimeInMillis() / MILLIS_PER_DAY;
        final long t2 = start.getTimeInMillis() / MILLIS_PER_DAY;
        return (int) (t1 - t2);
    }

    private static int daysBetween(String start, String end) {
        final Calendar startDate = parseDate(start);
        final Calendar endDate = parseDate(end);
        return daysBetween(startDate, endDate);
    }

    public static String formatDateIso(Calendar calendar) {
        return String.format(Locale.getDefault(), "%d-%02d-%02d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * True from hour 21 onward by the device's current local clock.
     */
    private static boolean isLateEvening() {
        final Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return (hour >= 21);
    }
}
