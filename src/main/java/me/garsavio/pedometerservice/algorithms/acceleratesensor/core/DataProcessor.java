/*
 * Turns raw three-axis accelerometer events into step and stillness callbacks. Each event is
 * rebased to milliseconds since the first event and smoothed by a LowPassFilter, whose deviation
 * feeds a LocalMinMaxQueue; each peak or valley it reports must pass amplitude checks before it
 * enters a 100-slot ring of PeakInfo, where nearby peaks are merged and consecutive valleys
 * collapsed. Appending a new peak triggers a pass over the unclassified ring entries, sending
 * peaks to a walking-mode state machine that holds steps back until four arrive close together,
 * then reports them all and afterwards one per step. Separately, a long run of still samples
 * raises onStillStart and clears the state, and the first moving sample after it raises
 * onStillEnd.
 */
package me.garsavio.pedometerservice.algorithms.acceleratesensor.core;

import android.content.Context;
import android.hardware.SensorEvent;

import me.garsavio.pedometerservice.algorithms.acceleratesensor.core.algorithm.LocalMinMaxQueue;
import me.garsavio.pedometerservice.algorithms.acceleratesensor.core.algorithm.LowPassFilter;
import me.garsavio.pedometerservice.algorithms.acceleratesensor.core.algorithm.PeakInfo;
import me.garsavio.pedometerservice.algorithms.acceleratesensor.core.algorithm.PedometerEnv;
import me.garsavio.pedometerservice.utils.LogUtils;

public class DataProcessor {
    private static final float ZERO_VALUE = 0;
    /**
     * Ring capacity; indices wrap by adding or subtracting 100, so the oldest entries are
     * overwritten in place.
     */
    private static final int PEAK_BUFFER_SIZE = 100;
    /**
     * Window for folding a new peak into the most recent earlier peak found by the backward scan;
     * the direct check against the newest slot uses peakMergeInterval, which resetState sets 20 ms
     * lower.
     */
    public static final long PEAK_MERGE_INTERVAL_MS = 220;
    /**
     * Number of steps, each no more than STEP_GAP_MS after the previous one, needed before walking
     * mode starts and the held-back steps are reported together.
     */
    private static final int STEPS_TO_START_WALKING = 4;  // N=4
    /**
     * Outside walking mode, a step this close to the previous one extends the run, and a larger
     * gap restarts it at one.
     */
    private static final long STEP_GAP_MS = 1200;  // T_gap=1200ms
    /**
     * The step that exceeds this gap is not reported.
     */
    private static final long WALKING_TIMEOUT_MS = 1800;  // Gap>1800ms 退出走路
    /**
     * Recreated by initState, which discards its smoothing history.
     */
    private LowPassFilter lowPassFilter;
    /**
     * Every slot holds a PeakInfo from initState on; entries are overwritten with set rather than
     * replaced, and resetState leaves their contents in place.
     */
    private final PeakInfo[] peakBuffer = new PeakInfo[PEAK_BUFFER_SIZE];
    private final LocalMinMaxQueue minMaxQueue = new LocalMinMaxQueue();
    /**
     * Slot of the newest peak or valley; -1 after resetState means there is no newest entry to
     * merge with.
     */
    private int lastPeakIndex;
    /**
     * Slot of the last classified entry; classification resumes two slots after it, so -1 after a
     * reset makes the first pass start at slot 1.
     */
    private int processedIndex;
    /**
     * Rebased time of the previous event; a jump of more than 1000 ms from it in either direction
     * resets detection.
     */
    private long lastEventTime;
    /**
     * Merge window for the direct check against the newest slot: 200 ms once resetState has run.
     */
    private long peakMergeInterval;
    /**
     * Latest valley value, the baseline for the next peak's rise; it returns to zero after each
     * accepted peak.
     */
    private float lastValleyValue = ZERO_VALUE;
    private float lastPeakValue = ZERO_VALUE;
    /**
     * Chooses between the idle and walking drop thresholds and drives the branches in countStep.
     */
    private WalkingMode walkingMode;
    /**
     * Time of the last peak given to countStep; zero after a reset, so the first gap equals that
     * peak's rebased time.
     */
    private long lastStepTime;
    /**
     * Close steps counted outside walking mode; none are reported until this reaches
     * STEPS_TO_START_WALKING.
     */
    private int consecutiveSteps;
    /**
     * Steps reported through onStep since the last reset.
     */
    private int stepCount;
    /**
     * Invoked synchronously while an event is being processed.
     */
    public interface StepListener {
        void onStep();
        void onStillStart();
        void onStillEnd();
    }
    private final Context context;
    private final StepListener listener;

