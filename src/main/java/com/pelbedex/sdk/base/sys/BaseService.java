/*
 * Runs pluggable background tasks inside one Service, choosing each by class name per start
 * request. Callers use sendIntent, which aims the Intent at Config.newServiceClass when that
 * service is declared in the manifest and at BaseService otherwise. The Intent carries the
 * caller's bundle plus the task class name. onStartCommand creates the task reflectively,
 * initializes it, then starts it as new or restarts an equal task already held. Held tasks stay in
 * the tasks list until they report finish through the ServiceTaskListener callback or the service
 * is destroyed, and each is destroyed then.
 */
package com.pelbedex.sdk.base.sys;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;

import com.pelbedex.sdk.base.config.Config;
import com.pelbedex.sdk.base.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Service通用组件<br/>
 * 任务内容类进行分发
 */
public class BaseService extends Service implements BaseServiceTask.ServiceTaskListener {

	private final static String tag = BaseService.class.getSimpleName();

	public final static String taskKey = "taskclassname"; // 任务类名称
	public final static String dataKey = "data"; // bundle data

	/**
	 * Created lazily on the first valid request; holds started tasks, which taskFinished removes
	 * one by one and onDestroy empties.
	 */
	private ArrayList<BaseServiceTask> tasks;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// A missing extra gives null, which makes Class.forName throw; that is caught and
			// logged below, so the request is ignored.
			final String className = intent.getStringExtra(BaseService.taskKey);
			LogUtil.v(tag, "className:", className);
			Bundle bundle = intent.getExtras();
			Class<?> cls = null;
			try {
				cls = Class.forName(className);
			} catch (Exception e) {
				LogUtil.v(tag, e);
			}
			if (cls != null) {
				Object taskObject = null;
				try {
					// Needs an accessible no-argument constructor; objects that are not
					// BaseServiceTask subclasses are dropped by the instanceof check below.
					taskObject = cls.newInstance();
				} catch (IllegalAccessException e) {
					LogUtil.v(tag, e);
				} catch (InstantiationException e) {
					LogUtil.v(tag, e);
				}
				if (taskObject != null && taskObject instanceof BaseServiceTask) {
					BaseServiceTask target = (BaseServiceTask) taskObject;
					// The task gets the full extras bundle, including the taskKey entry, before
					// the duplicate check, so equalsTask can compare initialized state.
					target.init(getApplicationContext(), bundle);
					if (tasks == null) {
						tasks = new ArrayList<BaseServiceTask>(10);
					}
					boolean isRepete = false; // 是否重复
					BaseServiceTask repete = null;
					if (tasks.size() > 0) {
						// The loop does not stop at the first match, so when several held tasks
						// equal the target, the last one is restarted.
						for (BaseServiceTask task : tasks) {
							if (task != null && task.equalsTask(target)) {
								isRepete = true;
								repete = task;
							}
						}
					}
					if (!isRepete) {
						tasks.add(target);
						// The listener is set before start, so a task that finishes inside start
						// can already remove itself through taskFinished.
						target.setServiceTaskListener(this);
						target.start();
						LogUtil.v(tag, "add task");
					} else {
						// On a duplicate, the new instance is neither added nor started; the held
						// task's restart is called instead and its boolean result is ignored.
						if (repete != null) {
							repete.restart();
						}
					}
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (tasks != null) {
			for (BaseServiceTask task : tasks) {
				task.destroy();
			}
			tasks.clear();
		}
	}

	@Override
	public void taskStarted(BaseServiceTask task) {

	}

	@Override
	public void taskPaused(BaseServiceTask task) {

	}

	@Override
	public void taskFinished(BaseServiceTask task) {
		LogUtil.v(tag, "taskFinished");
		// Calls for tasks not in the list, such as a duplicate that was never added, do nothing.
		if (tasks != null && tasks.contains(task)) {
			tasks.remove(task);
			if (task != null) {
				task.destroy();
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 发送一个Intent给到Service<br/>
	 * 由Service进行下一步处理
	 * 
	 * @param context
	 * @param bundle
	 * @param c
	 * @return 如果无法生成Intent（context为空），则返回false
	 */
	public static final boolean sendIntent(Context context, Bundle bundle, Class<?> c) {
		boolean result = false;
		Intent data = getIntentToService(context, bundle, c);
		if (data != null) {
			// Each call delivers a new start request; the service itself decides whether it
			// becomes a new task or a restart.
			context.startService(data);
			result = true;
		}
		return result;
	}

	public static final Intent getIntentToService(Context context, Bundle bundle, Class<?> c) {
		Intent intent = null;
		// Only the newer service is checked here. The fallback intent to BaseService is built even
		// if BaseService is not declared, and a null context makes both paths return null.
		if (isServiceRegNew(context)) {
			// 1. 若指定的新Service已注册，则优先使用新的Service
			intent = getIntentToServiceNew(context, bundle, c);
		} else {
			// 2. 否则使用当前的BaseService
			intent = getIntentToServiceSdk(context, bundle, c);
		}
		return intent;
	}

	private static final Intent getIntentToServiceSdk(Context context, Bundle bundle, Class<?> c) {
		Intent intent = null;
		if (context != null) {
			LogUtil.v(tag, c.getName());
			intent = new Intent();
			intent.setClassName(context, BaseService.class.getName()); // 只有本类得信息
			intent.putExtras(bundle);
			// Put after the bundle, so it overrides any taskKey entry the caller's bundle holds.
			intent.putExtra(taskKey, c.getName());
		}
		return intent;
	}

	private static final Intent getIntentToServiceNew(Context context, Bundle bundle, Class<?> c) {
		Intent intent = null;
		if (context != null) {
			LogUtil.v(tag, c.getName());
			intent = new Intent();
			intent.setClassName(context, Config.newServiceClass.getName());
			intent.putExtras(bundle);
			intent.putExtra(taskKey, c.getName());
		}
		return intent;
	}

	/**
	 * 判断是否注册服务
	 * 
	 * @param context
	 * @return
	 */
	public static final boolean isServiceReg(Context context) {
		return isServiceRegSdk(context) || isServiceRegNew(context);// 2个Service中，只要有一个被注册，则表示被注册
	}

	private static final boolean isServiceRegSdk(Context context) {
		boolean isReg = false;
		if (context != null) {
			Intent intent = new Intent();
			intent.setClassName(context, BaseService.class.getName());
			// A non-empty result means the component is declared in this app's manifest.
			List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
			if (services.size() > 0) {
				isReg = true;
			}
		}
		return isReg;
	}

	private static final boolean isServiceRegNew(Context context) {
		boolean isReg = false;
		if (context != null && Config.newServiceClass != null) {
			Intent intent = new Intent();
			intent.setClassName(context, Config.newServiceClass.getName());
			List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
			if (services.size() > 0) {
				isReg = true;
			}
		}
		return isReg;
	}

}
