/*
 * Measures how often the accelerometer really delivers events while the screen is off, and stores
 * the result in the default SharedPreferences. start() reports a saved value at once if one
 * exists. Otherwise, if the sensor is known and the screen is off, it registers at 50 ms, skips
 * one second, and collects the gaps between events for five seconds. It then averages them, saves
 * the result, reports it through SensorRateCallback and unregisters. stop() unregisters and drops
 * the callback.
 */
package me.garsavio.pedometerservice.algorithms.acceleratesensor;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;

import me.garsavio.pedometerservice.managers.LogSaver;
import me.garsavio.pedometerservice.utils.LogUtils;
import me.garsavio.pedometerservice.utils.StepUtils;

/**
 * 计算加速度传感器在锁屏状态下回调频率
 */
public class ScreenOffRateChecker {
  private final Context context;
  private SensorManager sensorManager;
  private Sensor accelerometer;
  /**
   * 锁屏情况下传感器回调频率阈值（毫秒）
   */
  public static final long RATE_THRESHOLD = 62;
  /**
   * These are wall-clock millisecond timestamps in which 0 means not yet set; resetState()
   * restores them to 0.
   */
  private long firstEventTime;
  private long windowStartTime;
  private long lastEventTime;
  private long eventCount;
  private ArrayList<Long> intervals;
  private SensorRateCallback callback;
  private static final boolean DEBUG = true;
  private SharedPreferences prefs;

  /**
   * 开启计算后多久开始计算采样频率（毫秒）
   */
  private static final long WARMUP_MS = 1000;

  /**
   * 总计算时长（毫秒）
   */
  private static final long MEASURE_WINDOW_MS = 5000;

  public ScreenOffRateChecker(Context c) {
    intervals = new ArrayList<>();
    this.context = c.getApplicationContext();
    sensorManager = (SensorManager)
            this.context.getSystemService(Context.SENSOR_SERVICE);
    accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
  }

  /**
   * Runs before registering and after each measurement, so the next run begins with zeroed
   * timestamps and a new, empty list.
   */
  private void resetState() {
    windowStartTime = 0;
    eventCount = 0;
    firstEventTime = 0;
    lastEventTime = 0;
    intervals = new ArrayList<>();
  }

  /**
   * Sorts the gaps in place, drops the largest fifth (size / 5, rounded down), discards gaps under
   * 10 ms and returns the integer mean of the rest, or -1 when nothing remains. Example: 50, 52,
   * 48, 5, 200 sorts to 5, 48, 50, 52, 200; 200 is dropped, 5 is discarded, and (48+50+52)/3 = 50.
   */
  private static long computeRate(ArrayList<Long> intervals) {
    long result = -1;
    if (intervals != null && !intervals.isEmpty()) {
      Collections.sort(intervals);
      ArrayList<Long> legalIntervals = new ArrayList<>();
      int size = intervals.size();
      int filteredSize = size / 5;
      if (size == filteredSize) {
        return -1;
      }
      for (int i = 0; i < intervals.size() - filteredSize; i++) {
        if (intervals.get(i) >= 10) {
          legalIntervals.add(intervals.get(i));
        }
      }
      if (legalIntervals.isEmpty() || legalIntervals.size() == 0) {
        return -1;
      }
      long sum = 0;
      for (int k = 0; k < legalIntervals.size(); k++) {
        sum += legalIntervals.get(k);
      }
      result = sum / legalIntervals.size();
      if (DEBUG) {
        logState();
        LogSaver.getInstance();
        String o = "";
        for (int n = 0; n < legalIntervals.size(); n++) {
          o += legalIntervals.get(n).toString() + " ";
        }
        LogSaver.getInstance();
      }
      return result;
    }
    return result;
  }

  public final void start(SensorRateCallback cb) {
    this.callback = cb;
    if (hasSavedRate()) {
      if (prefs == null) {
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
      }
      long rate = prefs.getLong(
              "me.garsavio.pedometer.prefs_consts.lock_screen_accelerate_rate_prefs", -1);
      // A saved value of 0 or more is reported immediately, and no measurement runs.
      if (rate >= 0) {
        if (callback != null) {
          logState();
          callback.onRateComputed(rate);
        }
        logState();
        return;
      }
    }
    // When either is missing, they are only looked up again here and nothing is registered, so
    // measuring needs another start() call.
    if (sensorManager == null || accelerometer == null) {
      sensorManager = (SensorManager)
              this.context.getSystemService(Context.SENSOR_SERVICE);
      accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    } else {
      if (StepUtils.isScreenOn(context)) {
        // don't register Sensor when screen is on
        logState();
      } else {
        // register Sensor when screen is off
        logState();
        resetState();
        try {
          // 采样频率50毫秒
          sensorManager.registerListener(sensorListener, accelerometer, 50000);
        } catch (Throwable t) {
          logState();
        }
      }
    }
  }

  public final void stop() {
    // 取消传感器注册
    if (sensorManager != null) {
      sensorManager.unregisterListener(sensorListener);
    }
    callback = null;
    logState();
  }

  private final SensorEventListener sensorListener = new SensorEventListener() {
    @Override
    public void onSensorChanged(SensorEvent event) {
      // The first event starts the one-second warm-up; events inside it add no intervals.
      if (firstEventTime == 0) {
        firstEventTime = System.currentTimeMillis();
      }
      if (System.currentTimeMillis() - firstEventTime >= WARMUP_MS) {
        if (windowStartTime == 0) {
          // start measuring
          windowStartTime = System.currentTimeMillis();
        }

        // The first event after the warm-up only sets the reference time, so the list holds one
        // entry fewer than the events counted.
        if (lastEventTime == 0) {
          lastEventTime = System.currentTimeMillis();
        } else {
          intervals.add(System.currentTimeMillis() - lastEventTime);
          lastEventTime = System.currentTimeMillis();
        }
        // Five seconds are counted from the first event after the warm-up.
        if (System.currentTimeMillis() - windowStartTime >= MEASURE_WINDOW_MS) {
          // compute rate
          if (DEBUG) {
            logState();
          }
          // Even -1 (no usable gaps) is saved; hasSavedRate() treats a stored -1 as absent, so the
          // next start() measures again.
          long rate = computeRate(intervals);
          // persistent
          prefs.edit()
                  .putLong("me.garsavio.pedometer.prefs_consts.lock_screen_accelerate_rate_prefs", rate).apply();
          if (callback != null) {
            callback.onRateComputed(rate);
          }
          if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
          }
          resetState();
        }
        eventCount++;
      }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
      // nothing
    }
  };

  /**
   * Returns the saved measurement, or -1 when none exists or it was stored as -1.
   */
  public final long getRate() {
    if (hasSavedRate() && prefs != null) {
      return prefs.getLong("me.garsavio.pedometer.prefs_consts.lock_screen_accelerate_rate_prefs", -1);
    }
    return -1;
  }

  /**
   * A stored -1 counts as absent, the same as a missing key or null prefs.
   */
  private boolean hasSavedRate() {
    return prefs != null
            && prefs.contains("me.garsavio.pedometer.prefs_consts.lock_screen_accelerate_rate_prefs")
            && prefs.getLong("me.garsavio.pedometer.prefs_consts.lock_screen_accelerate_rate_prefs", -1) != -1;
  }

  /**
   * 加速度传感器数据回调，计算完成或取历史值时回调
   */
  public interface SensorRateCallback {
    /**
     * 计算完成或从历史存储中获取采样频率后，回调
     *
     * @param rate 采样频率，单位：毫秒
     */
    void onRateComputed(long rate);
  }

  private static void logState() {
    LogUtils.log();
  }
}