    /**
     * Wall-clock start, from System.currentTimeMillis, of the current run of still samples.
     */
    private long windowStart = 0;
    /**
     * Length of the current still run; any moving sample sets it back to zero.
     */
    private int sampleCount = 0;
    /**
     * A still run longer than this in wall-clock time, or reaching 400 samples, counts as
     * stillness.
     */
    private final long IDLE_WINDOW_MS = 20000;
    /**
     * True between onStillStart and onStillEnd, so each of those callbacks fires once per change.
     */
    private boolean inactive;
    /**
     * Device time of the first event, in ms; zero means the next event becomes the new origin.
     */
    private long startTime;

    private boolean hasStepped = false;

    /**
     * Restarted at one on a long gap, set to the whole run when walking starts, then incremented
     * for each reported step.
     */
    private int currentRunSteps = 0;

    /**
     * initState does not call resetState, so the constructor calls both to set the indices, the
     * mode and the merge interval before the first sample.
     */
    public DataProcessor(Context context, StepListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        initState();
        resetState();
    }

    /**
     * Rebuilds the per-session objects: a fresh filter, a zero time origin so that the next event
     * becomes time 0, and a new PeakInfo in each of the 100 ring slots. Indices, mode and counters
     * are left to resetState.
     */
    public final void initState() {
        lowPassFilter = new LowPassFilter();
        startTime = 0;
        lastEventTime = 0;
        int i = 0;
        while (i < peakBuffer.length) {
            peakBuffer[i] = new PeakInfo();
            i++;
        }
    }

