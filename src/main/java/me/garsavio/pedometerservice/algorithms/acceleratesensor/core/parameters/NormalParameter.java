/*
 * Threshold set for code '2' in both factory methods. Readings within 0.66 of gravity count as
 * still, a wider band than the sets that use 0.45.
 */
package me.garsavio.pedometerservice.algorithms.acceleratesensor.core.parameters;

public class NormalParameter extends SensorParameter {

    @Override
    public final double getGravityTolerance() {
        return 0.66;
    }

    @Override
    public final float getStepThreshold() {
        return 0.060f;
    }

    @Override
    public final float getPeakThreshold() {
        return 0.075f;
    }

    @Override
    public final float getValleyThreshold() {
        return 0.095f;
    }

}
