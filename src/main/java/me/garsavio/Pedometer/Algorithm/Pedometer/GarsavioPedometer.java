/*
 * Counts steps from a stream of scalar acceleration magnitudes and manages the Android
 * accelerometer registration that feeds it. Each processSample call pushes a sample into a
 * LocalMinMaxQueue and turns a local maximum or minimum into an UP or DOWN peak. It gates UP peaks
 * by height, merges close peaks in a 100-slot ring of PeakInfo, then passes not-yet-filtered pairs
 * in the ring to filterStepAndFlag. That filter is a two-state machine: NON_WALKING holds peaks as
 * pending until enough arrive close together, and WALKING reports each peak until a long gap drops
 * it back. start, pause, resume and release register and unregister a MotionTracker as the
 * accelerometer listener and switch a wake lock and a heartbeat.
 */
package me.garsavio.Pedometer.Algorithm.Pedometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import me.garsavio.Pedometer.Algorithm.PartialWakeLock;
import me.garsavio.Pedometer.Algorithm.Pedometer.PeakInfo.PeakType;
import me.garsavio.Pedometer.Algorithm.Sensors.FoolHeartBeat;
import me.garsavio.Pedometer.Algorithm.Sensors.MotionTracker;
import me.garsavio.Pedometer.Algorithm.Sensors.PedometerEnv;
import me.garsavio.Pedometer.Algorithm.TargetPedometer;
import me.garsavio.base.GarsavioApp.GarsavioApp;

public class GarsavioPedometer extends TargetPedometer {

    private static final String TAG = "DEBUG-DEV: " + GarsavioPedometer.class.getSimpleName();
    /**
     * Maximum batching latency passed to registerListener, in microseconds: 10,000,000 µs lets the
     * system hold accelerometer events for up to 10 s before delivering them.
     */
    private static final int MAX_REPORT_LATENCY_US = 10000000;
    /**
     * Size of the peak ring; slots are reused in place, so lastPeakIndex and lastFilteredIndex
     * wrap modulo this size.
     */
    public static final int PEAK_BUFFER_SIZE = 100;
    /**
     * An UP peak arriving less than this after the most recent stored UP peak replaces that peak
     * instead of adding a new step candidate.
     */
    public static final long MIN_PEAK_INTERVAL_MS = 220;
    static final float FLOAT_ZERO = 0.0f;
    /**
     * The walking thresholds are static, so the setters below change them for every instance at
     * once. In WALKING, a gap above walkingTimeoutMs drops back to NON_WALKING; in NON_WALKING,
     * gaps up to walkingStepIntervalMs grow the pending run until it reaches stepsToStartWalking.
     */
    private static long walkingTimeoutMs = 2000;
    private static long walkingStepIntervalMs = 1200;
    private static int stepsToStartWalking = 4;
    /**
     * Static, so shared by all instances; lastValley holds the latest DOWN peak value and is the
     * base the next UP peak's rise is measured from, and it goes back to zero once an UP peak is
     * accepted.
     */
    static float lastValley = FLOAT_ZERO;
    static float lastAcceptedPeak = FLOAT_ZERO;
    /**
     * Index of the newest stored peak, -1 when the ring is empty; lastFilteredIndex is the newest
     * index already passed through the step filter, also -1 after reset.
     */
    private int lastPeakIndex;
    private int lastFilteredIndex;
    private PeakInfo[] peaks = new PeakInfo[PEAK_BUFFER_SIZE];
    private WalkingMode walkingMode;
    private StepListener stepListener = null;
    /**
     * Time of the last peak handed to the step filter; because reset sets it to 0, the first gap
     * computed afterwards is the raw peak timestamp.
     */
    private long lastPeakUpTime;
    /**
     * Peaks seen in NON_WALKING that have not been reported yet; they are counted all together
     * once the run is long enough.
     */
    private int pendingSteps;
    private int stepCount;
    private LocalMinMaxQueue minMaxQueue = new LocalMinMaxQueue();
    private FoolHeartBeat heartBeat;
    private long peakMergeIntervalMs;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private MotionTracker motionTracker;
    private long lastSampleTime = 0;
    private boolean sensorRegistered;
    private int recentStepCount = 0;
    private boolean stepDetected = false;