    /**
     * Processes one accelerometer event in two stages: peak detection and step counting inside the
     * labelled block, then still detection, which runs on every event, including those that reset
     * or leave the block early. Events are expected in time order, because a gap over 1000 ms or a
     * NaN deviation resets detection.
     */
    public final void handleSensorEvent(SensorEvent sensorEvent) {
        if (sensorEvent.values == null || sensorEvent.values.length != 3) {
            logState();
        }

        float[] sensorValues = sensorEvent.values;  // Values should not be modified!
        // SensorEvent timestamps are in nanoseconds, so dividing by one million gives ms; for
        // example, 2,500,000,000 ns becomes 2500 ms.
        long timeStamp = (sensorEvent.timestamp / 1000000l);

        if (startTime == 0) {
            startTime = timeStamp;
        }
        // From here on, times are relative to the first event since the last initState, so that
        // event is 0 and matches the lastEventTime of 0.
        timeStamp -= startTime;

        lowPassFilter.update(timeStamp, sensorValues[0], sensorValues[1], sensorValues[2]);
        // Only the filter's scalar deviation drives step detection; the raw axes are used again
        // for the still check.
        float sensorValue = (float) lowPassFilter.getDeviation();

        // Each break detection skips the remaining step logic but still reaches the still
        // detection below.
        detection:
        if (Math.abs(timeStamp - lastEventTime) > 1000 || Float.isNaN(sensorValue)) {
            lastEventTime = timeStamp;
            // resetState clears the queue and the indices but keeps the filter and the time
            // origin, so detection restarts with the next sample.
            resetState();
            // 不要return，继续判定静止
        } else {
            lastEventTime = timeStamp;
            minMaxQueue.add(sensorValue, timeStamp);
            // detectPeak reports whether the queue now holds a peak, a valley or neither, and the
            // reported item is read back with getCenterItem.
            PeakInfo.PeakType peakType = minMaxQueue.detectPeak();

            if (peakType != PeakInfo.PeakType.NONE) {
                LocalMinMaxQueue.LocalMinMaxItem peak = minMaxQueue.getCenterItem();
                float peakValue;
                // steps counter logic.
                if (peakType == PeakInfo.PeakType.DOWN) {
                    // The valley is recorded before the strength check, so even a weak valley
                    // becomes the baseline for the next peak's rise.
                    lastValleyValue = peak.value;
                    // Values strictly between -0.005 and 0.005 are dropped: 0.004 is skipped, but
                    // 0.006 is kept.
                    if (peak.value < 0.005 && peak.value > -0.005)
                        break detection;  // Too weak peak.
                    peakValue = peak.value;
                } else {
                    // The idle threshold applies until four close steps switch on walking mode.
                    float dropValue = (walkingMode == WalkingMode.NON_WALKING) ? PedometerEnv.getParameter().getIdleDropThreshold() : PedometerEnv.getParameter().getWalkingDropThreshold();
                    // Example: a valley of -0.1 followed by a peak of 0.3 gives a rise of 0.4;
                    // with no valley since the last accepted peak, the rise is measured from 0.
                    float actualDrop = peak.value - lastValleyValue;

                    // A peak is rejected only when it is below the peak threshold and its rise
                    // also fails to exceed the drop threshold.
                    if (!(peak.value >= PedometerEnv.getParameter().getPeakThreshold()) && !(actualDrop > dropValue)) {
                        break detection;  // Step dropValue is not enough.
                    }

                    lastPeakValue = peak.value;
                    lastValleyValue = ZERO_VALUE;
                    peakValue = peak.value;
                }

                // Peak collecting logic.
                PeakInfo lastPeak = (lastPeakIndex >= 0) ? peakBuffer[lastPeakIndex] : null;
                // When lastPeakIndex is -1 there is nothing to merge with, and the entry is
                // appended directly.
                if (lastPeak != null) {
                    if (peakType == PeakInfo.PeakType.UP) {
                        // Example with the 200 ms window: an up peak at 1000 ms followed by one at
                        // 1150 ms leaves a single entry, holding the higher value with its time.
                        if (lastPeak.type == PeakInfo.PeakType.UP && peak.timestamp - lastPeak.time < peakMergeInterval) {
                            // Keep the higher peak within the merge interval.
                            if (peak.value > lastPeak.value) {
                                lastPeak.set(peak.timestamp, peakType, peakValue);
                            }
                            break detection;
                        }
                    } else if (lastPeak.type == PeakInfo.PeakType.DOWN) {
                        // Keep the lower of two consecutive valleys.
                        if (peakValue < lastPeak.value) {
                            lastPeak.set(peak.timestamp, peakType, peakValue);
                        }
                        // A valley directly after a valley never adds a slot, whatever the gap, so
                        // a valley is appended only when the newest slot is not a valley.
                        break detection;
                    }
                }
                // An up peak gets here only if the newest slot is a valley, or a peak at least
                // peakMergeInterval older.
                if (peakType == PeakInfo.PeakType.UP && lastPeakIndex >= 0) {
                    // Merge with the nearest earlier peak if it lies within the merge interval.
                    for (int offset = 0; offset < PEAK_BUFFER_SIZE; ++offset) {
                        int checkIndex = lastPeakIndex - offset;
                        // Walks back through the ring, wrapping from slot 0 to slot 99.
                        if (checkIndex < 0) checkIndex += PEAK_BUFFER_SIZE;
                        PeakInfo prev = peakBuffer[checkIndex];
                        // Only the most recent up peak is tested; if it is 220 ms or more older,
                        // the scan stops and the new peak is appended.
                        if (prev.type == PeakInfo.PeakType.UP) {
                            if (peak.timestamp - prev.time < PEAK_MERGE_INTERVAL_MS) {
                                // Example: a peak at 1000 ms, a valley at 1100 and a peak at 1180
                                // give a 180 ms gap, under 220, so the new peak overwrites the
                                // older slot and lastPeakIndex moves back to it, making the
                                // valley's slot the next write position. Unlike the direct check,
                                // the newer value replaces the older one whichever is higher.
                                lastPeakIndex = checkIndex;
                                PeakInfo mergePeak = peakBuffer[lastPeakIndex];
                                mergePeak.time = peak.timestamp;
                                mergePeak.value = peakValue;
                                mergePeak.type = peakType;
                                mergePeak.valid = false;
                                break detection;
                            }
                            break; // 不在窗口内直接退出
                        }
                    }
                }
                // Advances to the next ring slot, wrapping from 99 back to 0.
                if (++lastPeakIndex >= PEAK_BUFFER_SIZE) lastPeakIndex -= PEAK_BUFFER_SIZE;
                PeakInfo newPeak = peakBuffer[lastPeakIndex];
                newPeak.set(peak.timestamp, peakType, peakValue);
                newPeak.valid = false;

                // Only an appended up peak triggers classification; valleys and merged peaks wait
                // for the next one.
                if (peakType == PeakInfo.PeakType.UP) {
                    // When the newest slot has wrapped past processedIndex, 100 is added so the
                    // loop can run across the wrap, and indices are reduced again inside the loop;
                    // for example, processedIndex 97 and lastPeakIndex 2 give 102.
                    int pendingLength = (processedIndex > lastPeakIndex) ? lastPeakIndex + PEAK_BUFFER_SIZE : lastPeakIndex;
                    // The newest slot itself is never classified here, so each peak is counted one
                    // append later, once the entries around it are known.
                    for (int i = processedIndex + 2; i < pendingLength; ++i) {
                        int pendingValidIndex = (i >= PEAK_BUFFER_SIZE) ? (i - PEAK_BUFFER_SIZE) : i;
                        int lastPendingValidIndex = ((i - 1) >= PEAK_BUFFER_SIZE) ? (i - 1 - PEAK_BUFFER_SIZE) : (i - 1);
                        PeakInfo pendingPeak = peakBuffer[pendingValidIndex];
                        PeakInfo lastPendingValid = peakBuffer[lastPendingValidIndex];
                        // Trace after a reset: with slots 0 valley, 1 peak, 2 valley and 3 the new
                        // peak, pendingLength is 3; at i=1 the pair differs, slot 1 is counted,
                        // processedIndex becomes 1, and the extra increment ends the loop. The
                        // next append, at slot 5, resumes at i=3 and counts slot 3.
                        if (pendingPeak.type != lastPendingValid.type) {
                            if (pendingPeak.type == PeakInfo.PeakType.UP) {
                                // 从谷到峰，countStep只对pendingPeak
                                countStep(pendingPeak);
                            } else {
                                // 如果是从峰到谷，countStep只对前一个峰
                                countStep(lastPendingValid);
                            }
                            processedIndex = pendingValidIndex;
                            // Skips the next pair, whose earlier entry is the one just classified.
                            ++i;
                        } else {
                            // For two entries of the same type in a row, an earlier peak is
                            // counted, an earlier valley is passed over, and only one slot is
                            // consumed.
                            if (lastPendingValid.type == PeakInfo.PeakType.UP) {
                                countStep(lastPendingValid);
                            }
                            processedIndex = lastPendingValidIndex;
                        }
                    }
                }
            }
        }

        // --- 静止检测 ---
        if (PedometerEnv.isStill(sensorEvent.values)) {
            // Wall-clock time is used here, not the event timestamp, so the 20000 ms window
            // follows the system clock.
            long now = System.currentTimeMillis();
            if (sampleCount == 0) {
                windowStart = now;
            }
            sampleCount++;
            // Example: at 50 events per second, 400 still samples arrive in 8 s, well before the
            // 20000 ms window ends.
            if ((now - windowStart > IDLE_WINDOW_MS) || (sampleCount >= 400)) {
                // Counting restarts whether or not the callback fires, while inactive limits
                // onStillStart to one call per still period.
                sampleCount = 0;
                if (!inactive) {
                    DataProcessor.logState();
                    listener.onStillStart();
                    // Both resets run, so the step state, the ring, the filter and the time origin
                    // all start fresh when movement returns.
                    resetState();
                    initState();
                    inactive = true;
                }

            }
        } else {
            // A single moving sample ends the still run.
            sampleCount = 0;
            if (inactive) {
                listener.onStillEnd();
                // Only initState runs here, because resetState already ran at still start; the
                // time origin restarts, so the next event is time 0 again.
                initState();
                inactive = false;
            }
        }
    }

