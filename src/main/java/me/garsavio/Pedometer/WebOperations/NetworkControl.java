/*
 * Answers whether a network is available by asking NetworkHelper's static check.
 */
package me.garsavio.Pedometer.WebOperations;

import android.content.Context;

import me.garsavio.Pedometer.Base.network.NetworkHelper;

public class NetworkControl {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkHelper.isNetworkAvailable();
    }
}
