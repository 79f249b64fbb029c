/*
 * Lazily created singleton holding the application context. Each call looks up the telephony or
 * Wi-Fi system service afresh, so nothing is cached between calls.
 */
package me.garsavio.base.os;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/** Identifiers of the device. */
public class DeviceUtility {
    private static DeviceUtility instance;
    private final Context context;

    private DeviceUtility(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceUtility getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceUtility(context);
        }
        return instance;
    }

    /** The IMEI where the phone gives it, else the Android id. */
    public String getDeviceId() {
        // Stays null when reading the IMEI throws.
        String id = null;
        try {
            // Without phone-state permission this throws SecurityException. That is logged below,
            // and the Android id is used instead.
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // isEmpty covers both null and "". So a device whose telephony gives no IMEI falls back to
        // the Android id.
        return TextUtils.isEmpty(id)
                ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : id;
    }

    public String getWifiMac() {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Null when the system has no Wi-Fi service.
        return wifi == null ? null : wifi.getConnectionInfo().getMacAddress();
    }
}
