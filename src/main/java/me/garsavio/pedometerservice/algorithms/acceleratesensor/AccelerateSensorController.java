/*
 * Registers the default accelerometer and passes each event to a DataProcessor, which forwards
 * detected steps to the AccelerateSensorCallback given to start(). start() must run first, because
 * it looks up the SensorManager and sensor that setRate() and stop() rely on. Every rate change
 * resets the processor state, reports the new interval in milliseconds and re-registers the
 * listener. One static instance is shared, and it holds the application context.
 */
package me.garsavio.pedometerservice.algorithms.acceleratesensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import me.garsavio.pedometerservice.algorithms.acceleratesensor.core.DataProcessor;
import me.garsavio.pedometerservice.managers.LogSaver;
import me.garsavio.pedometerservice.utils.LogUtils;
import me.garsavio.pedometerservice.utils.StepUtils;

/**
 * 加速度传感器控制器
 */
public class AccelerateSensorController {
  /**
   * 默认传感器回调频率（微秒）——50毫秒
   */
  public static final int NORMAL_RATE = 50000;
  /**
   * 低频率传感器回调频率（微秒）——10秒
   */
  public static final int LOW_RATE = 10000000;
  private final Context context;
  private SensorManager sensorManager;
  private Sensor accelerometer;
  private DataProcessor dataProcessor;
  private AccelerateSensorCallback callback;
  private static AccelerateSensorController instance;
  private long lastLogTime;
  /**
   * 当前频率
   */
  private int currentRate;

  /**
   * The application context is kept because the static instance holds this reference for as long
   * as the class stays loaded.
   */
  private AccelerateSensorController(Context c) {
    currentRate = NORMAL_RATE;
    this.context = c.getApplicationContext();
  }

  /**
   * The Context is used only on the first call; later calls return the existing instance and
   * ignore their argument.
   */
  public static AccelerateSensorController getInstance(Context c) {
    if (instance == null) {
      instance = new AccelerateSensorController(c);
    }
    return instance;
  }

  public final void start(AccelerateSensorCallback cb) {
    logState();
    this.callback = cb;
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    // A phone still for a while switches registration to LOW_RATE and moving again switches back to
    // NORMAL_RATE. currentRate remembers the choice so refreshRate() can re-apply it.
    dataProcessor = new DataProcessor(context,
            new DataProcessor.StepListener() {
              @Override
              public final void onStep() {
                if (callback != null) {
                  callback.onStep();
                }
              }

              @Override
              public final void onStillStart() {
                currentRate = LOW_RATE;
                setRate(currentRate);
              }

              @Override
              public final void onStillEnd() {
                currentRate = NORMAL_RATE;
                setRate(currentRate);
              }
            });
    // Sensor events arrive only after this registration, which starts at the 50 ms rate.
    setRate(NORMAL_RATE);
  }

  public final void stop() {
    // 取消加速度传感器注册
    if (sensorManager != null) {
      sensorManager.unregisterListener(sensorListener);
    }
    if (callback != null) {
      callback = null;
    }
    logState();
  }

  /**
   * Does nothing until start() has set sensorManager and found an accelerometer. The rate is in
   * microseconds, but the callback receives milliseconds: LOW_RATE 10000000 / 1e3 = 10000 ms.
   */
  private void setRate(int rate) {
    if (sensorManager != null && accelerometer != null) {
      LogSaver.getInstance();
      if (dataProcessor != null) {
        dataProcessor.initState();
      }
      if (callback != null) {
        callback.onIntervalChanged((long) (rate / 1e3));
      }
      try {
        // Unregistering first keeps the listener from staying registered at the old rate alongside
        // the new one.
        sensorManager.unregisterListener(sensorListener);
      } catch (Throwable t) {
        logState();
      }
      try {
        sensorManager.registerListener(sensorListener, accelerometer, rate);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Re-registers at whichever rate the still/moving switch last chose, rather than at NORMAL_RATE.
   */
  public final void refreshRate() {
    setRate(currentRate);
  }

  /**
   * 加速度传感器数据监听器
   */
  private final SensorEventListener sensorListener = new SensorEventListener() {

    @Override
    public void onSensorChanged(SensorEvent event) {
      if (dataProcessor != null) {
        dataProcessor.handleSensorEvent(event);
      } else {
        LogSaver.getInstance();
      }
      // While the screen is off, lastLogTime marks the start of a 20-second period, and it
      // restarts each time 20 s pass. Turning the screen on sets it back to 0, so the next
      // screen-off period starts fresh.
      if (!StepUtils.isScreenOn(context)) {
        if (lastLogTime == 0) {
          lastLogTime = System.currentTimeMillis();
        }
        if (System.currentTimeMillis() - lastLogTime
                >= 20000) {
          LogSaver.getInstance();
          lastLogTime = System.currentTimeMillis();
        }
      } else {
        lastLogTime = 0;
      }
    }

    @Override
    public void onAccuracyChanged(Sensor s, int accuracy) {
      LogSaver.getInstance();
    }
  };

  private static void logState() {
    LogUtils.log();
  }

}
