/*
 * Base for tasks run by BaseService. The service calls init, sets the listener, then calls start;
 * a later equal request calls restart instead, and destroy ends the task. Subclasses call pause or
 * finish to notify the listener, and finish leads the service to remove and destroy the task.
 */
package com.pelbedex.sdk.base.sys;

import android.content.Context;
import android.os.Bundle;

/**
 * Service任务切片
 */
public abstract class BaseServiceTask {

	public interface ServiceTaskListener {

		public void taskStarted(BaseServiceTask task);

		public void taskPaused(BaseServiceTask task);

		public void taskFinished(BaseServiceTask task);
	}

	/**
	 * Null until the service sets it after init, so pause or finish called from init reaches no
	 * listener.
	 */
	protected ServiceTaskListener taskListener;

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param bundle
	 */
	public abstract void init(Context context, final Bundle bundle);

	/**
	 * 启动任务
	 */
	public abstract void start();

	/**
	 * 重启任务
	 */
	public abstract boolean restart();

	/**
	 * 任务中断
	 */
	protected void pause() {
		if (taskListener != null) {
			taskListener.taskPaused(this);
		}
	}

	/**
	 * 任务结束
	 */
	protected void finish() {
		if (taskListener != null) {
			taskListener.taskFinished(this);
		}
	}

	/**
	 * 任务销毁
	 */
	public abstract void destroy();

	public void setServiceTaskListener(ServiceTaskListener mTaskListener) {
		taskListener = mTaskListener;
	}

	/**
	 * 是否相同的任务
	 * 
	 * @param task
	 * @return true则表示相同
	 */
	public abstract boolean equalsTask(BaseServiceTask task);
}
