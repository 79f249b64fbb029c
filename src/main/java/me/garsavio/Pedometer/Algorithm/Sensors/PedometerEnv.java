package me.garsavio.Pedometer.Algorithm.Sensors;

import me.garsavio.pedometerservice.algorithms.acceleratesensor.core.parameters.SensorParameter;

/**
 * Settings and state of the in-app step engine: the tuning of this device (the counting
 * service's parameter set) and the movement that MotionTracker measures.
 */
public class PedometerEnv {
    private static final PedometerEnv INSTANCE = new PedometerEnv();
    private static final Config CONFIG = new Config(
            me.garsavio.pedometerservice.algorithms.acceleratesensor.core.algorithm.PedometerEnv.getParameter());

    private double movementSum;
    private int movementSamples;

    public static PedometerEnv getInstance() {
        return INSTANCE;
    }

    public static Config getConfig() {
        return CONFIG;
    }

    /** Scales an acceleration in m/s² to units of gravity. */
    public double getMagnitudeScale() {
        return me.garsavio.pedometerservice.algorithms.acceleratesensor.core.algorithm.PedometerEnv.GRAVITY_INVERSE;
    }

    synchronized void addMovement(double magnitude) {
        movementSum += Math.abs(magnitude);
        movementSamples++;
    }

    /** The mean movement (in g above the baseline) since the last call, which starts a new period. */
    public synchronized double getMovement() {
        double movement = movementSamples == 0 ? 0 : movementSum / movementSamples;
        movementSum = 0;
        movementSamples = 0;
        return movement;
    }

    /** Peak thresholds of the engine, from the device's parameter set. */
    public static class Config {
        private final SensorParameter parameter;

        Config(SensorParameter parameter) {
            this.parameter = parameter;
        }

        public float getNonWalkingPeakHeight() {
            return parameter.getIdleDropThreshold();
        }

        public float getWalkingPeakHeight() {
            return parameter.getWalkingDropThreshold();
        }

        public float getMinPeakValue() {
            return parameter.getPeakThreshold();
        }
    }
}
