/*
 * Holds pedometer settings shared by the whole process: the gravity constant and its reciprocal,
 * plus a static threshold set that is chosen for the current device when the class loads.
 */
package me.garsavio.pedometerservice.algorithms.acceleratesensor.core.algorithm;

import java.util.ArrayList;

import me.garsavio.pedometerservice.algorithms.acceleratesensor.core.parameters.SensorParameter;
import me.garsavio.pedometerservice.algorithms.acceleratesensor.core.parameters.SensorParameterFactory;
import me.garsavio.pedometerservice.utils.LogUtils;

public class PedometerEnv {

    public static final float GRAVITY = 9.812345f;
    /**
     * Reciprocal of GRAVITY, used to express accelerations in units of gravity.
     */
    public static final float GRAVITY_INVERSE = 0.10191244f;

    private static SensorParameter parameter = SensorParameterFactory.createForDevice();

    // Initialize logger.
    private static void initLogger() {
        LogUtils.setEnabled(true);
    }

    private static boolean isNotStill(float[] values) {
        return !isStill(values);
    }

    private static void setParameterType(int type) {
        parameter = SensorParameterFactory.createForCode(type);
    }

    public static SensorParameter getParameter() {
        return parameter;
    }

    public static boolean isStill(float[] value) {
        double gravity = Math.sqrt(value[0] * value[0] + value[1] * value[1] + value[2] * value[2]);
        // A magnitude below 1, or within the set's tolerance of GRAVITY, counts as still. With a
        // tolerance of 0.45, a length of 9.5 is 0.31 away and counts as still.
        return gravity < 1 || Math.abs(gravity - GRAVITY) < parameter.getGravityTolerance();
    }

    private static boolean hasNonStillSample(ArrayList<float[]> values) {
        for (float[] value : values) {
            if (isNotStill(value)) {
                return true;
            }
        }
        return false;
    }

}