    /**
     * Fills every ring slot with a PeakInfo up front, so the ring is only ever updated in place,
     * then puts the detector into its empty state.
     */
    public GarsavioPedometer() {
        heartBeat = FoolHeartBeat.getInstance();
        for (int i = 0; i < this.peaks.length; i++) {
            peaks[i] = new PeakInfo();
        }
        reset();
    }

    /**
     * Returns the detector to its empty, non-walking state and zeroes stepCount. It leaves the
     * ring contents, the static lastValley, recentStepCount and stepDetected as they are. Clearing
     * the queue means the next extremum needs nine fresh samples.
     */
    private void reset() {
        lastPeakIndex = -1;
        lastFilteredIndex = -1;
        peakMergeIntervalMs = 200;
        walkingMode = WalkingMode.NON_WALKING;
        lastPeakUpTime = 0;
        pendingSteps = 0;
        stepCount = 0;
        this.minMaxQueue.clear();
    }

    public static void setWalkingStepIntervalMs(long walkingStepIntervalMs) {
        GarsavioPedometer.walkingStepIntervalMs = walkingStepIntervalMs;
    }

    public static void setWalkingTimeoutMs(long walkingTimeoutMs) {
        GarsavioPedometer.walkingTimeoutMs = walkingTimeoutMs;
    }

    public static void setStepsToStartWalking(int stepsToStartWalking) {
        GarsavioPedometer.stepsToStartWalking = stepsToStartWalking;
    }

    public final void setStepListener(StepListener stepListener) {
        this.stepListener = stepListener;
    }

