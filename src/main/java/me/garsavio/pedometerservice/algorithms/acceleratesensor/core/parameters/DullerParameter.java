/*
 * Threshold set for code '1'. isStill accepts readings within 0.45 of gravity, and its step of
 * 0.08 and valley of 0.20 also serve as the walking and idle rise thresholds.
 */
package me.garsavio.pedometerservice.algorithms.acceleratesensor.core.parameters;

public class DullerParameter extends SensorParameter {

    @Override
    public final double getGravityTolerance() {
        return 0.45;
    }

    @Override
    public final float getStepThreshold() {
        return 0.08f;
    }

    @Override
    public final float getPeakThreshold() {
        return 0.160f;
    }

    @Override
    public final float getValleyThreshold() {
        return 0.20f;
    }

}