    /**
     * Same still detection as the end of handleSensorEvent, taking the raw axis values and sharing
     * sampleCount, windowStart and inactive with that code.
     */
    private void updateIdleState(float[] accelerometerValues) {
        if (PedometerEnv.isStill(accelerometerValues)) {
            long now = System.currentTimeMillis();
            if( sampleCount == 0 ) {
                windowStart = now;
            }
            sampleCount++;
            if ((now - windowStart > IDLE_WINDOW_MS) || (sampleCount >= 400)) {
                sampleCount = 0;
                if (!inactive) {
                    DataProcessor.logState();
                    listener.onStillStart();
                    resetState();
                    initState();
                    inactive = true;
                }
            }
        } else {
            sampleCount = 0;
            if (inactive) {
                listener.onStillEnd();
                initState();
                inactive = false;
            }
        }
    }

    // Step detection and peak collection only, without the still detection.
    private void processSensorEvent(SensorEvent sensorEvent) {
        float[] sensorValues = sensorEvent.values;
        long timeStamp = (sensorEvent.timestamp / 1000000l);

        if (startTime == 0) {
            startTime = timeStamp;
        }
        timeStamp -= startTime;

        lowPassFilter.update(timeStamp, sensorValues[0], sensorValues[1], sensorValues[2]);
        float sensorValue = (float) lowPassFilter.getDeviation();

        // Returns right after the reset, so no peak logic runs for this sample; the next sample is
        // compared against this one's time.
        if (Math.abs(timeStamp - lastEventTime) > 1000 || Float.isNaN(sensorValue)) {
            lastEventTime = timeStamp;
            resetState();
            return;
        }
        lastEventTime = timeStamp;
        minMaxQueue.add(sensorValue, timeStamp);
        PeakInfo.PeakType peakType = minMaxQueue.detectPeak();
        if (peakType != PeakInfo.PeakType.NONE) {
            LocalMinMaxQueue.LocalMinMaxItem peak = minMaxQueue.getCenterItem();
            float peakValue;
            if (peakType == PeakInfo.PeakType.DOWN) {
                lastValleyValue = peak.value;
                if (peak.value < 0.005 && peak.value > -0.005) {
                    return;
                }
                peakValue = peak.value;
            } else {
                float dropValue = (walkingMode == WalkingMode.NON_WALKING) ? PedometerEnv.getParameter().getIdleDropThreshold() : PedometerEnv.getParameter().getWalkingDropThreshold();
                float actualDrop = peak.value - lastValleyValue;
                if (!(peak.value >= PedometerEnv.getParameter().getPeakThreshold()) && !(actualDrop > dropValue)) {
                    return;
                }
                lastPeakValue = peak.value;
                lastValleyValue = ZERO_VALUE;
                peakValue = peak.value;
            }

            // Same merge, append and classification rules as handleSensorEvent, ending in return
            // where that method breaks out of its block.
            PeakInfo lastPeak = (lastPeakIndex >= 0) ? peakBuffer[lastPeakIndex] : null;
            if (lastPeak != null) {
                if (peakType == PeakInfo.PeakType.UP) {
                    if (lastPeak.type == PeakInfo.PeakType.UP && peak.timestamp - lastPeak.time < peakMergeInterval) {
                        if (peakValue > lastPeak.value) {
                            lastPeak.set(peak.timestamp, peakType, peakValue);
                        }
                        return;
                    }
                } else if (lastPeak.type == PeakInfo.PeakType.DOWN) {
                    if (peakValue < lastPeak.value) {
                        lastPeak.set(peak.timestamp, peakType, peakValue);
                    }
                    return;
                }
            }
            if (peakType == PeakInfo.PeakType.UP && lastPeakIndex >= 0) {
                for (int offset = 0; offset < PEAK_BUFFER_SIZE; ++offset) {
                    int checkIndex = lastPeakIndex - offset;
                    if (checkIndex < 0) checkIndex += PEAK_BUFFER_SIZE;
                    PeakInfo prev = peakBuffer[checkIndex];
                    if (prev.type == PeakInfo.PeakType.UP) {
                        if (peak.timestamp - prev.time < PEAK_MERGE_INTERVAL_MS) {
                            lastPeakIndex = checkIndex;
                            PeakInfo mergePeak = peakBuffer[lastPeakIndex];
                            mergePeak.time = peak.timestamp;
                            mergePeak.value = peakValue;
                            mergePeak.type = peakType;
                            mergePeak.valid = false;
                            return;
                        }
                        break;
                    }
                }
            }
            if (++lastPeakIndex >= PEAK_BUFFER_SIZE) lastPeakIndex -= PEAK_BUFFER_SIZE;
            PeakInfo newPeak = peakBuffer[lastPeakIndex];
            newPeak.set(peak.timestamp, peakType, peakValue);
            newPeak.valid = false;

            if (peakType == PeakInfo.PeakType.UP) {
                int pendingLength = (processedIndex > lastPeakIndex) ? lastPeakIndex + PEAK_BUFFER_SIZE : lastPeakIndex;
                for (int i = processedIndex + 2; i < pendingLength; ++i) {
                    int pendingValidIndex = (i >= PEAK_BUFFER_SIZE) ? (i - PEAK_BUFFER_SIZE) : i;
                    int lastPendingValidIndex = ((i - 1) >= PEAK_BUFFER_SIZE) ? (i - 1 - PEAK_BUFFER_SIZE) : (i - 1);
                    PeakInfo pendingPeak = peakBuffer[pendingValidIndex];
                    PeakInfo lastPendingValid = peakBuffer[lastPendingValidIndex];
                    if (pendingPeak.type != lastPendingValid.type) {
                        if (pendingPeak.type == PeakInfo.PeakType.UP) {
                            countStep(pendingPeak);
                        } else {
                            countStep(lastPendingValid);
                        }
                        processedIndex = pendingValidIndex;
                        ++i;
                    } else {
                        if (lastPendingValid.type == PeakInfo.PeakType.UP) {
                            countStep(lastPendingValid);
                        }
                        processedIndex = lastPendingValidIndex;
                    }
                }
            }
        }
    }

