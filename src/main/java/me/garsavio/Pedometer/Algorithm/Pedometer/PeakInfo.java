/*
 * Mutable record of one extremum for the peak ring: its time, value and UP or DOWN kind, plus a
 * confirmed flag that update leaves alone, so callers clear it separately.
 */
package me.garsavio.Pedometer.Algorithm.Pedometer;

public class PeakInfo {

    public long time;
    public float value;
    public PeakType type;
    boolean confirmed = false;

    public final void update(long newTime, PeakType newType, float newValue) {
        this.time = newTime;
        this.type = newType;
        this.value = newValue;
    }

    public enum PeakType {
        DOWN, UP, NONE
    }

    public enum ThresholdState {
        BETWEEN, UNDER_LOW, OVER_HIGH
    }
}
