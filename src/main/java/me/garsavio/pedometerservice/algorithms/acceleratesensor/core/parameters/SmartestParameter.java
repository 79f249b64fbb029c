/*
 * Default set in both factory methods for any code without its own case; this includes '4' during
 * device matching and '5' in createForCode. Its still tolerance is 0.15.
 */
package me.garsavio.pedometerservice.algorithms.acceleratesensor.core.parameters;

public class SmartestParameter extends SensorParameter {

    @Override
    public final double getGravityTolerance() {
        return 0.15;
    }

    @Override
    public final float getStepThreshold() {
        return 0.030f;
    }

    @Override
    public final float getPeakThreshold() {
        return 0.065f;
    }

    @Override
    public final float getValleyThreshold() {
        return 0.080f;
    }

}