    /**
     * Takes a sample that is already rebased and filtered, applies the same gap, NaN and threshold
     * checks, and hands accepted peaks and valleys to addPeak; it does not touch the filter or the
     * time origin.
     */
    private void processSample(long timeStamp, float sensorValue) {
        if (Math.abs(timeStamp - lastEventTime) > 1000 || Float.isNaN(sensorValue)) {
            lastEventTime = timeStamp;
            resetState();
            return;
        }
        lastEventTime = timeStamp;
        minMaxQueue.add(sensorValue, timeStamp);
        PeakInfo.PeakType peakType = minMaxQueue.detectPeak();
        if (peakType != PeakInfo.PeakType.NONE) {
            LocalMinMaxQueue.LocalMinMaxItem peak = minMaxQueue.getCenterItem();
            float peakValue;
            if (peakType == PeakInfo.PeakType.DOWN) {
                lastValleyValue = peak.value;
                if (peak.value < 0.005 && peak.value > -0.005) {
                    return;
                }
                peakValue = peak.value;
            } else {
                float dropValue = (walkingMode == WalkingMode.NON_WALKING) ? PedometerEnv.getParameter().getIdleDropThreshold() : PedometerEnv.getParameter().getWalkingDropThreshold();
                float actualDrop = peak.value - lastValleyValue;
                if (!(peak.value >= PedometerEnv.getParameter().getPeakThreshold()) && !(actualDrop > dropValue)) {
                    return;
                }
                lastPeakValue = peak.value;
                lastValleyValue = ZERO_VALUE;
                peakValue = peak.value;
            }
            // --- 峰谷合并、收集、判步逻辑全部复用 ---
            addPeak(peakValue, peak.timestamp, peakType);
        }
    }

