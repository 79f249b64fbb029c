/*
 * Queues an APK download with the system download manager and remembers its id.
 * updatePedometerApkAndInstall supplies a fixed title, description, address and file name.
 * updateApkAndInstall checks the API level and the address, turns the address into a URL, builds
 * the request with notification and destination settings, enqueues it and saves the returned id.
 */
package talsavex.garsavio.me.wcl_update_app;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import talsavex.garsavio.me.wcl_update_app.networks.UpdateInfo;

/**
 * 更新App工具类
 */
public class UpdateAppUtils {
    private static final String TAG = "DEBUG-APP: " + UpdateAppUtils.class.getSimpleName();
    private static final String DESCRIPTION = "更新示例计步器版本";
    private static final String STORE_APK = "SamplePedometer.apk";
    private static final String URL = "www.pedometer.example/download/sample/latest/?vendor=sample&app=7";
    private static final String INFO_NAME = "示例计步器";

    public interface UpdateCallback {
        void onSuccess(UpdateInfo info);
        void onError();
    }

    /**
     * 更新计步器
     */
    public static void updatePedometerApkAndInstall(Context context) {
        updateApkAndInstall(context.getApplicationContext(), INFO_NAME, DESCRIPTION, URL, STORE_APK);
    }

    /**
     * 更新APK,并映入安装, 适用android2.3以上
     *
     * @param title APK 在通知栏中的名称
     * @param description APK 描述
     * @param uri APK 下载地址
     * @param storeApk APK保存路径
     */
    public static void updateApkAndInstall(Context context, String title, String description, String uri,
                                    String storeApk) {
        // Nothing is queued below API 9 or when the address is null or empty.
        if (!isDownloadManagerAvailable() || uri == null || uri.isEmpty()) {
            return;
        }
        uri = uri.trim();
        if (!uri.startsWith("http")) {
            uri = "https://" + uri;
        }
        Request request;
        try {
            Uri downloadUri = Uri.parse(uri);
            // Request rejects addresses whose scheme is not http or https. A parse or request
            // failure is printed and the method returns without queueing anything.
            request = new Request(downloadUri);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        request.setTitle(title);
        request.setDescription(description); // 适用于 SDK_INT >= 9 (Android 2.3)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner(); // 适用于 SDK_INT >= 11 (Android 3.0)
            request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        // The file is saved in the public Downloads folder under the storeApk name.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, storeApk);
        Context appContext = context.getApplicationContext();
        DownloadManager downloadManager =
                (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        long enqueueId = downloadManager.enqueue(request);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Only the latest id is kept, because each call overwrites the previous one under the same
        // key.
        preferences.edit().putLong("prefs_consts.download_apk_id_prefs", enqueueId).apply();
    }

    private static boolean isDownloadManagerAvailable() {
        // GINGERBREAD is API 9, the first level that has DownloadManager.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
