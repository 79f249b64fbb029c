/*
 * Supplies a wheel picker with one day of times in five-minute steps, 288 rows from "00:00" to
 * "23:55". A row index is hour * 12 + slot, where the slot picks a minute from minuteValues.
 * getHour and getMinute split an index back into its parts, and getSlotForTime goes the other way,
 * rounding the minute up to a five-minute mark.
 */
package me.garsavio.Assistant.data;

import java.util.Calendar;

import me.garsavio.Assistant.widget.wheel.WheelAdapter;

public class SleepDateAdapter implements WheelAdapter {
    /**
     * Must equal the length of minuteValues, because the slot computed from it indexes that array.
     */
    private static final int slotsPerHour = 12;  // 每12格为一小时
    private static int[] minuteValues = { 0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55 };

    @Override
    public final int getItemsCount() {
        // 从 00:00 - 24:00
        return slotsPerHour * 24;
    }

    @Override
    public final int getMinIndex() {
        return 0;
    }

    @Override
    public final String getItem(int index) {
        // For index 215: hour = 215 / 12 = 17 and slot = 215 % 12 = 11, giving minute 55 and the
        // text "17:55". A negative index makes the slot negative and the array read throws.
        int hour = (index / slotsPerHour) % 24;
        int slot = index % slotsPerHour;
        StringBuffer timeString = new StringBuffer();
        if (hour < 10) {
            timeString.append("0").append(hour);
        } else {
            timeString.append(hour);
        }
        timeString.append(":");
        if (minuteValues[slot] < 10) {
            timeString.append("0").append(minuteValues[slot]);
        } else {
            timeString.append(minuteValues[slot]);
        }
        return timeString.toString();
    }

    /**
     * Format time.
     * 0   ---> 00:00
     * 144 ---> 12:00
     */
    private static String formatTime(int index) {
        int hour = (index / slotsPerHour) % 24;
        int slot = index % slotsPerHour;
        StringBuffer timeString = new StringBuffer();
        if (hour < 10) {
            timeString.append("0").append(hour);
        } else {
            timeString.append(hour);
        }
        timeString.append(":");
        if (minuteValues[slot] < 10) {
            timeString.append("0").append(minuteValues[slot]);
        } else {
            timeString.append(minuteValues[slot]);
        }
        return timeString.toString();
    }

    /**
     * Get hour.
     * 2       ---> 0
     * 145     ---> 12
     * 215     ---> 17
     */
    public static int getHour(int index) {
        return (index / slotsPerHour)  % 24;
    }

    /**
     * Minute = minuteValues[index % slotsPerHour].
     * e.g: Index = 5, the minute shall be 25.
     */
    public static int getMinute(int index) {
        return minuteValues[index % slotsPerHour];
    }

    /**
     * Get current index.
     */
    private static int getCurrentSlot() {
        final Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        return hour * slotsPerHour + findSlotAtOrAfter(minute);
    }

    /**
     * Get specific slot.
     */
    public static int getSlotForTime(long ms) {
        // Uses the device's default time zone, so the same millisecond value can map to different
        // rows in different zones.
        final Calendar now = Calendar.getInstance();
        now.setTimeInMillis(ms);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        return hour * slotsPerHour + findSlotAtOrAfter(minute);
    }

    /**
     * Rounds up: minute 7 gives slot 2 (:10) and minute 55 gives slot 11. Minutes 56 to 59 find no
     * slot and are clamped to 11, so they round down to :55 instead of moving into the next hour.
     */
    private static int findSlotAtOrAfter (int minute) {
        int i;
        for (i = 0; i < slotsPerHour; i++) {
            if (minuteValues[i] >= minute) {
                break;
            }
        }
        if (i == slotsPerHour) {
            i--;
        }
        return i;
    }

}
