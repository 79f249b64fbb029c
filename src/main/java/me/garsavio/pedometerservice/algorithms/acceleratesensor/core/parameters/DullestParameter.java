/*
 * Threshold set for code '0', also chosen by createForDevice when no table entry matches. Its step
 * threshold of 0.10 is the highest of all the sets.
 */
package me.garsavio.pedometerservice.algorithms.acceleratesensor.core.parameters;

public class DullestParameter extends SensorParameter {

    @Override
    public final double getGravityTolerance() {
        return 0.45;
    }

    @Override
    public final float getStepThreshold() {
        return 0.10f;
    }

    @Override
    public final float getPeakThreshold() {
        return 0.20f;
    }

    @Override
    public final float getValleyThreshold() {
        return 0.22f;
    }

}
