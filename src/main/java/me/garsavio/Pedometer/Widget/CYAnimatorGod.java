/*
 * Drives two groups of CYAnimator objects as one. A ValueAnimator used only as a timer starts the
 * primary group and resets the secondary group, then starts the secondary group when it ends
 * without being cancelled. Each member's duration is set when it is added, and again when
 * setDuration or setSecondaryDuration is called. reset and finish forward to every member of both
 * groups.
 */
package me.garsavio.Pedometer.Widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Build;

import java.util.ArrayList;

/**
 * 大动画管理器；收集所有小动画；先添加普通小动画；最后添加依赖其他动画的小动画；逻辑自动管理；简化动画的复杂状态管理；
 */

@SuppressLint("NewApi")
public class CYAnimatorGod implements CYAnimator {

	/** 普通小动画的宏观控制器 */
	private ValueAnimator animator;

	/** 普通小动画组 */
	private ArrayList<CYAnimator> primaryAnimators = new ArrayList<CYAnimator>();
	/** 普通小动画时长 */
	private long duration = 1500l;
	/** 动态小动画组；依赖其他小动画完成后才开始运作 */
	private ArrayList<CYAnimator> secondaryAnimators = new ArrayList<CYAnimator>();
	/** 动态小动画时长 */
	private long secondaryDuration = 1500l;

	/**
	 * 设置普通小动画时长；如果在其之后通过{@link #addAnimator(CYAnimator)}和
	 * {@link #addSecondaryAnimator(CYAnimator)}添加其他小动画，那新加入的小动画时长由加入前的
	 * {@link #setDuration(long)}和{@link #setSecondaryDuration(long)}决定，而不使用默认值
	 */
	@Override
	public final void setDuration(long duration) {
		// The new value reaches existing primaries now and the master timer on the next start;
		// secondaries keep their own duration.
		this.duration = duration;
		for (CYAnimator one : primaryAnimators) {
			one.setDuration(this.duration);
		}
	}

	/** 添加普通小动画,动画时长被强行设为duration */
	public final void addAnimator(CYAnimator one) {
		one.setDuration(this.duration);
		primaryAnimators.add(one);
	}

	/** 移除普通小动画，不再被管理 */
	private void removeAnimator(CYAnimator one) {
		primaryAnimators.remove(one);
	}

	/** 设置依赖于其他小动画的动画时长 */
	private void setSecondaryDuration(long secondaryDuration) {
		this.secondaryDuration = secondaryDuration;
		for (CYAnimator one : secondaryAnimators) {
			one.setDuration(this.secondaryDuration);
		}
	}

	/** 添加依赖于其他小动画的动画，动画时长被强行设为secondaryDuration */
	private void addSecondaryAnimator(CYAnimator one) {
		one.setDuration(this.secondaryDuration);
		secondaryAnimators.add(one);
	}

	/** 移除依赖于其他小动画的动画 ，不再被管理*/
	private void removeSecondaryAnimator(CYAnimator one) {
		secondaryAnimators.remove(one);
	}

	@Override
	public final void start() {
		if(Build.VERSION.SDK_INT >= 11) {
			// The values 0 and 1 are never read; the animator only marks time, so secondaries
			// start duration ms after the primaries, e.g. 1500 ms with the defaults.
			animator = ValueAnimator.ofInt(0, 1);
			animator.setDuration(duration);
			animator.addListener(new Animator.AnimatorListener() {

				/** 小动画组是否被取消；如果被取消强行执行reset；否则执行依赖性动画组 */
				private boolean cancelled = false;

				@Override
				public void onAnimationStart(Animator animation) {
					for (CYAnimator one : primaryAnimators) {
						one.start();
					}
					for (CYAnimator one : secondaryAnimators) {
						one.reset();
					}
				}

				@Override
				public void onAnimationRepeat(Animator animation) {}

				@Override
				public void onAnimationEnd(Animator animation) {
					// ValueAnimator.cancel calls onAnimationCancel and then onAnimationEnd, so
					// without this flag a cancelled run would still start the secondaries; the
					// flag begins false on each start because each call builds a new listener.
					if (!cancelled) {
						for (CYAnimator one : secondaryAnimators) {
							one.start();
						}
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					cancelled = true;
					for (CYAnimator one : primaryAnimators) {
						one.reset();
					}
				}
			});
			animator.start();
		} else {
			// Below API 11 there is no ValueAnimator, so every member jumps straight to its final
			// state.
			finish();
		}
	}

	@Override
	public final void reset() {
		if (Build.VERSION.SDK_INT >= 11 && null != animator) {
			// Cancelling runs the listener's cancel path, which resets the primaries before the
			// loops below reset them again.
			animator.cancel();
		}
		for (CYAnimator one : primaryAnimators) {
			one.reset();
		}
		for (CYAnimator one : secondaryAnimators) {
			one.reset();
		}
	}

	@Override
	public final void finish() {
		for (CYAnimator one : primaryAnimators) {
			one.finish();
		}
		for (CYAnimator one : secondaryAnimators) {
			one.finish();
		}
	}

}
