/*
 * Threshold set reached only through createForCode with code '4'. It has the lowest step, peak and
 * valley thresholds of all the sets, and a still tolerance of 0.15.
 */
package me.garsavio.pedometerservice.algorithms.acceleratesensor.core.parameters;

public class ScreenOffParameter extends SensorParameter {

    @Override
    public final double getGravityTolerance() {
        return 0.15;
    }

    @Override
    public final float getStepThreshold() {
        return 0.01f;
    }

    @Override
    public final float getPeakThreshold() {
        return 0.025f;
    }

    @Override
    public final float getValleyThreshold() {
        return 0.03f;
    }

}
