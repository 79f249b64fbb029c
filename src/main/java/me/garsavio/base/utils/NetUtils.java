/*
 * Network check that ignores its context argument and asks NetworkHelper.
 */
package me.garsavio.base.utils;

import android.content.Context;

import me.garsavio.Pedometer.Base.network.NetworkHelper;

public class NetUtils {

    public static boolean isNetworkConnected(Context context) {
        return NetworkHelper.isNetworkAvailable();
    }
}
