/*
 * Builds the daily step history from the per-day files PedometerFileManager lists, converting
 * between yyyy-MM-dd strings and dates along the way. getStepHistory takes the first and last
 * visible file names as the date range and clamps the end to today. It then walks back one day at
 * a time, reading each day's data and keeping its last value. The single instance captures the
 * StepCounterManager and PedometerFileManager singletons at creation and shares one English-locale
 * formatter for all output.
 */
package me.garsavio.Pedometer.Manager;

import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import me.garsavio.Pedometer.utils.AppUtils;

public class DateManager {
    private static final String logTag = "DEBUG-WCL: " + DateManager.class.getSimpleName();
    private static DateManager instance = null;

    private final StepCounterManager stepCounterManager = StepCounterManager.getInstance();
    private final PedometerFileManager fileManager = PedometerFileManager.getInstance();

    /**
     * A fixed English locale keeps formatted dates independent of the device locale, so they line
     * up with the stored file names.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    private DateManager() {
    }

    public static DateManager getInstance() {
        if (instance == null) {
            instance = new DateManager();
        }
        return instance;
    }

    /**
     * Returns null when no usable files exist. Otherwise returns a list ordered newest first, with
     * one pair per calendar day in the range. Days without a file are included too and get
     * whatever readDailyData returns for that date.
     */
    public final ArrayList<Pair<String, Integer>> getStepHistory() {
        final String[] fileList = fileManager.getFileNames();
        final ArrayList<String> filteredFiles = new ArrayList<>();
        for (int i = 0; i < fileList.length; i += 1) {
            // Names beginning with a dot, such as hidden files, are skipped.
            if (!fileList[i].startsWith(".")) {
                filteredFiles.add(fileList[i]);
            }
        }
        if (filteredFiles.size() <= 0) return null;

        // The range is taken from list position, so it is only right if getFileNames lists names
        // in date order.
        final String firstDate = filteredFiles.get(0);
        String endDate = filteredFiles.get(filteredFiles.size() - 1);

        // A file dated after now would otherwise start the walk in the future, so today's date
        // replaces it.
        if (isFuture(endDate)) {
            endDate = dateFormat.format(new Date());
        }

        // Example: if the end date is three days after the first date, segmentDays is 3. The loop
        // below then yields four entries, from the end date back to the first date.
        final long segmentDays = daysBetween(firstDate, endDate);
        final ArrayList<Integer> stepHistory = new ArrayList<>();
        final ArrayList<String> datestrings = new ArrayList<>();

        // Walks backwards from the end date, one day per step
        for (int t = 0; t < segmentDays + 1; t += 1) {
            final String date = getDateDaysAgo(endDate, t);
            final PedometerDailyData dailyData = fileManager.readDailyData(date);

            final int dailyStep = dailyData.getLastValue();
            stepHistory.add(dailyStep);
            datestrings.add(date);
        }

        final ArrayList<Pair<String, Integer>> history = new ArrayList<>();
        for (int i = 0; i < stepHistory.size(); i += 1) {
            final Pair<String, Integer> pair = Pair.create(datestrings.get(i), stepHistory.get(i));
            history.add(pair);
        }
        return history;
    }

    private static long daysBetween(String startDateString, String endDateString) {
        final Date startDate = AppUtils.parseDate(startDateString);
        final Date endDate = AppUtils.parseDate(endDateString);
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        startCal.setTime(startDate);
        endCal.setTime(endDate);

        // Adding the zone and DST offsets measures both instants in local wall-clock time. That
        // way a daylight-saving shift between them cannot leave the difference an hour short of a
        // whole day before the integer division truncates it.
        long startMillis = startCal.getTimeInMillis() + startCal.get(Calendar.ZONE_OFFSET) + startCal.get(Calendar.DST_OFFSET);
        long endMillis = endCal.getTimeInMillis() + endCal.get(Calendar.ZONE_OFFSET) + endCal.get(Calendar.DST_OFFSET);
        return (endMillis - startMillis) / (24 * 60 * 60 * 1000);
    }

    public final String getDateDaysAgo(String dateString, int daysAgo) {
        final Date date = AppUtils.parseDate(dateString);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add rolls across month and year boundaries, so stepping back one day from the
        // first of a month gives the previous month's last day.
        calendar.add(Calendar.DAY_OF_YEAR, (-1) * daysAgo);
        date.setTime(calendar.getTime().getTime());
        return dateFormat.format(date);
    }

    private static boolean isFuture(String dateString) {
        final Date date = AppUtils.parseDate(dateString);
        final Date today = new Date();
        // Compares instants, so the result depends on the time of day the parsed date carries, not
        // only its calendar day.
        return date.getTime() > today.getTime();
    }

    private static int getDayOfMonth(String dateString) {
        final Date date = AppUtils.parseDate(dateString);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    private static Pair<String, String> getWeekdayAndDay(String dateString) {
        final Date date = AppUtils.parseDate(dateString);
        // Yields the English three-letter weekday abbreviation, paired below with the unpadded day
        // of month.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE", Locale.ENGLISH);
        String weekDay = formatter.format(date);

        final Date dd = AppUtils.parseDate(dateString);
        Calendar cal = Calendar.getInstance();
        cal.setTime(dd);
        String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));

        return Pair.create(weekDay, day);
    }
}
