/*
 * Opens apps right after they finish installing, but only for package names registered beforehand.
 * A caller registers this receiver with getIntentFilter, adds the expected package names and sets
 * an ApkInstallStartListener. For each package-added broadcast, onReceive matches the installed
 * name against the list, tries to launch the app and reports success or failure. It then drops
 * that name so it is handled once.
 */
package com.pelbedex.sdk.base.sys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.pelbedex.sdk.base.log.LogUtil;
import com.pelbedex.sdk.tool.sys.PkgUtil;

import java.util.ArrayList;

/**
 * 拉起并打开安装后的应用
 */
public class ApkInstalledBroadcast extends BroadcastReceiver {

	/**
	 * Package names waiting for their install, matched by exact string. Duplicates are allowed, so
	 * a name added twice stays pending after one install.
	 */
	private final ArrayList<String> pkgNameList = new ArrayList<String>(5);

	public static final IntentFilter getIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED"); // 用于接收安装广播
		// The package-added broadcast carries its package as a "package:" data URI, so without
		// this scheme the filter would match nothing.
		filter.addDataScheme("package");
		return filter;
	}

	public void addPkgName(String pkgName) {
		pkgNameList.add(pkgName);
	}

	public void removePkgName(String pkgName) {
		try {
			// ArrayList.remove(Object) removes only the first equal entry; a name not in the list
			// leaves it unchanged.
			pkgNameList.remove(pkgName);
		} catch (Exception e) {
		}
	}

	public void clear() {
		pkgNameList.clear();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String data;
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			data = intent.getDataString();
			// 去掉 "package:" 前缀得到包名
			if (!TextUtils.isEmpty(data) && data.length() > 8) {
				// For example "package:com.example.app" yields "com.example.app"; the length check
				// above keeps a bare "package:" from reaching here.
				String installedPkgName = data.substring(8);
				if (!TextUtils.isEmpty(installedPkgName)) {
					for (int i = 0; i < pkgNameList.size(); i++) {
						String pkgName = pkgNameList.get(i);
						if (!TextUtils.isEmpty(pkgName)) {
							if (installedPkgName.equals(pkgName)) { // 如果安装的包名，在服务的集合中，保持，直接打开
								if (PkgUtil.openApp(context, installedPkgName)) {
									if (listener != null) {
										listener.openSuccess(pkgName);
									}
								} else {
									if (listener != null) {
										listener.openFailed(pkgName);
									}
								}
								// The name is removed before the loop ends, and the next line
								// forces the index past the end, so only the first matching entry
								// is handled per broadcast.
								pkgNameList.remove(i);// 移除该项 
								i = pkgNameList.size() + 10;
							}
						}
					}
				}
			}
			LogUtil.d("broadcast", "receiver pkg installed", data);
		}
	}

	public interface ApkInstallStartListener {

		/**
		 * 打开应用成功
		 * 
		 * @param pkgName 指定打开的应用名称
		 */
		public void openSuccess(final String pkgName);

		/**
		 * 打开应用失败
		 * 
		 * @param pkgName 指定打开的应用名称
		 */
		public void openFailed(final String pkgName);

	}

	/**
	 * May be null; then both callbacks are skipped, but the app is still opened and its name still
	 * removed.
	 */
	private ApkInstallStartListener listener;

	public void setApkInstallStartListener(ApkInstallStartListener listener) {
		this.listener = listener;
	}

}
