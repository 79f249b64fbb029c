package me.garsavio.pedometerservice.algorithms.stepsensor;

/**
 * Receives step counter updates; the first accepted reading is reported as a delta of 0, not as
 * the full sensor count.
 */
public interface StepCounterSensorCallback {

	/**
	 * 步数增长回调
	 * @param delta 步数增量
	 */
	void onStepDelta(int delta);

	/**
	 * 传感器生成值回调
	 * @param stepValue 步数
	 */
	void onStepValueChanged(int stepValue);
}