    /**
     * Stores one accepted peak or valley in the ring: it merges with the newest slot or with the
     * most recent peak inside the window, otherwise appends, and for an appended peak classifies
     * the pending entries.
     */
    private void addPeak(float value, long time, PeakInfo.PeakType type) {
        PeakInfo lastPeak = (lastPeakIndex >= 0) ? peakBuffer[lastPeakIndex] : null;
        if (lastPeak != null) {
            if (type == PeakInfo.PeakType.UP) {
                if (lastPeak.type == PeakInfo.PeakType.UP && time - lastPeak.time < peakMergeInterval) {
                    if (value > lastPeak.value) {
                        lastPeak.set(time, type, value);
                    }
                    return;
                }
            } else if (lastPeak.type == PeakInfo.PeakType.DOWN) {
                if (value < lastPeak.value) {
                    lastPeak.set(time, type, value);
                }
                return;
            }
        }
        if (type == PeakInfo.PeakType.UP && lastPeakIndex >= 0) {
            for (int offset = 0; offset < PEAK_BUFFER_SIZE; ++offset) {
                int checkIndex = lastPeakIndex - offset;
                if (checkIndex < 0) checkIndex += PEAK_BUFFER_SIZE;
                PeakInfo prev = peakBuffer[checkIndex];
                if (prev.type == PeakInfo.PeakType.UP) {
                    if (time - prev.time < PEAK_MERGE_INTERVAL_MS) {
                        lastPeakIndex = checkIndex;
                        PeakInfo mergePeak = peakBuffer[lastPeakIndex];
                        mergePeak.time = time;
                        mergePeak.value = value;
                        mergePeak.type = type;
                        mergePeak.valid = false;
                        return;
                    }
                    break;
                }
            }
        }
        if (++lastPeakIndex >= PEAK_BUFFER_SIZE) lastPeakIndex -= PEAK_BUFFER_SIZE;
        PeakInfo newPeak = peakBuffer[lastPeakIndex];
        newPeak.set(time, type, value);
        newPeak.valid = false;
        if (type == PeakInfo.PeakType.UP) {
            classifyPendingPeaks();
        }
    }

