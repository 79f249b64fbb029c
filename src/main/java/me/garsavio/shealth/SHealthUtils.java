package me.garsavio.shealth;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.shealth.Shealth;

/** Whether Samsung S Health counts the steps on this phone (its SDK initialises). */
public class SHealthUtils {
    private static Boolean enabled;

    public static synchronized boolean isSHealthEnabled(Context context) {
        if (enabled == null) {
            try {
                new Shealth().initialize(context);
                enabled = true;
            } catch (SsdkUnsupportedException | RuntimeException e) {
                enabled = false;
            }
        }
        return enabled;
    }
}
