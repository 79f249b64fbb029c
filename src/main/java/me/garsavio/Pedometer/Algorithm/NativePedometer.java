/*
 * Counts steps from the hardware step-counter sensor and feeds them one by one into
 * StepCounterManager. start registers this object as a listener, either for immediate events or
 * for batched ones depending on whether live updates are needed, and stop unregisters it. Because
 * the sensor reports a running total, onSensorChanged remembers the previous total and adds only
 * the difference. While sleep mode is on, it also records a movement sample at most once a minute.
 */
package me.garsavio.Pedometer.Algorithm;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.v4.content.LocalBroadcastManager;

import me.garsavio.Pedometer.Algorithm.Sensors.PedometerEnv;
import me.garsavio.Pedometer.Manager.SleepManager;
import me.garsavio.Pedometer.Manager.StepCounterManager;
import me.garsavio.Pedometer.RemoteViews.BroadcastManager;
import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.shealth.SHealthUtils;

public class NativePedometer extends TargetPedometer implements SensorEventListener {
    private static final String TAG = "DEBUG-WCL: " + NativePedometer.class.getSimpleName();
    /**
     * Maximum report latency in microseconds for batched delivery, which is 10 seconds.
     */
    private static final int SAMPLE_DELAY = 10000000;
    private Context context;
    private LocalBroadcastManager broadcastManager;
    /**
     * Last cumulative total from the sensor; 0 means no baseline yet.
     */
    private int prevStep;
    private long lastSleepSaveTime = 0L;
    private SensorManager sensorManager;

    @Override
    @TargetApi(19)
    public final void start() {
        this.context = GarsavioApp.getInstance();
        this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        this.broadcastManager = LocalBroadcastManager.getInstance(this.context);
        Sensor per = this.sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        boolean realtime = BroadcastManager.getInstance().needsRealtimeUpdate();
        // In realtime mode each event is delivered as it happens; otherwise the system may hold
        // events for up to SAMPLE_DELAY and deliver them together.
        if (realtime) {
            this.sensorManager.registerListener(this, per, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            // batch sensor events with a maximum report latency
            this.sensorManager.registerListener(this, per, SensorManager.SENSOR_DELAY_NORMAL, SAMPLE_DELAY);
        }
    }

    /**
     * Pause and resume do nothing, so the listener stays registered until stop.
     */
    @Override
    public final void pause() {

    }

    @Override
    public final void resume() {

    }

    @Override
    public final void stop() {
        this.sensorManager.unregisterListener(this);
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int steps = (int) event.values[0];
        // While SHealth is enabled, events are dropped before prevStep is touched.
        if (SHealthUtils.isSHealthEnabled(GarsavioApp.getInstance())) return;


        if (steps == 0) {
            prevStep = 0;
        } else {
            // The first non-zero total only sets the baseline. For example, readings of 1000 and
            // then 1005 give no step for the first and five addStep calls for the second.
            if (prevStep == 0) {
                prevStep = steps;
            } else {
                StepCounterManager counterManager = StepCounterManager.getInstance();
                // If the total falls below prevStep, the loop does not run and the new total
                // becomes the baseline.
                for (int i = 0; i < steps - prevStep; i++) {
                    counterManager.addStep(context);
                }

                if (steps - prevStep > 0) {
                    saveSleepIfDue();
                }

                prevStep = steps;
            }
        }
    }

    private void saveSleepIfDue() {
        // Throttled to one save per 60000 ms; lastSleepSaveTime starts at 0, so the first call
        // that is due saves at once.
        if (SleepManager.getInstance().isSleepMode() && System.currentTimeMillis() - lastSleepSaveTime > 60000) {
            SleepManager.getInstance().saveMovement((float) PedometerEnv.getInstance().getMovement());
            lastSleepSaveTime = System.currentTimeMillis();
        }
    }
}
