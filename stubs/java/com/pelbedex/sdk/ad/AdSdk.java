/* Stand-in for the com.pelbedex ad SDK, which no registry serves: called members only. No ad is ever delivered. */
package com.pelbedex.sdk.ad;

import android.app.Activity;
import android.content.Context;

import com.pelbedex.sdk.ad.data.AdClickAnimType;
import com.pelbedex.sdk.ad.data.AdReceiveState;
import com.pelbedex.sdk.ad.data.AdShowState;

import java.util.ArrayList;
import java.util.List;

/** The SDK's settings and its listeners. An ad that is asked for never comes: listeners hear so. */
public class AdSdk {
    private static final List<AdStatusListener> LISTENERS = new ArrayList<>();
    private static String publisherId;
    private static AdClickAnimType clickAnimType = AdClickAnimType.anim_none;
    private static boolean needFullScreenStartView = true;

    public static void initSdkConfig(Context context) {
    }

    public static void setPublisherId(String id) {
        publisherId = id;
    }

    public static void setAdClickAnimType(AdClickAnimType type) {
        clickAnimType = type;
    }

    public static void setNeedFullScreenStartView(boolean need) {
        needFullScreenStartView = need;
    }

    public static synchronized void addAdStatusListener(AdStatusListener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void showInsertView(String adId, Activity activity, String extra, AdStatusListener listener) {
        noAd(adId, listener);
    }

    public static void showFullScreenStartView(String adId, Activity activity, String extra, AdStatusListener listener) {
        noAd(adId, listener);
    }

    /** Tells the listener, and those added with addAdStatusListener, that no ad came for the space. */
    public static synchronized void noAd(String adId, AdStatusListener listener) {
        List<AdStatusListener> all = new ArrayList<>(LISTENERS);
        if (listener != null && !all.contains(listener)) {
            all.add(listener);
        }
        for (AdStatusListener each : all) {
            each.onReceiveAdFailad(adId, AdReceiveState.NO_AD);
            each.onShowAdFailed(adId, AdShowState.NO_AD);
        }
    }
}
