/*
 * Builds a query string of device and app details that is appended to every request URL. Relative
 * paths are resolved against a test or online host chosen by a boolean resource, and a separate
 * check reports whether a network is available. buildCommonParams must run with a Context before
 * buildUrl, because buildUrl only reads the static commonParams it fills. Those values are
 * computed once and reused for every later URL.
 */
package me.garsavio.Pedometer.Base.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.base.os.VendorUtils;
import me.garsavio.cypedometer.PedometerApp;
import me.garsavio.cypedometer.R;

public class NetworkHelper {
    private static final String TAG = "DEBUG-WCL: " + NetworkHelper.class.getSimpleName();
    private static final String PARAMS_FORMAT = "app=%d&vendor=%s&platform=android&systemVer=%s&app_ver=%s&imei=%s&device_id=%s&mac=%s&secureId=%s&installId=%d&phoneType=%s_by_%s";
    private static final String PREF_NAME = "me.garsavio.pedometer.pref";
    private static final String PREF_KEY_UUID = "uuid";
    /**
     * Set only by buildCommonParams; until then it is null, and buildUrl would append the text
     * null.
     */
    public static String commonParams;

    /**
     * 组装公共参数
     */
    public static void buildCommonParams(Context context) {
        if (context == null) {
            return;
        }
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        // When the telephony ID is empty, a random UUID is created once and saved in preferences,
        // so later launches reuse the same value.
        if (TextUtils.isEmpty(imei)) {
            String uuid = PreferenceUtils.getFrom(GarsavioApp.getInstance(), PREF_NAME, PREF_KEY_UUID, "");
            if (!TextUtils.isEmpty(uuid)) {
                imei = uuid;
            } else {
                imei = UUID.randomUUID().toString();
                PreferenceUtils.setTo(GarsavioApp.getInstance(), PREF_NAME, PREF_KEY_UUID, imei);
            }
        }
        String deviceId = tm.getSubscriberId();
        WifiManager wifiMan = (WifiManager)context.getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        String jMac = wifiInfo.getMacAddress();
        String jsonId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String versionName = "";
        // The current time is the fallback if the package lookup fails, and versionName then stays
        // empty.
        long installationTime = System.currentTimeMillis();

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            installationTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
        }

        String channel = VendorUtils.getVendor(context, "ziyou");

        // Every string argument except Build.VERSION.RELEASE passes through encode, so nulls
        // become empty strings and characters such as & or = cannot break the query string.
        commonParams = String.format(PARAMS_FORMAT,
                PedometerApp.getDivisor(),
                encode(channel),
                Build.VERSION.RELEASE,
                encode(versionName),
                encode(deviceId),
                encode(imei),
                encode(jMac),
                encode(jsonId),
                installationTime,
                encode(Build.MODEL),
                encode(Build.MANUFACTURER));
    }

    /**
     * 组装完整url
     */
    public static String buildUrl(String url) {
        // Absolute URLs are kept as they are; the http check also matches https. Other URLs are
        // joined to the host with exactly one slash. Example: "api/list" becomes host +
        // "/api/list?" + commonParams, and "/api/list?page=2" becomes host + "/api/list?page=2&" +
        // commonParams. A null url throws NullPointerException.
        if (!url.startsWith("http")) {
            if (url.startsWith("/")) {
                url = getHost() + url;
            } else {
                url = getHost() + "/" + url;
            }
        }
        if (url.contains("?")) {
            url += ("&" + commonParams);
        } else {
            url += ("?" + commonParams);
        }
        return url;
    }

    /**
     * 获取url的host
     */
    private static String getHost() {
        Context context = GarsavioApp.getAppContext();
        // The on_test boolean resource picks between the test and online host strings, so the
        // resources built into the app fix the target server.
        if (context.getResources().getBoolean(R.bool.on_test)) {
            return context.getString(R.string.test_host);
        }
        return context.getString(R.string.online_host);
    }

    /**
     * 获取分享url的host
     */
    private static String getShareHost() {
        Context context = GarsavioApp.getAppContext();
        if (context.getResources().getBoolean(R.bool.on_test)) {
            return context.getString(R.string.test_share_host);
        }
        return context.getString(R.string.online_share_host);
    }

    /**
     * 参数编码
     */
    private static String encode(String str) {
        String result = "";
        try {
            // URLEncoder turns spaces into + and escapes reserved characters; a null input gives
            // an empty string.
            result = str == null ? "" : URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    /**
     * 判断是否有网络连接
     */
    public static boolean isNetworkAvailable() {
        Context context = GarsavioApp.getAppContext();
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network yields null, which is reported as unavailable.
        return info != null && info.isAvailable();
    }
}
