package me.garsavio.pedometerservice.algorithms.acceleratesensor;

/**
 * 加速度传感器服务回调
 */
public interface AccelerateSensorCallback {
  /**
   * 步数+1
   */
  void onStep();

  /**
   * 数据获取频率发生更新
   *
   * @param interval 数据获取频率，单位：毫秒
   */
  void onIntervalChanged(long interval);
}
