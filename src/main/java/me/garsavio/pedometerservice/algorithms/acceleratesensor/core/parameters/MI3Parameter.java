/*
 * Threshold set reached only through device matching, where table code '6' selects it. It has the
 * highest peak threshold of the sets, 0.55, and a still tolerance of 0.66.
 */
package me.garsavio.pedometerservice.algorithms.acceleratesensor.core.parameters;

/**
 * 小米3参数
 */
public class MI3Parameter extends SensorParameter {

    @Override
    public final double getGravityTolerance() {
        return 0.66;
    }

    @Override
    public final float getStepThreshold() {
        return 0.02f;
    }

    @Override
    public final float getPeakThreshold() {
        return 0.55f;
    }

    @Override
    public final float getValleyThreshold() {
        return 0.06f;
    }

}