    /**
     * Entry point for each magnitude sample; steps are reported through stepListener from inside
     * this call, not returned. A peak found here is only stored, and a stored UP peak is filtered
     * only after a later UP peak arrives, so step reports lag by at least one peak.
     */
    public final void processSample(long timestamp, float magnitude) {
        // A gap of more than 1000 between consecutive timestamps, in either direction, or a NaN
        // sample restarts detection from scratch, which also zeroes stepCount.
        if (Math.abs(timestamp - this.lastSampleTime) > 1000 || Float.isNaN(magnitude)) {
            reset();
        }
        this.lastSampleTime = timestamp;
        this.minMaxQueue.addSample(magnitude, timestamp);
        // The queue judges the item four slots behind its head, so an extremum is known only after
        // three newer samples have arrived.
        PeakType peakType = this.minMaxQueue.detectPeak();
        if (peakType != PeakType.NONE) {
            LocalMinMaxQueue.LocalMinMaxItem peak = this.minMaxQueue.getCenterItem();
            if (peakType == PeakType.DOWN) {
                lastValley = peak.value;
                // Valleys within ±0.005 of zero are remembered as lastValley but are not stored as
                // peaks.
                if (peak.value < 0.005 && peak.value > -0.005) {
                    return;
                }
            } else {
                // An UP peak passes if it reaches the absolute minimum from the config, or if its
                // rise above the last valley exceeds a height that depends on the walking mode.
                // Example: lastValley -0.3 and peak 0.4 give a rise of 0.7, which is accepted
                // whenever the mode's height is below 0.7.
                float heightDiff;
                if (walkingMode == WalkingMode.NON_WALKING) {
                    heightDiff = PedometerEnv.getConfig().getNonWalkingPeakHeight();
                } else {
                    heightDiff = PedometerEnv.getConfig().getWalkingPeakHeight();
                }
                float valueDiff = peak.value - lastValley;
                boolean accepted = peak.value >= PedometerEnv.getConfig().getMinPeakValue()
                        || valueDiff > heightDiff;
                if (!accepted) { return; }
                lastAcceptedPeak = peak.value;
                // Clearing the valley means the next UP peak is measured from zero unless a new
                // valley arrives first.
                lastValley = FLOAT_ZERO;
            }

            float peakValue = peak.value;
            long peakTime = peak.time;
            PeakInfo last;
            // last is the newest stored peak, or null when the ring is empty after reset.
            if (this.lastPeakIndex >= 0) {
                last = peaks[lastPeakIndex];
            } else {
                last = null;
            }
            // Consecutive peaks of the same kind collapse into one slot. Two UPs closer than
            // peakMergeIntervalMs keep the higher value and its time, and two DOWNs keep the lower
            // value regardless of spacing. Every other case falls through.
            if (last != null) {
                if (peakType == PeakType.UP) {
                    if (last.type == PeakType.UP) {
                        if (peakTime - last.time < peakMergeIntervalMs) {
                            if (peakValue > last.value) {
                                last.update(peakTime, peakType, peakValue);
                            }
                            return;
                        }
                    }
                } else if (last.type == PeakType.DOWN) {
                    if (peakValue < last.value) {
                        last.update(peakTime, peakType, peakValue);
                    }
                    return;
                }
            }

            // Searches back from the newest slot for the latest UP peak; if it is under
            // MIN_PEAK_INTERVAL_MS old, the ring is rewound to that slot and overwritten with this
            // peak, dropping any DOWN stored after it. Example: UP at 1000, DOWN at 1100, then UP
            // at 1150 leaves a single UP at 1150 as the newest entry. The search stops at the
            // first UP found, and if no slot is UP it scans the whole ring without effect.
            if (peakType == PeakType.UP && this.lastPeakIndex >= 0) {
                for (int i = 0; i < PEAK_BUFFER_SIZE; i++) {
                    int index = this.lastPeakIndex - i;
                    // Walking backwards wraps from below 0 to the end of the ring.
                    if (index < 0) index += PEAK_BUFFER_SIZE;
                    PeakInfo item = peaks[index];
                    if (item.type == PeakType.UP) {
                        if (peakTime - item.time < MIN_PEAK_INTERVAL_MS) {
                            this.lastPeakIndex = index;
                            PeakInfo currentPeakInfo = peaks[this.lastPeakIndex];
                            currentPeakInfo.time = peakTime;
                            currentPeakInfo.value = peakValue;
                            currentPeakInfo.type = peakType;
                            currentPeakInfo.confirmed = false;
                            return;
                        }
                        else break;
                    }
                }
            }

            // Otherwise the peak takes the next ring slot, wrapping from 99 to 0 and overwriting
            // the oldest entry.
            this.lastPeakIndex++;
            if (this.lastPeakIndex >= PEAK_BUFFER_SIZE) {
                this.lastPeakIndex -= PEAK_BUFFER_SIZE;
            }
            PeakInfo currentPeakInfo = peaks[this.lastPeakIndex];
            currentPeakInfo.update(peakTime, peakType, peakValue);
            currentPeakInfo.confirmed = false;

            // Only a new UP peak triggers filtering, which covers stored pairs after
            // lastFilteredIndex up to, but not including, the newest slot. When the ring has
            // wrapped past lastFilteredIndex, stopIndex is raised by the buffer size so the loop
            // can cross the seam.
            if (peakType == PeakType.UP) {
                int stopIndex = this.lastPeakIndex;
                if (this.lastFilteredIndex > this.lastPeakIndex) {
                    stopIndex = this.lastPeakIndex + PEAK_BUFFER_SIZE;
                }

                // Each pass looks at the pair (i-1, i). A mixed pair sends its UP to the filter,
                // marks i as done and skips ahead; a same-kind pair sends i-1 only if it is UP and
                // marks i-1 as done. Example after reset: DOWN at 0, UP at 1, DOWN at 2 and a new
                // UP at 3 give stopIndex 3, so i runs only at 1, filtering slot 1 and leaving
                // lastFilteredIndex at 1.
                for (int i = this.lastFilteredIndex + 2; i < stopIndex; i++) {
                    int index1;
                    if (i >= PEAK_BUFFER_SIZE) {
                        index1 = i - PEAK_BUFFER_SIZE;
                    } else {
                        index1 = i;
                    }
                    int index2;
                    if (i - 1 >= PEAK_BUFFER_SIZE) {
                        index2 = i - 1 - PEAK_BUFFER_SIZE;
                    } else {
                        index2 = i - 1;
                    }
                    PeakInfo item1 = peaks[index1];
                    PeakInfo item2 = peaks[index2];
                    PeakInfo peakToFilter;
                    if (item1.type != item2.type) {
                        if (item1.type == PeakType.UP) {
                            peakToFilter = item1;
                        } else {
                            peakToFilter = item2;
                        }
                        filterStepAndFlag(peakToFilter);
                        this.lastFilteredIndex = index1;
                        i++;
                    } else {
                        if (item2.type == PeakType.UP) {
                            peakToFilter = item2;
                            filterStepAndFlag(peakToFilter);
                        }
                        this.lastFilteredIndex = index2;
                    }
                }
            }
        }
    }

