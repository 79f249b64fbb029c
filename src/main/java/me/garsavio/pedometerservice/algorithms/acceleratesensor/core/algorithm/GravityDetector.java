/*
 * Estimates the strength of gravity from accelerometer events. It averages the vector length over
 * blocks of 200 samples and keeps a block's mean only when the samples stay close to it; reset
 * goes back to the fixed PedometerEnv value.
 */
package me.garsavio.pedometerservice.algorithms.acceleratesensor.core.algorithm;

import android.hardware.SensorEvent;

public class GravityDetector implements AccelerateCallback {

    // 采样数
    private static final int WINDOW_SIZE = 200;

    private double gravity;
    private double[] samples = new double[WINDOW_SIZE];
    private int index = 0;

    public GravityDetector() {
        index = 0;
        gravity = PedometerEnv.GRAVITY;
    }

    /**
     * 获取当前的重力加速度检测值
     */
    private double getGravity() {
        return gravity;
    }

    @Override
    public final void onSensorEvent(SensorEvent event) {
        // Vector length of the three axes, which is near the local gravity when the device is not
        // moving.
        double total = Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1] + event.values[2] * event.values[2]);

        samples[index] = total;
        ++index;

        if (index >= WINDOW_SIZE) {
            index = 0;

            // This local shadows the field, so the stored estimate changes only at the assignment
            // below.
            double gravity = 0;
            for (int i = 0; i < WINDOW_SIZE; ++i) {
                gravity += samples[i];
            }
            gravity /= WINDOW_SIZE;

            double deviation = 0;
            for (int i = 0; i < WINDOW_SIZE; ++i) {
                deviation += Math.abs(samples[i] - gravity);
            }

            // The summed absolute deviations are divided by 10, not by the window size. For
            // example, 200 samples each 0.4 off a 9.8 mean give 80 / 10 = 8, which is below 9.8,
            // so that mean is kept.
            deviation /= 10;
            if (deviation < gravity) {
                this.gravity = gravity;
            }
        }
    }

    @Override
    public final void reset() {
        index = 0;
        gravity = PedometerEnv.GRAVITY;
    }
}
