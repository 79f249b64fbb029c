/*
 * Smooths three-axis acceleration with a first-order low-pass filter and reduces it to one value:
 * the filtered vector length in units of gravity, minus a running baseline. update estimates the
 * sample rate during its first 31 calls, retunes the filter once, and keeps that rate afterwards.
 * getDeviation returns the result of the most recent update. AverageFilter supplies the baseline
 * from a short and a long moving mean.
 */
package me.garsavio.pedometerservice.algorithms.acceleratesensor.core.algorithm;

public class LowPassFilter {

    private final AverageFilter average = new AverageFilter();
    private float filteredX = 0;
    private float filteredY = 0;
    private float filteredZ = 0;
    private double deviation;
    private int sampleRate = 50;
    private float timeConstant;
    private float alpha;
    private float beta;
    private long firstTimestamp = 0;
    /**
     * Counts calls up to 30 while the rate is being estimated, then stays at 60 so the estimate
     * runs only once.
     */
    private int state = 0;
    private float period;

    public LowPassFilter() {
        updateCoefficients();
    }

    private void updateCoefficients() {
        period = 1f / sampleRate;
        timeConstant = 0.20f;
        // At 50 samples per second, period is 0.02 s, alpha = 0.02 / 0.22 ≈ 0.091 and beta ≈
        // 0.909.
        alpha = (period / (period + timeConstant));
        beta = 1 - alpha;
    }

    public final void update(long timestamp, float x, float y, float z) {
        if (state == 0) {
            firstTimestamp = timestamp;
            state = 1;
        } else if (state == 30) {
            final long deltaTime = timestamp - firstTimestamp;
            if (deltaTime != 0) {
                // The rate is 29 × 1000 divided by the elapsed timestamp difference, so a gap of
                // 580 gives 50. A gap above 29000 gives a rate of 0, which makes period infinite
                // and alpha NaN, and the NaN check below then resets everything.
                sampleRate = (int) (29 * 1000L / deltaTime);
            } else {
                sampleRate = 50;
            }
            updateCoefficients();
            firstTimestamp = timestamp;
            state = 60;
        } else if (state != 60) {
            ++state;
        }

        // 低通过滤公式：
        // outputSignal[n] = α * acceleratorX + (1 - α) * outputSignal[n - 1]
        filteredX = alpha * x + beta * filteredX;
        filteredY = alpha * y + beta * filteredY;
        filteredZ = alpha * z + beta * filteredZ;
        deviation = Math.sqrt(filteredX * filteredX + filteredY * filteredY + filteredZ * filteredZ) * PedometerEnv.GRAVITY_INVERSE;

        average.add(deviation);
        // The scaled length goes into the baseline before the subtraction, so the baseline follows
        // raw values. For example, a baseline of 1.0 and a length of 1.05 give 0.05.
        deviation = deviation - average.getMaxAverage();

        // A NaN result restarts the filter, the baseline and the rate estimation from scratch.
        if (Double.isNaN(deviation)) {
            filteredX = 0;
            filteredY = 0;
            filteredZ = 0;
            average.reset();
            sampleRate = 50;
            state = 0;
            updateCoefficients();
        }
    }

    private void updateSampleRate(long timestamp) {
        if (state == 0) {
            firstTimestamp = timestamp;
            state = 1;
        } else if (state == 30) {
            final long deltaTime = timestamp - firstTimestamp;
            if (deltaTime != 0) {
                sampleRate = (int) (29 * 1000L / deltaTime);
            } else {
                sampleRate = 50;
            }
            updateCoefficients();
            firstTimestamp = timestamp;
            state = 60;
        } else if (state != 60) {
            ++state;
        }
    }

    private float getFilteredX() {
        return filteredX;
    }

    private float getFilteredY() {
        return filteredY;
    }

    private float getFilteredZ() {
        return filteredZ;
    }

    public final double getDeviation() {
        return deviation;
    }

    private int getSampleRate() {
        return sampleRate;
    }

    /**
     * Two ring buffers of 50 and 500 values, each with a running sum, giving a short and a long
     * moving mean.
     */
    public static class AverageFilter {
        private final double[] shortWindow = new double[50];
        private final double[] longWindow = new double[500];
        private int shortIndex;
        private double shortSum;
        private int shortCount;
        private double longSum;
        private int longCount;
        private int longIndex;

        public final void reset() {
            shortIndex = 0;
            shortCount = 0;
            shortSum = 0;

            longIndex = 0;
            longCount = 0;
            longSum = 0;
        }

        public final void add(double value) {
            // The index moves forward before the write, so the first value lands in slot 1. Once a
            // buffer is full, the value about to be overwritten is subtracted from its sum first.
            ++shortIndex;
            if (shortIndex >= shortWindow.length) {
                shortIndex = 0;
            }

            if (shortCount >= shortWindow.length) {
                shortSum -= shortWindow[shortIndex];
            } else {
                ++shortCount;
            }

            shortSum += value;
            shortWindow[shortIndex] = value;

            ++longIndex;
            if (longIndex >= longWindow.length) {
                longIndex = 0;
            }

            if (longCount >= longWindow.length) {
                longSum -= longWindow[longIndex];
            } else {
                ++longCount;
            }
            longSum += value;
            longWindow[longIndex] = value;
        }

        public final double getMaxAverage() {
            if (shortCount != 0) {
                // Both counts grow and reset together, so longCount is nonzero here. The larger of
                // the two means is returned, with a floor of 0.
                return Math.max(Math.max(shortSum / shortCount, longSum / longCount), 0);
            }
            return 0;
        }

    }

}
