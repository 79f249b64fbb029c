package me.garsavio.pedometerservice.algorithms.acceleratesensor.core.parameters;

/**
 * Per-device tuning values. isStill compares the gravity tolerance with a magnitude in sensor
 * units.
 */
public abstract class SensorParameter {

    public abstract double getGravityTolerance();

    public abstract float getStepThreshold();

    public abstract float getPeakThreshold();

    public abstract float getValleyThreshold();

}
