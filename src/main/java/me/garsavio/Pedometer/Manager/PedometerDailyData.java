/*
 * Holds one day's readings as a list. updateValue keeps the list non-decreasing from any updated
 * index onward, and getLastValue gives the newest reading or zero.
 */
package me.garsavio.Pedometer.Manager;

import java.util.ArrayList;

public class PedometerDailyData {
    public String key = "";
    public long time = 0;
    public ArrayList<Integer> values = new ArrayList<>();
    public long lastUpdate = 0;

    public final int getLastValue() {
        return (values == null || values.size() == 0) ? 0 : values.get(values.size() - 1);
    }

    public final void updateValue(int index, int input) {
        final int lastValue = getLastValue();

        // Pads with the current last value; for example, [5, 8] updated at index 3 with 10 becomes
        // [5, 8, 8, 8] here and [5, 8, 8, 10] after the loop.
        while (values.size() <= index) {
            values.add(lastValue);
        }

        // Raises each entry from index to the end up to input if it is lower. Entries before index
        // are untouched, and a smaller input changes nothing.
        for (int i = index; i < values.size(); i += 1) {
            final int t = values.get(i);
            if (input > t) {
                values.set(i, input);
            }
        }
    }

    private long getLastUpdate() {
        return this.lastUpdate;
    }

    private void setLastUpdate(long value) {
        this.lastUpdate = value;
    }
}
