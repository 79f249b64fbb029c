/*
 * Turns raw x, y, z accelerometer readings into a baseline-removed scalar. Each axis goes through
 * a first-order low-pass, the vector length is scaled by PedometerEnv, and a running baseline from
 * AvergageFilter is subtracted. The filter coefficient depends on the sample rate, which is
 * measured once from the first samples and then fixed.
 */
package me.garsavio.Pedometer.Algorithm.Pedometer;

import me.garsavio.Pedometer.Algorithm.Sensors.PedometerEnv;

public class LowpassFilter {

    private int sampleCount = 0;
    private int sampleRate = 50;
    private float samplePeriod;
    private long firstTimestamp = 0;

    private float filteredX = 0;
    private float filteredY = 0;
    private float filteredZ = 0;
    private double magnitude;

    private float timeConstant;
    private float alpha;
    private float oneMinusAlpha;

    private AvergageFilter averager = new AvergageFilter();

    public LowpassFilter() {
        computeCoefficients();
    }

    private void computeCoefficients() {
        this.samplePeriod = 1.0f / this.sampleRate;
        this.timeConstant = 0.2f;
        // alpha = T / (T + 0.2); at the default 50 samples per second T is 0.02, so alpha is about
        // 0.091 and each new reading moves the output about 9 % of the way toward it.
        this.alpha = this.samplePeriod / (this.samplePeriod + this.timeConstant);
        this.oneMinusAlpha = 1.0f - this.alpha;
    }

    public final void update(long timestamp, float x, float y, float z) {
        // Rate estimation: the first call records the start time and calls 2 to 30 count up. Call
        // 31 divides 29000 by the time elapsed since call 1, recomputes the coefficients, and sets
        // the count to 60 so no further estimate is made. Example: an elapsed time of 580 gives a
        // rate of 50.
        if (sampleCount == 0) {
            firstTimestamp = timestamp;
            sampleCount = 1;
        } else if (sampleCount == 30) {
            sampleRate = (int) (29000 / (timestamp - firstTimestamp));
            computeCoefficients();
            firstTimestamp = timestamp;
            sampleCount = 60;
        } else if (sampleCount != 60) {
            sampleCount++;
        }

        filteredX = (alpha * x) + (oneMinusAlpha * filteredX);
        filteredY = (alpha * y) + (oneMinusAlpha * filteredY);
        filteredZ = (alpha * z) + (oneMinusAlpha * filteredZ);

        // Length of the smoothed vector, multiplied by the scale from PedometerEnv.
        magnitude = Math.sqrt(filteredX * filteredX + filteredY * filteredY + filteredZ * filteredZ) * PedometerEnv.getInstance().getMagnitudeScale();

        averager.addSample(magnitude);
        // The baseline is the larger of the 50-sample and 500-sample means, floored at zero; for
        // example, means of 9.8 and 9.6 subtract 9.8. Because the baseline is never below zero,
        // subtracting it never raises the magnitude.
        magnitude -= averager.getAverage();
        // A NaN result wipes the axis state, the averages and the rate estimate, so the next call
        // restarts estimation from the default of 50.
        if (Double.isNaN(magnitude)) {
            filteredX = 0;
            filteredY = 0;
            filteredZ = 0;
            averager.reset();
            sampleRate = 50;
            sampleCount = 0;
            computeCoefficients();
        }
    }

    /**
     * The same rate-estimation steps as at the start of update, on their own.
     */
    private void estimateSampleRate(long timestamp) {
        if (sampleCount == 0) {
            firstTimestamp = timestamp;
            sampleCount = 1;
        } else if (sampleCount == 30) {
            sampleRate = (int) (29000 / (timestamp - firstTimestamp));
            computeCoefficients();
            firstTimestamp = timestamp;
            sampleCount = 60;
        } else if (sampleCount != 60) {
            sampleCount++;
        }
    }

    private float getFilteredX() {
        return this.filteredX;
    }

    private float getFilteredY() {
        return this.filteredY;
    }

    private float getFilteredZ() {
        return this.filteredZ;
    }

    public final double getMagnitude() {
        return this.magnitude;
    }

    private int getSampleRate() {
        return this.sampleRate;
    }


    /**
     * Two running sums over circular windows of 50 and 500 samples, each updated in constant time
     * per sample.
     */
    public static class AvergageFilter {
        private int shortIndex;
        private int shortCount;
        private double shortSum;
        private double[] shortWindow = new double[50];
        private int longIndex;
        private int longCount;
        private double longSum;
        private double[] longWindow = new double[500];

        public final void reset() {
            this.shortIndex = 0;
            this.shortCount = 0;
            this.shortSum = 0.0;
            this.longIndex = 0;
            this.longCount = 0;
            this.longSum = 0.0;
        }

        /**
         * The index advances before writing. Once a window is full, the value in the slot about to
         * be overwritten is subtracted first, so the sum always covers exactly the last count
         * samples.
         */
        public final void addSample(double newSample) {
            this.shortIndex++;
            if (this.shortIndex >= this.shortWindow.length) this.shortIndex = 0;
            if (this.shortCount >= this.shortWindow.length) {
                this.shortSum -= this.shortWindow[this.shortIndex];
            } else {
                this.shortCount++;
            }
            this.shortSum += newSample;
            this.shortWindow[this.shortIndex] = newSample;

            this.longIndex++;
            if (this.longIndex >= this.longWindow.length) this.longIndex = 0;
            if (this.longCount >= this.longWindow.length) {
                this.longSum -= this.longWindow[this.longIndex];
            } else {
                this.longCount++;
            }
            this.longSum += newSample;
            this.longWindow[this.longIndex] = newSample;
        }

        /**
         * Both counts rise together from reset, so longCount is non-zero whenever shortCount is.
         */
        public final double getAverage() {
            if (this.shortCount == 0) {
                return 0.0;
            }

            double shortWindowAverage = this.shortSum / this.shortCount;
            double longWindowAverage = this.longSum / this.longCount;
            return Math.max(0.0, Math.max(shortWindowAverage, longWindowAverage));
        }
    }
}
