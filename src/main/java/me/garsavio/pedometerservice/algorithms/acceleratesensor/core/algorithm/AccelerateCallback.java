package me.garsavio.pedometerservice.algorithms.acceleratesensor.core.algorithm;

import android.hardware.SensorEvent;

/**
 * Accelerometer sensor callback
 *
 */
public interface AccelerateCallback {

    /**
     * callback on sensor
     */
    void onSensorEvent(SensorEvent event);

    /**
     * reset status
     */
    void reset();

}
