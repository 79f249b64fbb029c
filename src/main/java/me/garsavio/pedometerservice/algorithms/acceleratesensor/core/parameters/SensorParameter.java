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

    /** The rise from the last valley that a peak needs out of walking mode: the set's valley threshold. */
    public float getIdleDropThreshold() {
        return getValleyThreshold();
    }

    /** The rise that a peak needs in walking mode: the set's step threshold. */
    public float getWalkingDropThreshold() {
        return getStepThreshold();
    }

}