    /**
     * Performs the same peak merging, ring insertion and pair filtering as processSample, but for
     * a peak already detected elsewhere, without the height gate or valley tracking.
     */
    private void addPeak(float magnitude, long timestamp, PeakType peakType) {
        PeakInfo last;
        if (this.lastPeakIndex >= 0) {
            last = peaks[lastPeakIndex];
        } else {
            last = null;
        }
        if (last != null) {
            if (peakType == PeakType.UP) {
                if (last.type == PeakType.UP) {
                    if (timestamp - last.time < peakMergeIntervalMs) {
                        if (magnitude > last.value) {
                            last.update(timestamp, peakType, magnitude);
                        }
                        return;
                    }
                }
            } else if (last.type == PeakType.DOWN) {
                if (magnitude < last.value) {
                    last.update(timestamp, peakType, magnitude);
                }
                return;
            }
        }

        if (peakType == PeakType.UP && this.lastPeakIndex >= 0) {
            for (int i = 0; i < PEAK_BUFFER_SIZE; i++) {
                int index = this.lastPeakIndex - i;
                if (index < 0) index += PEAK_BUFFER_SIZE;
                PeakInfo item = peaks[index];
                if (item.type == PeakType.UP) {
                    if (timestamp - item.time < MIN_PEAK_INTERVAL_MS) {
                        this.lastPeakIndex = index;
                        PeakInfo currentPeakInfo = peaks[this.lastPeakIndex];
                        currentPeakInfo.time = timestamp;
                        currentPeakInfo.value = magnitude;
                        currentPeakInfo.type = peakType;
                        currentPeakInfo.confirmed = false;
                        return;
                    }
                    else break;
                }
            }
        }

        this.lastPeakIndex++;
        if (this.lastPeakIndex >= PEAK_BUFFER_SIZE) {
            this.lastPeakIndex -= PEAK_BUFFER_SIZE;
        }
        PeakInfo currentPeakInfo = peaks[this.lastPeakIndex];
        currentPeakInfo.update(timestamp, peakType, magnitude);
        currentPeakInfo.confirmed = false;

        if (peakType == PeakType.UP) {
            int stopIndex = this.lastPeakIndex;
            if (this.lastFilteredIndex > this.lastPeakIndex) {
                stopIndex = this.lastPeakIndex + PEAK_BUFFER_SIZE;
            }

            for (int i = this.lastFilteredIndex + 2; i < stopIndex; i++) {
                int index1;
                if (i >= PEAK_BUFFER_SIZE) {
                    index1 = i - PEAK_BUFFER_SIZE;
                } else {
                    index1 = i;
                }
                int index2;
                if (i - 1 >= PEAK_BUFFER_SIZE) {
                    index2 = i - 1 - PEAK_BUFFER_SIZE;
                } else {
                    index2 = i - 1;
                }
                PeakInfo item1 = peaks[index1];
                PeakInfo item2 = peaks[index2];
                PeakInfo peakToFilter;
                if (item1.type != item2.type) {
                    if (item1.type == PeakType.UP) {
                        peakToFilter = item1;
                    } else {
                        peakToFilter = item2;
                    }
                    filterStepAndFlag(peakToFilter);
                    this.lastFilteredIndex = index1;
                    i++;
                } else {
                    if (item2.type == PeakType.UP) {
                        peakToFilter = item2;
                        filterStepAndFlag(peakToFilter);
                    }
                    this.lastFilteredIndex = index2;
                }
            }
        }
    }


