/*
 * Common lifecycle for animated widgets: reset, set duration, start, or jump to final state.
 */
package me.garsavio.Pedometer.Widget;

public interface CYAnimator {

    /** 初始化，所有动画初始化都从这里开始 */
    void reset();

    /** 设置动画时长 */
    void setDuration(long etaAnimationDuration);

    /** 设置动画结束的最终状态 */
    void finish();

    /** 开始动画 */
    void start();

}
