/*
 * A mutable record of one detected extreme: its time, whether it is an upward or downward peak,
 * its value, and a validity flag that starts false.
 */
package me.garsavio.pedometerservice.algorithms.acceleratesensor.core.algorithm;

public class PeakInfo {

    public boolean valid = false;
    public long time;
    public PeakType type;
    public float value;

    public final void set(long time, PeakType type, float value) {
        this.time = time;
        this.type = type;
        this.value = value;
    }

    public enum PeakType {
        DOWN,
        UP,
        NONE
    }

    public enum ThresholdState {
        BETWEEN,
        UNDER_LOW,
        OVER_HIGH
    }

}