    /**
     * Classifies ring entries between processedIndex and the newest slot, following the inline
     * loops: each peak found is sent to countStep and processedIndex advances. lastPeakIndex must
     * point at the entry just appended, which is left for the next call.
     */
    private void classifyPendingPeaks() {
        int pendingLength = (processedIndex > lastPeakIndex) ? lastPeakIndex + PEAK_BUFFER_SIZE : lastPeakIndex;
        for (int i = processedIndex + 2; i < pendingLength; ++i) {
            int pendingValidIndex = (i >= PEAK_BUFFER_SIZE) ? (i - PEAK_BUFFER_SIZE) : i;
            int lastPendingValidIndex = ((i - 1) >= PEAK_BUFFER_SIZE) ? (i - 1 - PEAK_BUFFER_SIZE) : (i - 1);
            PeakInfo pendingPeak = peakBuffer[pendingValidIndex];
            PeakInfo lastPendingValid = peakBuffer[lastPendingValidIndex];
            if (pendingPeak.type != lastPendingValid.type) {
                if (pendingPeak.type == PeakInfo.PeakType.UP) {
                    countStep(pendingPeak);
                } else {
                    countStep(lastPendingValid);
                }
                processedIndex = pendingValidIndex;
                ++i;
            } else {
                if (lastPendingValid.type == PeakInfo.PeakType.UP) {
                    countStep(lastPendingValid);
                }
                processedIndex = lastPendingValidIndex;
            }
        }
    }

