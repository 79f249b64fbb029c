/*
 * Lets the user choose a bedtime and a wake time from a picker dialog, and stores each as a
 * millisecond timestamp in the assistant's shared preferences. onCreate shows the stored values,
 * or 23:00 and 07:00 when none are stored, by turning each timestamp into a slot index and each
 * slot into its label. pick maps a chosen slot back to an hour and minute and saves today's time
 * for it.
 */
package me.garsavio.Assistant.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;

import me.garsavio.Assistant.app.SharePreferenceNameForAssistant;
import me.garsavio.Assistant.data.SleepDateAdapter;
import me.garsavio.Assistant.widget.wheel.WheelAdapter;
import me.garsavio.Pedometer.Base.PActivity;
import me.garsavio.cypedometer.R;

/**
 * Sets when the user goes to sleep and wakes up, in 5-minute slots picked on a wheel. The times
 * are kept under "sleep_time" and "awake_time" for the assistant's next dialogue call.
 */
public class SleepTimeSettingActivity extends PActivity {
    public static final String SLEEP_TIME = "sleep_time";
    public static final String AWAKE_TIME = "awake_time";

    TextView mStartSleepTime;
    TextView mEndSleepTime;
    LinearLayout mStartSleepTimeContainer;
    LinearLayout mEndSleepTimeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle(R.string.sleep_time_setting_title);
        getTitleBar().showBackButton();
        SharedPreferences prefs = getSharedPreferences(SharePreferenceNameForAssistant.SHARED_PREFS_NAME, MODE_PRIVATE);
        WheelAdapter slots = new SleepDateAdapter();
        mStartSleepTime.setText(slots.getItem(SleepDateAdapter.getSlotForTime(prefs.getLong(SLEEP_TIME, at(23, 0)))));
        mEndSleepTime.setText(slots.getItem(SleepDateAdapter.getSlotForTime(prefs.getLong(AWAKE_TIME, at(7, 0)))));
        mStartSleepTimeContainer.setOnClickListener(v -> pick(slots, SLEEP_TIME, mStartSleepTime));
        mEndSleepTimeContainer.setOnClickListener(v -> pick(slots, AWAKE_TIME, mEndSleepTime));
    }

    /** Today at the time, in milliseconds. */
    private static long at(int hour, int minute) {
        // The date stays today's, so at(7, 0) gives today's 07:00:00.000 in local time. Seconds
        // and milliseconds are cleared so that equal times store equal values.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time.getTimeInMillis();
    }

    private void pick(WheelAdapter slots, String key, TextView shown) {
        // All labels are copied into an array so the picker can display them and the current label
        // can be found again by its text.
        String[] items = new String[slots.getItemsCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = slots.getItem(i);
        }
        NumberPicker wheel = new NumberPicker(this);
        wheel.setMinValue(slots.getMinIndex());
        wheel.setMaxValue(items.length - 1);
        wheel.setDisplayedValues(items);
        // The wheel opens on the slot whose label matches the text now shown for this key.
        wheel.setValue(Arrays.asList(items).indexOf(shown.getText().toString()));
        new AlertDialog.Builder(this).setView(wheel).setPositiveButton(R.string.ok, (dialog, which) -> {
            // The label is updated and the key written only when OK is pressed; dismissing the
            // dialog leaves both unchanged.
            int slot = wheel.getValue();
            shown.setText(items[slot]);
            getSharedPreferences(SharePreferenceNameForAssistant.SHARED_PREFS_NAME, MODE_PRIVATE).edit()
                    .putLong(key, at(SleepDateAdapter.getHour(slot), SleepDateAdapter.getMinute(slot))).apply();
        }).show();
    }
}