    /**
     * Same state machine as filterStepAndFlag, but without setting stepDetected.
     */
    private void filterStep(PeakInfo peakInfo) {
        String TAG = GarsavioPedometer.TAG + "-StepFilter";
        if (walkingMode == WalkingMode.WALKING) {
            String message = "步行状态, peakInfo.time: " + peakInfo.time +
                    ", _lastPeakUpTime: " + lastPeakUpTime +
                    ", 间隔: " + (peakInfo.time - lastPeakUpTime);
            if (peakInfo.time - lastPeakUpTime > walkingTimeoutMs) {
                pendingSteps = 1;
                walkingMode = WalkingMode.NON_WALKING;
                recentStepCount = 1;
            } else {
                stepCount++;
                recentStepCount++;
                if (stepListener != null) stepListener.onStep();
            }
        } else {
            String message = "非步行状态, peakInfo.time: " + peakInfo.time +
                    ", _lastPeakUpTime: " + lastPeakUpTime +
                    ", 间隔: " + (peakInfo.time - lastPeakUpTime);
            if (peakInfo.time - lastPeakUpTime <= walkingStepIntervalMs) {
                ++pendingSteps;
                if (pendingSteps >= stepsToStartWalking) {
                    walkingMode = WalkingMode.WALKING;
                    for (int stepsToAccept = 0; stepsToAccept < pendingSteps; stepsToAccept++) {
                        stepCount++;
                        if (stepListener != null) stepListener.onStep();
                    }
                    recentStepCount = pendingSteps;
                    pendingSteps = 0;
                }
            } else {
                pendingSteps = 1;
                recentStepCount = 1;
            }
        }
        lastPeakUpTime = peakInfo.time;
    }

    /**
     * Read-and-clear of the flag that filterStepAndFlag sets, so each detection is seen at most
     * once by a caller of this method.
     */
    private boolean consumeStepDetected() {
        boolean detected = stepDetected;
        stepDetected = false;
        return detected;
    }

    /**
     * Step state machine for one UP peak. In WALKING, a peak within walkingTimeoutMs of the
     * previous filtered peak counts at once; a longer gap leaves walking, counts nothing and
     * starts a new pending run of one. In NON_WALKING, peaks within walkingStepIntervalMs extend
     * the run, and when it reaches stepsToStartWalking all pending peaks are counted and reported
     * together. lastPeakUpTime always advances to this peak.
     */
    private void filterStepAndFlag(PeakInfo peakInfo) {
        String TAG = GarsavioPedometer.TAG + "-StepFilter";
        // The flag is set for every filtered UP peak, including those held as pending or the one
        // that ends walking, not only for counted steps.
        stepDetected = true;
        if (walkingMode == WalkingMode.WALKING) {
            String message = "步行状态, peakInfo.time: " + peakInfo.time +
                    ", _lastPeakUpTime: " + lastPeakUpTime +
                    ", 间隔: " + (peakInfo.time - lastPeakUpTime);
            // Leaving walking keeps this peak as the first of a new pending run, so with the
            // defaults three more close peaks resume counting.
            if (peakInfo.time - lastPeakUpTime > walkingTimeoutMs) {
                pendingSteps = 1;
                walkingMode = WalkingMode.NON_WALKING;
                recentStepCount = 1;
            } else {
                stepCount++;
                recentStepCount++;
                if (stepListener != null) stepListener.onStep();
            }
        } else {
            String message = "非步行状态, peakInfo.time: " + peakInfo.time +
                    ", _lastPeakUpTime: " + lastPeakUpTime +
                    ", 间隔: " + (peakInfo.time - lastPeakUpTime);
            // Example with default thresholds and peaks at 10000, 10500, 11000 and 11500 from a
            // fresh state: pending becomes 1 (the gap from time 0 is 10000), then 2, 3 and 4, at
            // which point four onStep calls fire in a row and the mode becomes WALKING.
            if (peakInfo.time - lastPeakUpTime <= walkingStepIntervalMs) {
                ++pendingSteps;
                if (pendingSteps >= stepsToStartWalking) {
                    walkingMode = WalkingMode.WALKING;
                    for (int i = 0; i < pendingSteps; i++) {
                        stepCount++;
                        if (stepListener != null) stepListener.onStep();
                    }
                    recentStepCount = pendingSteps;
                    pendingSteps = 0;
                }
            } else {
                pendingSteps = 1;
                recentStepCount = 1;
            }
        }
        lastPeakUpTime = peakInfo.time;
    }

