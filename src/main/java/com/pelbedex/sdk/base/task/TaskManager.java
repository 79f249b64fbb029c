/*
 * Persists lists of Task objects as a JSON array string in SprCache under a caller-chosen key.
 * saveTasks and addTask append to what is already stored, and getAndClearAllTasks reads everything
 * and removes the key. getAllTasks does the parsing for both. The public methods are static
 * synchronized, so they share one class lock, and a read-merge-write in saveTasks cannot
 * interleave with another one made through this class.
 */
package com.pelbedex.sdk.base.task;

import android.content.Context;

import com.pelbedex.sdk.base.cache.SprCache;
import com.pelbedex.sdk.base.log.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务管理器
 */
public class TaskManager {

	private final static String tag = TaskManager.class.getSimpleName();

	/**
	 * 返回所有Task的JSONObject对象集合<br/>
	 * 在所有Task被完成消费后，则需要删除cache
	 * 
	 * @param context
	 * @param cacheKey
	 * @return
	 */
	private static final ArrayList<Task> getAllTasks(Context context, final String cacheKey) {
		ArrayList<Task> tasks = null;
		// Returns null when nothing is cached, when the string does not parse, or when the array
		// is empty. Entries that are not objects or fail Task.initByJson are skipped, so an array
		// of only invalid entries gives an empty list.
		final String cache = SprCache.getSprString(context, cacheKey, null);
		if (cache != null) {
			JSONArray array = null;
			try {
				array = NBSJSONArrayInstrumentation.init(cache);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (array != null && array.length() != 0) {
				tasks = new ArrayList<Task>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.optJSONObject(i);
					if (json != null) {
						Task task = Task.initByJson(json);
						if (task != null) {
							tasks.add(task);
						}
					}
				}
			}
		}
		return tasks;
	}

	/**
	 * 查询tasks，若存在，则在前面的集合中加入增量
	 * 
	 * @param context
	 * @param tasks
	 * @param cacheKey
	 */
	public static final synchronized boolean saveTasks(Context context, ArrayList<Task> tasks, final String cacheKey) {
		ArrayList<Task> localTasks = getAllTasks(context, cacheKey);// 已存在任务
		if (localTasks == null) {
			localTasks = new ArrayList<Task>();
		}
		// The merged list keeps order and duplicates: stored tasks first, then the new ones.
		localTasks.addAll(tasks);
		JSONArray array = new JSONArray();
		for (int i = 0; i < localTasks.size(); i++) {
			Task task = localTasks.get(i);
			// Loaded tasks always have the flag false, so only new tasks already marked successful
			// are dropped. For example, stored [A] plus new [B (successful), C] is written as [A,
			// C].
			if (task != null && !task.isHasProcessSuccess()) { // 只保存那些执行未成功的
				array.put(task.toJSONObject());
			}
		}
		LogUtil.d(tag, "saveTasks:", cacheKey, ":", NBSJSONArrayInstrumentation.toString(array));
		return SprCache.saveSprString(context, cacheKey, NBSJSONArrayInstrumentation.toString(array));
	}

	/**
	 * 获取本地所有的Task，且清除本地Task缓存
	 * 
	 * @param context
	 * @param cacheKey
	 * @return
	 */
	public static final synchronized ArrayList<Task> getAndClearAllTasks(Context context, final String cacheKey) {
		ArrayList<Task> tasks = getAllTasks(context, cacheKey);
		// The key is removed even when parsing failed, so unreadable cache data is discarded here.
		SprCache.remove(context, cacheKey);
		return tasks;
	}

	/**
	 * 添加一个任务
	 * 
	 * @param context
	 * @param task
	 * @param cacheKey
	 */
	public static final synchronized void addTask(Context context, Task task, final String cacheKey) {
		ArrayList<Task> tasks = new ArrayList<Task>();// saveTasks合并已存在任务
		tasks.add(task);
		// Goes through saveTasks so the new task is appended to the stored ones; the nested
		// synchronized call reuses the class lock already held.
		saveTasks(context, tasks, cacheKey);
	}
}
