/*
 * Wraps the platform step counter sensor as a process-wide singleton that turns its running totals
 * into step increments. start stores the callback and registers the listener at the normal rate,
 * registerSensor can re-register it in normal or batched mode, and stop unregisters it. Each event
 * goes through processStepValue, which forwards the raw total and then compares it with
 * lastStepCount. lastStepCount is kept across stop and start.
 */
package me.garsavio.pedometerservice.algorithms.stepsensor;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import me.garsavio.pedometerservice.utils.LogUtils;

/**
 * 计步传感器控制器
 */
public class StepCounterSensorController {

	/**
	 * 应用上下文对象
	 */
	private final Context appContext;

	/**
	 * 计步传感器管理器
	 */
	private SensorManager sensorManager;

	/**
	 * 计步传感器
	 */
	private Sensor stepSensor;

	/**
	 * 是否支持batch(批处理)模式
	 */
	private boolean batchSupported = true;

	/**
	 * 回调
	 */
	private StepCounterSensorCallback callback;

	/**
	 * 上次计步传感器值
	 */
	private int lastStepCount;

	/**
	 * 批处理时延，同时作为传感器值的上限
	 */
	private static final int MAX_REPORT_LATENCY = 10000000; // 微秒

	/**
	 * 正常工作模式
	 */
	public static final int MODE_NORMAL = 0;

	/**
	 * 批处理模式
	 */
	public static final int MODE_BATCH = 1;

	/**
	 * 私有化构造方法
	 * @param context
	 */
	private StepCounterSensorController(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * 处理计步传感器值
	 * @param stepValue
	 */
	private void processStepValue(int stepValue) {
		// 过滤异常值
		if (stepValue >= MAX_REPORT_LATENCY) {
			// Such totals reach neither callback, and lastStepCount keeps its old value.
			return;
		}
		// 回调步数传感器值
		if (callback != null) {
			callback.onStepValueChanged(stepValue);
		}
		// 过滤无效步
		if (stepValue > 5) {
			// Totals of 5 or less are still reported as raw values but never change lastStepCount
			// or produce a delta.
			if (lastStepCount == 0){
				lastStepCount = stepValue;
				// The first usable total only sets the baseline, so it is reported as a zero
				// increment rather than as steps walked.
				notifyStepDelta(0);
			} else {
				// 判断和上一次传感器值的差值
				if (stepValue > lastStepCount) {
					// Example: baseline 1000 and new total 1012 give a delta of 12.
					int delta = stepValue - lastStepCount;
					notifyStepDelta(delta);
				}
				// Updated even when the total fell, e.g. from 1012 to 300: no delta is sent and
				// 300 becomes the new baseline.
				lastStepCount = stepValue;
			}
		}
	}

	/**
	 * 通知步长变化
	 * @param delta
	 */
	private void notifyStepDelta(int delta) {
		if (callback != null) {
			callback.onStepDelta(delta);
		}
	}

	private final SensorEventListener sensorListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			logState();
			// values[0] holds the sensor's cumulative step count as a float, and the cast
			// truncates it to an int.
			final int stepValue = (int) event.values[0];
			processStepValue(stepValue);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/**
	 * 获取单件实例
	 * @param context
	 * @return
	 */
	public static StepCounterSensorController getInstance(Context context) {
		if (instance == null) {
			instance = new StepCounterSensorController(context);
		}
		return instance;
	}

	/**
	 * 启动传感器
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public final void start(StepCounterSensorCallback callback) {
		logState();
		this.callback = callback;
		sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
		stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		registerSensor(MODE_NORMAL);
	}

	/**
	 * 停止传感器
	 */
	public final void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorListener);
		}
		if (callback != null) {
			callback = null;
		}
		logState();
	}

	/**
	 * 注册传感器回调
	 * @param mode
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public final void registerSensor(int mode) {
		// 检查传感器
		if (sensorManager == null) {
			// Lets registerSensor run before start, in which case no callback is set and events
			// only move lastStepCount.
			sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
			stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		}
		// 移除回调
		try {
			// Unregistering first keeps the same listener from being registered twice when the
			// mode changes.
			sensorManager.unregisterListener(sensorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 注册回调
		switch(mode) {
			case MODE_NORMAL:
				logState();
				try {
					sensorManager.registerListener(sensorListener, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
				} catch (Throwable throwable) {
					logState();
				}
				break;
			case MODE_BATCH:
				if (batchSupported) {
					try {
						// A false result is stored, and every later MODE_BATCH call then registers
						// at the normal rate without trying batching again.
						batchSupported = sensorManager.registerListener(sensorListener, stepSensor, SensorManager.SENSOR_DELAY_NORMAL, MAX_REPORT_LATENCY);
					} catch (Throwable throwable) {
						logState();
					}
				}
				if (!batchSupported) {
					logState();
					try {
						sensorManager.registerListener(sensorListener, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
					} catch (Throwable throwable) {
						logState();
					}
				} else {
					// Batched registration succeeded, so events may be held for up to
					// MAX_REPORT_LATENCY microseconds (10 seconds) before delivery.
					logState();
				}
				break;
			default:
				break;
		}
	}

	private static StepCounterSensorController instance;

	private static void logState() {
		LogUtils.log();
	}
}
