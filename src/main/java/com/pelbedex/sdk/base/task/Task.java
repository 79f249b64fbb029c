/*
 * Holds one persistable task record (type, URL, creation time, failure count and parameters) and
 * converts it to and from a JSONObject under the key constants below. initByJson rebuilds a task
 * only when its type is non-empty and its URL passes Util.isStringBeHttpUrl, and toJSONObject
 * writes the same keys back. The hasProcessSuccess flag lives in memory only and is never written
 * to JSON.
 */
package com.pelbedex.sdk.base.task;

import android.text.TextUtils;

import com.pelbedex.sdk.tool.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务
 */
public class Task {

	public static final String taskUrlKey = "taskurl";
	public static final String taskTimeKey = "tasktime";
	public static final String taskFialNumsKey = "taskfailtime";
	public static final String taskTypeKey = "tasktype";
	public static final String taskParamsKey = "taskparams";

	/**
	 * Task type codes, stored as strings in taskType.
	 */
	public static final String TASK_GETPHONENUMBER = "1";
	public static final String TASK_REPORT_CALLBACK = "2";
	public static final String TASK_DETECTION = "3";

	private String taskUrl; // 任务url
	private String taskTime; // 任务生成时间
	private String taskType; // 任务类型
	private int failNums; // 任务执行失败数量
	private String taskParams; // 任务执行的参数

	public Task() {

	}

	public Task(String taskType, String taskUrl, String taskParams, int taskFailNums) {
		this.taskType = taskType;
		this.taskUrl = taskUrl;
		// Creation time in epoch milliseconds as a string; initByJson replaces it with the stored
		// value.
		this.taskTime = String.valueOf(System.currentTimeMillis());
		this.failNums = taskFailNums;
		this.taskParams = taskParams;
	}

	/**
	 * 通过Json初始化一个Task
	 * 
	 * @param json
	 * @return
	 */
	public static final Task initByJson(JSONObject json) {
		Task task = null;
		if (json != null) {
			String taskType = json.optString(taskTypeKey);
			String taskUrl = json.optString(taskUrlKey);
			String taskTime = json.optString(taskTimeKey);
			// optInt gives 0 when the key is absent or not numeric, so a record without a count
			// starts with no failures.
			int taskFailNums = json.optInt(taskFialNumsKey);
			String taskParams = json.optString(taskParamsKey);
			if (!TextUtils.isEmpty(taskType) && Util.isStringBeHttpUrl(taskUrl)) {
				task = new Task(taskType, taskUrl, taskParams, taskFailNums);
				// optString gives an empty string for an absent key, so a record without a time
				// keeps an empty taskTime rather than the current time.
				task.setTaskTime(taskTime);
			}
		}
		return task;
	}

	/**
	 * 将Task转换为JSONObject对象
	 * 
	 * @return
	 */
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			// With org.json, putting a null value removes the key, so null fields are absent from
			// the output and read back as empty strings.
			json.put(taskTypeKey, taskType);
			json.put(taskUrlKey, taskUrl);
			json.put(taskTimeKey, taskTime);
			json.put(taskFialNumsKey, failNums);
			json.put(taskParamsKey, taskParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getTaskUrl() {
		return taskUrl;
	}

	public void setTaskUrl(String taskUrl) {
		this.taskUrl = taskUrl;
	}

	public String getTaskTime() {
		return taskTime;
	}

	public void setTaskTime(String taskTime) {
		this.taskTime = taskTime;
	}

	public int getFailNums() {
		return failNums;
	}

	public void setFailNums(int failNums) {
		this.failNums = failNums;
	}

	public String getTaskParams() {
		return taskParams;
	}

	public void setTaskParams(String taskParams) {
		this.taskParams = taskParams;
	}

	// 处理任务是否已经成功过
	private boolean hasProcessSuccess = false;

	/**
	 * Because this flag is not serialized, every task rebuilt through initByJson starts with it
	 * false.
	 */
	public boolean isHasProcessSuccess() {
		return hasProcessSuccess;
	}

	public void setHasProcessSuccess(boolean hasProcessSuccess) {
		this.hasProcessSuccess = hasProcessSuccess;
	}

}
