/*
 * Turns each accelerometer event into a filtered magnitude. The raw sample and its timestamp in
 * milliseconds go through the low-pass filter, and the result adds to PedometerEnv's movement.
 * Once a pedometer is set, the result also goes to that pedometer. In sleep mode, the movement
 * averaged since the last read goes to SleepManager at most once a minute.
 */
package me.garsavio.Pedometer.Algorithm.Sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import me.garsavio.Pedometer.Algorithm.Pedometer.GarsavioPedometer;
import me.garsavio.Pedometer.Algorithm.Pedometer.LowpassFilter;
import me.garsavio.Pedometer.Manager.SleepManager;

/**
 * The accelerometer listener of the in-app engine: filters each sample with LowpassFilter, hands
 * the magnitude to the engine and adds it to the movement; in sleep mode it saves the movement
 * once a minute.
 */
public class MotionTracker implements SensorEventListener {
    private static final MotionTracker INSTANCE = new MotionTracker();
    private static final long SLEEP_SAVE_INTERVAL_MS = 60000;

    private final LowpassFilter filter = new LowpassFilter();
    private GarsavioPedometer pedometer;
    private long lastSleepSaveTime;

    public static MotionTracker getInstance() {
        return INSTANCE;
    }

    public void setPedometer(GarsavioPedometer pedometer) {
        this.pedometer = pedometer;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Event timestamps are in nanoseconds, so 5,000,000,000 ns becomes 5000 ms.
        long timestamp = event.timestamp / 1000000L;
        filter.update(timestamp, event.values[0], event.values[1], event.values[2]);
        float magnitude = (float) filter.getMagnitude();
        PedometerEnv.getInstance().addMovement(magnitude);
        if (pedometer != null) {
            pedometer.processSample(timestamp, magnitude);
        }
        long now = System.currentTimeMillis();
        // lastSleepSaveTime starts at 0, so the first event in sleep mode saves at once.
        if (SleepManager.getInstance().isSleepMode() && now - lastSleepSaveTime > SLEEP_SAVE_INTERVAL_MS) {
            // getMovement also starts a new averaging period, so each save covers only the minute
            // before it.
            SleepManager.getInstance().saveMovement((float) PedometerEnv.getInstance().getMovement());
            lastSleepSaveTime = now;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
