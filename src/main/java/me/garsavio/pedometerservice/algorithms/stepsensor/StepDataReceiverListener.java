package me.garsavio.pedometerservice.algorithms.stepsensor;

/**
 * 接收计步数据监听
 */
public interface StepDataReceiverListener {

	/**
	 * 接收计步数据
	 */
	public void onStepDataReceived();
}
