/*
 * Threshold set for code '3' in both factory methods. Its valley threshold of 0.80, which also
 * serves as the idle rise threshold, is the largest of the sets.
 */
package me.garsavio.pedometerservice.algorithms.acceleratesensor.core.parameters;

public class SmarterParameter extends SensorParameter {

    @Override
    public final double getGravityTolerance() {
        return 0.45;
    }

    @Override
    public final float getStepThreshold() {
        return 0.030f;
    }

    @Override
    public final float getPeakThreshold() {
        return 0.05f;
    }

    @Override
    public final float getValleyThreshold() {
        return 0.80f;
    }

}