    /**
     * Stand-alone version of the pair-filtering pass in processSample, over the same range and
     * with the same index updates.
     */
    private void filterPeaks() {
        int stopIndex = this.lastPeakIndex;
        if (this.lastFilteredIndex > this.lastPeakIndex) {
            stopIndex = this.lastPeakIndex + PEAK_BUFFER_SIZE;
        }

        for (int i = this.lastFilteredIndex + 2; i < stopIndex; i++) {
            int index1;
            if (i >= PEAK_BUFFER_SIZE) {
                index1 = i - PEAK_BUFFER_SIZE;
            } else {
                index1 = i;
            }
            int index2;
            if (i - 1 >= PEAK_BUFFER_SIZE) {
                index2 = i - 1 - PEAK_BUFFER_SIZE;
            } else {
                index2 = i - 1;
            }
            PeakInfo item1 = peaks[index1];
            PeakInfo item2 = peaks[index2];
            PeakInfo peakToFilter;
            if (item1.type != item2.type) {
                if (item1.type == PeakType.UP) {
                    peakToFilter = item1;
                } else {
                    peakToFilter = item2;
                }
                filterStepAndFlag(peakToFilter);
                this.lastFilteredIndex = index1;
                i++;
            } else {
                if (item2.type == PeakType.UP) {
                    peakToFilter = item2;
                    filterStepAndFlag(peakToFilter);
                }
                this.lastFilteredIndex = index2;
            }
        }
    }

    /**
     * Looks up the accelerometer and the MotionTracker singleton, points the tracker at this
     * pedometer, and registers the tracker only if it is not already registered. The sensor is
     * sampled every 50,000 µs (20 Hz). On API 19 and above the batched overload with
     * MAX_REPORT_LATENCY_US is tried first; the three-argument overload is used on older versions
     * or when the batched call returns false. sensorRegistered records whether registration
     * succeeded.
     */
    @Override
    public final void start() {
        sensorManager = (SensorManager) GarsavioApp.getInstance().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        motionTracker = MotionTracker.getInstance();
        motionTracker.setPedometer(this);
        if (!sensorRegistered) {
            PedometerEnv.getInstance();
            // The wake lock is held and the heartbeat stopped while the sensor is registered;
            // pause reverses both.
            PartialWakeLock.getDefault().acquire(GarsavioApp.getInstance());
            heartBeat.stop();
            if (sensorManager == null) {
                sensorManager = (SensorManager) GarsavioApp.getInstance().getSystemService(Context.SENSOR_SERVICE);
            }
            if (sensorManager != null) {
                if ((Build.VERSION.SDK_INT >= 19) &&
                        (sensorManager.registerListener(motionTracker, accelerometer, 50000, MAX_REPORT_LATENCY_US))) {
                    sensorRegistered = true;
                } else {
                    sensorRegistered = sensorManager.registerListener(motionTracker, accelerometer, 50000);
                }
            }
        }
    }

    /**
     * Unregisters the listener, restarts the heartbeat (stop before run) and releases the wake
     * lock. release leaves heartBeat null, and this is the only method here that fetches it again.
     */
    @Override
    public final void pause() {
        unregisterSensor();
        if (heartBeat == null) {
            heartBeat = FoolHeartBeat.getInstance();
        }
        heartBeat.stop();
        heartBeat.run();
        PartialWakeLock.getDefault().release();
    }

    /**
     * Registers again with the same settings as start but reuses the accelerometer and
     * motionTracker fields, so start must have run first to set them.
     */
    @Override
    public final void resume() {
        if (!sensorRegistered) {
            PedometerEnv.getInstance();
            PartialWakeLock.getDefault().acquire(GarsavioApp.getInstance());
            heartBeat.stop();
            if (sensorManager == null) {
                sensorManager = (SensorManager) GarsavioApp.getInstance().getSystemService(Context.SENSOR_SERVICE);
            }
            if (sensorManager != null) {
                if (Build.VERSION.SDK_INT >= 19 &&
                        sensorManager.registerListener(motionTracker, accelerometer, 50000, MAX_REPORT_LATENCY_US)) {
                    sensorRegistered = true;
                } else {
                    sensorRegistered = sensorManager.registerListener(motionTracker, accelerometer, 50000);
                }
            }
        }
    }

