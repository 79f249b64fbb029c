/*
 * Each of three buttons reads this screen's fields and sends one broadcast to the counting
 * service. The offset is sent as an int, the motion time as a long, and three checkbox states go
 * together in one intent. Values are read at tap time, not when the screen opens.
 */
package me.garsavio.Pedometer.test;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import me.garsavio.Pedometer.Base.PActivity;
import me.garsavio.cypedometer.R;
import me.garsavio.pedometerservice.consts.IntentConsts;

/**
 * The tester's screen (test builds, behind five taps on About's copyright): sets the counting
 * service's step offset, motion time and switches through its ParameterReceiver.
 */
public class TestParasActivity extends PActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_paras);
        getTitleBar().setTitle(R.string.test_paras_title);
        getTitleBar().showBackButton();
        findViewById(R.id.test_b_offset).setOnClickListener(v -> send(new Intent(IntentConsts.SET_OFFSET_DATA_FILTER)
                .putExtra(IntentConsts.SCS_OFFSET_DATA_EXTRA, number(R.id.test_et_offset))));
        findViewById(R.id.test_b_motion_time).setOnClickListener(v -> send(new Intent(IntentConsts.SET_MOTION_TIME_FILTER)
                .putExtra(IntentConsts.SCS_MOTION_TIME_EXTRA, (long) number(R.id.test_et_motion_time))));
        findViewById(R.id.test_b_switches).setOnClickListener(v -> send(new Intent(IntentConsts.ALGORITHM_SET_PARAMETERS_FILTER)
                .putExtra(IntentConsts.SWITCH_WAKE_LOCK_EXTRA, checked(R.id.test_cb_wake_lock))
                .putExtra("me.garsavio.pedometer.switch_show_notification_extra", checked(R.id.test_cb_notification))
                .putExtra("me.garsavio.pedometer.switch_show_logs_extra", checked(R.id.test_cb_logs))));
    }

    private int number(int id) {
        String text = ((EditText) findViewById(id)).getText().toString().trim();
        // An empty field sends -1; any other text must be an integer, or parseInt throws.
        return text.isEmpty() ? -1 : Integer.parseInt(text);
    }

    private boolean checked(int id) {
        return ((CheckBox) findViewById(id)).isChecked();
    }

    private void send(Intent intent) {
        // setPackage limits delivery to receivers in this app's own package.
        sendBroadcast(intent.setPackage(getPackageName()));
    }
}
