/*
 * Builds the settings screen, where four rows open other screens and two switches mirror boolean
 * preferences. The medal, feedback and about rows go through NV. The doctor row uses
 * WebDoctorActivity's own launch method. bindSwitch ties one switch to one preference key, shows
 * true when nothing is stored yet, and writes each change straight back.
 */
package me.garsavio.Pedometer.Settings;

import android.os.Bundle;
import android.widget.CompoundButton;

import me.garsavio.G7Annotation.Navigator.NV;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.Pedometer.Base.PActivity;
import me.garsavio.Pedometer.Feedback.FeedbackSelectionActivity;
import me.garsavio.Pedometer.medal.MyMedalActivity;
import me.garsavio.cypedometer.R;

/**
 * Settings: my medals, feedback, the web doctor and about, and the switches of the daily steps
 * and contest notifications that the local push reads.
 */
public class SettingsActivity extends PActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getTitleBar().setTitle(R.string.settings_title);
        getTitleBar().showBackButton();
        findViewById(R.id.settings_tv_medal).setOnClickListener(v -> NV.o(this, MyMedalActivity.class));
        findViewById(R.id.settings_tv_feedback).setOnClickListener(v -> NV.o(this, FeedbackSelectionActivity.class));
        findViewById(R.id.settings_tv_doctor).setOnClickListener(v -> WebDoctorActivity.launch(this));
        findViewById(R.id.settings_tv_about).setOnClickListener(v -> NV.o(this, AboutActivity.class));
        bindSwitch(R.id.settings_sw_pedometer_notify, "pedometer_notify");
        bindSwitch(R.id.settings_sw_competition_notify, "competition_notify");
    }

    private void bindSwitch(int id, String key) {
        CompoundButton button = (CompoundButton) findViewById(id);
        // The checked state is set before the listener is attached, so restoring the saved value
        // does not write it back to preferences.
        button.setChecked(PreferenceUtils.get(this, key, true));
        // Every toggle is stored at once, with no save step, so the value is current whenever
        // another component reads it.
        button.setOnCheckedChangeListener((view, checked) -> PreferenceUtils.set(this, key, checked));
    }
}
