/*
 * Threshold set that createForDevice picks for table code '5'. createForCode maps '5' to
 * SmartestParameter instead, so this set is reached only through device matching.
 */
package me.garsavio.pedometerservice.algorithms.acceleratesensor.core.parameters;

/**
 * XiaomiHM NOTE 1TD 机型参数
 */
public class HMNoteParameter extends SensorParameter {

    @Override
    public final double getGravityTolerance() {
        return 0.45;
    }

    @Override
    public final float getStepThreshold() {
        return 0.035f;
    }

    @Override
    public final float getPeakThreshold() {
        return 0.20f;
    }

    @Override
    public final float getValleyThreshold() {
        return 0.150f;
    }
}