    /**
     * Feeds one detected peak into the walking state machine and records its time as lastStepTime.
     * Trace from a reset with peaks at 800, 1400, 2000 and 2600 ms: every gap is at most 1200, so
     * consecutiveSteps climbs 1, 2, 3, 4; at 2600 walking starts, stepCount becomes 4 and onStep
     * fires four times. A later peak at 4600 is 2000 ms after the last, over 1800, so walking ends
     * without an onStep.
     */
    private void countStep(PeakInfo peakInfo) {
        hasStepped = true; // 只要判步就置true
        if (walkingMode == WalkingMode.WALKING) {
            // The peak that ends walking is not reported but becomes the first of the next
            // candidate run.
            if (peakInfo.time - lastStepTime > WALKING_TIMEOUT_MS) {
                consecutiveSteps = 1;
                walkingMode = WalkingMode.NON_WALKING;
                currentRunSteps = 1;
            } else {
                stepCount++;
                currentRunSteps++;
                if (listener != null) listener.onStep();
            }
        } else {
            if (peakInfo.time - lastStepTime <= STEP_GAP_MS) {
                consecutiveSteps++;
                if (consecutiveSteps >= STEPS_TO_START_WALKING) {
                    walkingMode = WalkingMode.WALKING;
                    // Steps held back outside walking mode are reported together, one onStep per
                    // step.
                    for (int i = 0; i < consecutiveSteps; ++i) {
                        stepCount++;
                        if (listener != null) listener.onStep();
                    }
                    currentRunSteps = consecutiveSteps;
                    // Walking mode does not use this counter, and leaving walking sets it back to
                    // one.
                    consecutiveSteps = 0;
                }
            } else {
                // A gap over 1200 ms makes this peak the first of a new run.
                consecutiveSteps = 1;
                currentRunSteps = 1;
            }
        }
        // Updated in every branch, so each gap is measured from the previous peak, whether or not
        // it was reported.
        lastStepTime = peakInfo.time;
    }

    /**
     * Same state machine as countStep, except that it leaves hasStepped unchanged.
     */
    private void countStepFromPeak(PeakInfo peakInfo) {
        if (walkingMode == WalkingMode.WALKING) {
            if (peakInfo.time - lastStepTime > WALKING_TIMEOUT_MS) {
                consecutiveSteps = 1;
                walkingMode = WalkingMode.NON_WALKING;
                currentRunSteps = 1;
            } else {
                stepCount++;
                currentRunSteps++;
                if (listener != null) listener.onStep();
            }
        } else {
            if (peakInfo.time - lastStepTime <= STEP_GAP_MS) {
                consecutiveSteps++;
                if (consecutiveSteps >= STEPS_TO_START_WALKING) {
                    walkingMode = WalkingMode.WALKING;
                    for (int i = 0; i < consecutiveSteps; ++i) {
                        stepCount++;
                        if (listener != null) listener.onStep();
                    }
                    currentRunSteps = consecutiveSteps;
                    consecutiveSteps = 0;
                }
            } else {
                consecutiveSteps = 1;
                currentRunSteps = 1;
            }
        }
        lastStepTime = peakInfo.time;
    }

    /**
     * Restarts detection without touching the filter, the time origin or the ring contents;
     * currentRunSteps, lastValleyValue, hasStepped and the still-detection fields keep their
     * values.
     */
    private void resetState() {
        lastPeakIndex = -1;
        processedIndex = -1;
        // 220 - 20 gives a 200 ms direct merge window.
        peakMergeInterval = PEAK_MERGE_INTERVAL_MS - 20;
        walkingMode = WalkingMode.NON_WALKING;
        lastStepTime = 0;
        consecutiveSteps = 0;
        stepCount = 0;
        minMaxQueue.clear();
    }

    /**
     * Delegates to LogUtils.log with no arguments and reads no instance state.
     */
    private static void logState() {
        LogUtils.log();
    }

    private enum WalkingMode {
        WALKING,
        NON_WALKING
    }

}
