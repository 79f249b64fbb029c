/*
 * Records named timing spans in one static map keyed by tag and writes them out as a CSV report.
 * start and stop look up the tag's TimeInfo, creating it if needed, and stamp both wall-clock and
 * uptime milliseconds, so the calls may come in any order and repeated calls overwrite earlier
 * stamps. The report methods remove each entry whose group is null from the map, sort those
 * entries by start uptime, and write one row per span with times relative to the earliest span. A
 * report therefore consumes what it prints.
 */
package me.garsavio.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TimeLogger {
	private static final String TAG = "TimeLogger";
	private static final boolean DEBUG = ModelUtil.DEBUG & true;

	static final String SPEED_TEST_TAG = "SpeedTest";

	private static final String SEPARATOR = "==========";
	private static final int DEFAULT_CAPACITY = 5;
	/**
	 * Shared by every method here; an entry lives from its first start, stop or setDescription
	 * until a report drains it.
	 */
	private static HashMap<String, TimeInfo> timeInfos = new HashMap<String, TimeInfo>();

	private TimeLogger() {
	}

	/**
	 * Clears the group so that the next drainGroup(null) picks the entry up, and sets the text
	 * shown in the Description column in place of the tag.
	 */
	private static void setDescription(final String tag, final String description) {
		TimeInfo timeInfo = getOrCreateInfo(tag);
		timeInfo.group = null;
		timeInfo.description = description;
	}

	private static void setDescriptionCopy(final String tag, final String description) {
		setDescription(tag, description);
	}

	public static void start(final String tag) {
		TimeInfo timeInfo = getOrCreateInfo(tag);
		// Wall-clock time places the span in the report, while uptime, which does not jump when
		// the system clock is changed, drives the sort order and the cost column.
		timeInfo.startTime = System.currentTimeMillis();
		timeInfo.startUptime = SystemClock.uptimeMillis();
	}

	public static void stop(final String tag) {
		// Stopping a tag that was never started still creates the entry, and its start stamps stay
		// at -1.
		TimeInfo timeInfo = getOrCreateInfo(tag);
		timeInfo.endTime = System.currentTimeMillis();
		timeInfo.endUptime = SystemClock.uptimeMillis();

		if (DEBUG) {
			StringBuilder sb = new StringBuilder();
			sb.append(tag).append("  ").append(timeInfo.endTime - timeInfo.startTime);
		}
	}

	/**
	 * Writes the ungrouped spans as CSV to destFile and removes them from the map, creating
	 * missing parent directories first. startTime and endTime are wall-clock offsets from the
	 * first sorted row's start: if the first span started at 900 and another ran from 1000 to
	 * 1250, the second row shows 100 and 350. Cost time is endUptime minus startUptime.
	 */
	private static void writeReport(Context context, File destFile) throws IOException {
		File parentDir = destFile.getParentFile();
		if (parentDir != null && !parentDir.exists()) {
			parentDir.mkdirs();
		}

		// The drain comes after the writer opens, so a failed open leaves the entries in place,
		// but a failure while writing rows loses them because they are already out of the map.
		CsvWriter writer = new CsvWriter(destFile);

		// 去除
		HashMap<String, TimeInfo> gmap = drainGroup(null);

		TimeInfo[] times = gmap.values().toArray(new TimeInfo[gmap.values().size()]);
		Arrays.sort(times, new TimeInfoComparator());

		List<String> items = new ArrayList<String>(DEFAULT_CAPACITY);

		// Stays -1 only when there are no spans, and then just the two header records are written.
		long baseTime = -1;
		if (times.length > 0) {
			baseTime = times[0].startTime;
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

		// Both version fields fall back to the separator text when no context is given or the
		// package lookup fails.
		String versionName = SEPARATOR;
		String versionCode = SEPARATOR;
		if (context != null) {
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				versionName = packageInfo.versionName;
				versionCode = String.valueOf(packageInfo.versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		writer.writeRecord(new String[]{
				"开始时间：" + baseTime,
				"Log输出时间：" + sdf.format(new Date()), SEPARATOR,
				versionName, versionCode
		});
		writer.writeRecord(new String[]{"Tag", "startTime", "endTime", "Cost time", "Description"});
		for (TimeInfo time : times) {
			items.add(time.name);
			items.add(Long.toString(time.startTime - baseTime));
			items.add(Long.toString(time.endTime - baseTime));
			// A tag that was started but never stopped keeps end stamps of -1, so its end column
			// and cost come out negative.
			items.add(String.valueOf(time.endUptime - time.startUptime));
			items.add(time.description != null ? time.description : time.name);
			writer.writeRecord(items.toArray(new String[items.size()]));
			// Clearing the reused list keeps each record at exactly five fields, which matches
			// DEFAULT_CAPACITY.
			items.clear();
		}
		writer.close();

		gmap.clear();
	}

	/**
	 * Performs the same steps and produces the same output as writeReport.
	 */
	private static void writeReportFile(Context context, File destFile) throws IOException {
		File parentDir = destFile.getParentFile();
		if (parentDir != null && !parentDir.exists()) {
			parentDir.mkdirs();
		}

		CsvWriter writer = new CsvWriter(destFile);

		// 去除
		HashMap<String, TimeInfo> gmap = drainGroup(null);

		TimeInfo[] times = gmap.values().toArray(new TimeInfo[gmap.values().size()]);
		Arrays.sort(times, new TimeInfoComparator());

		List<String> items = new ArrayList<String>(DEFAULT_CAPACITY);

		long baseTime = -1;
		if (times.length > 0) {
			baseTime = times[0].startTime;
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

		String versionName = SEPARATOR;
		String versionCode = SEPARATOR;
		if (context != null) {
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				versionName = packageInfo.versionName;
				versionCode = String.valueOf(packageInfo.versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		writer.writeRecord(new String[]{
				"开始时间：" + baseTime,
				"Log输出时间：" + sdf.format(new Date()), SEPARATOR,
				versionName, versionCode
		});
		writer.writeRecord(new String[]{"Tag", "startTime", "endTime", "Cost time", "Description"});
		for (TimeInfo time : times) {
			items.add(time.name);
			items.add(Long.toString(time.startTime - baseTime));
			items.add(Long.toString(time.endTime - baseTime));
			items.add(String.valueOf(time.endUptime - time.startUptime));
			items.add(time.description != null ? time.description : time.name);
			writer.writeRecord(items.toArray(new String[items.size()]));
			items.clear();
		}
		writer.close();

		gmap.clear();
	}

	/**
	 * Returns and removes each entry whose group equals the argument, with TextUtils.equals
	 * treating two nulls as equal. Keys are collected first and removed in a second loop because
	 * removing from timeInfos while iterating its keySet would throw
	 * ConcurrentModificationException.
	 */
	private static HashMap<String, TimeInfo> drainGroup(String group) {
		HashMap<String, TimeInfo> gmap = new HashMap<String, TimeInfo>();

		for (String key : timeInfos.keySet()) {
			TimeInfo val = timeInfos.get(key);
			if (TextUtils.equals(val.group, group)) {
				gmap.put(key, val);
			}
		}

		for (String key : gmap.keySet()) {
			timeInfos.remove(key);
		}

		return gmap;
	}

	private static TimeInfo getOrCreateInfo(final String tag) {
		TimeInfo timeInfo = timeInfos.get(tag);
		if (timeInfo == null) {
			timeInfo = new TimeInfo(tag);
			timeInfos.put(tag, timeInfo);
		}
		return timeInfo;
	}

	private static class TimeInfoComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			TimeInfo tlhs = ((TimeInfo) lhs);
			TimeInfo trhs = ((TimeInfo) rhs);
			// Orders spans by start uptime, earliest first, which decides the report's row order
			// and base time.
			return (int) (tlhs.startUptime - trhs.startUptime);
		}

		private static int compareByUptime(TimeInfo tlhs, TimeInfo trhs) {
			return (int) (tlhs.startUptime - trhs.startUptime);
		}
	}

	/**
	 * Holds one span per tag, and every stamp stays -1 until start or stop sets it.
	 */
	private static class TimeInfo implements Comparator {
		private String name;
		private String description;
		private String group;
		/**
		 * 开始和结束时间
		 */
		private long startTime = -1, endTime = -1;
		/**
		 * 启动后时间，会被用于排序
		 */
		private long startUptime = -1, endUptime = -1;

		public TimeInfo(String name) {
			super();
			this.name = name;
		}

		@Override
		public int compare(Object arg0, Object arg1) {
			return 0;
		}

		private static int compareNone() {
			return 0;
		}
	}

}
