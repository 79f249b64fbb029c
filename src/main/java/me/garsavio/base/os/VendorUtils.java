/*
 * Reads the channel name from the application's manifest meta-data. The caller's default is
 * returned whenever it is not present.
 */
package me.garsavio.base.os;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class VendorUtils {

    /** The distribution channel from the manifest's UMENG_CHANNEL meta-data, or the default. */
    public static String getVendor(Context context, String defaultVendor) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all. getString is null
            // when the key is missing. Either case falls through to the default.
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The package is looked up by the app's own name, so this branch only logs and returns
            // the default.
            e.printStackTrace();
        }
        return defaultVendor;
    }
}