    /**
     * Unregisters, stops and drops the heartbeat, and releases the wake lock. The manager is then
     * fetched again and the tracker unregistered a second time, so sensorManager ends non-null and
     * sensorRegistered ends false.
     */
    @Override
    public final void release() {
        if (sensorManager != null) {
            unregisterSensor();
            sensorManager = null;
        }
        if (heartBeat != null) {
            heartBeat.stop();
            heartBeat = null;
        }
        PartialWakeLock.getDefault().release();
        if (this.sensorManager == null) {
            this.sensorManager = (SensorManager) GarsavioApp.getInstance().getSystemService(Context.SENSOR_SERVICE);
        }
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.motionTracker);
            this.sensorRegistered = false;
        }
    }

    /**
     * Fills sensorManager and accelerometer without registering anything.
     */
    private void initSensor() {
        sensorManager = (SensorManager) GarsavioApp.getInstance().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * Same as start, except that the tracker is not pointed at this pedometer.
     */
    private void initAndRegister() {
        sensorManager = (SensorManager) GarsavioApp.getInstance().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        motionTracker = MotionTracker.getInstance();
        if (!sensorRegistered) {
            PedometerEnv.getInstance();
            PartialWakeLock.getDefault().acquire(GarsavioApp.getInstance());
            heartBeat.stop();
            if (sensorManager == null) {
                sensorManager = (SensorManager) GarsavioApp.getInstance().getSystemService(Context.SENSOR_SERVICE);
            }
            if (sensorManager != null) {
                if ((Build.VERSION.SDK_INT >= 19) &&
                        (sensorManager.registerListener(motionTracker, accelerometer, 50000, MAX_REPORT_LATENCY_US))) {
                    sensorRegistered = true;
                } else {
                    sensorRegistered = sensorManager.registerListener(motionTracker, accelerometer, 50000);
                }
            }
        }
    }


    /**
     * Clears sensorRegistered even when no manager could be obtained.
     */
    private void unregisterSensor() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) GarsavioApp.getInstance().getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(motionTracker);
        }
        sensorRegistered = false;
    }

    /**
     * Registers with the current fields without checking sensorRegistered or touching the wake
     * lock or heartbeat.
     */
    private void registerSensor() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) GarsavioApp.getInstance().getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            if ((Build.VERSION.SDK_INT >= 19) &&
                    (sensorManager.registerListener(motionTracker, accelerometer, 50000, MAX_REPORT_LATENCY_US))) {
                sensorRegistered = true;
            } else {
                sensorRegistered = sensorManager.registerListener(motionTracker, accelerometer, 50000);
            }
        }
    }

    /**
     * Unlike unregisterSensor, this leaves sensorRegistered unchanged if no manager is available.
     */
    private void detachSensor() {
        if (this.sensorManager == null) {
            this.sensorManager = (SensorManager) GarsavioApp.getInstance().getSystemService(Context.SENSOR_SERVICE);
        }
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.motionTracker);
            this.sensorRegistered = false;
        }
    }

    /**
     * Same registration logic as registerSensor.
     */
    private void attachSensor() {
        if (this.sensorManager == null) {
            this.sensorManager = (SensorManager) GarsavioApp.getInstance().getSystemService(Context.SENSOR_SERVICE);
        }
        if (this.sensorManager != null) {
            if ((Build.VERSION.SDK_INT >= 19) &&
                    (this.sensorManager.registerListener(this.motionTracker, this.accelerometer, 50000, MAX_REPORT_LATENCY_US))) {
                this.sensorRegistered = true;
            } else {
                this.sensorRegistered = this.sensorManager.registerListener(this.motionTracker, this.accelerometer, 50000);
            }
        }
    }

    /**
     * NON_WALKING holds peaks as pending; WALKING reports each accepted peak as a step.
     */
    public enum WalkingMode {
        WALKING, NON_WALKING
    }

    /**
     * Called once per counted step from inside processSample; when walking starts, several calls
     * arrive back to back.
     */
    public interface StepListener {
        void onStep();
    }
}
