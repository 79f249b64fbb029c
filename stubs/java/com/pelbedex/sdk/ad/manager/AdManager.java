/* Stand-in for the com.pelbedex ad SDK, which no registry serves: called members only. No ad is ever delivered. */
package com.pelbedex.sdk.ad.manager;

import android.content.Context;

import com.pelbedex.sdk.ad.AdSdk;
import com.pelbedex.sdk.ad.view.AdBannerView;

import java.util.ArrayList;
import java.util.List;

/** Fetches ads for its banners while started: each start finds that no ad came. */
public class AdManager {
    private final List<AdBannerView> needers = new ArrayList<>();
    private int downloadInterval;
    private boolean started;

    public AdManager(Context context) {
    }

    public void addAdNeeder(AdBannerView banner) {
        needers.add(banner);
    }

    public void setDownloadInterval(int interval) {
        downloadInterval = interval;
    }

    public void start() {
        started = true;
        for (AdBannerView banner : needers) {
            AdSdk.noAd(banner.getAdIdentify(), null);
        }
    }

    public void stop() {
        started = false;
    }

    public void close() {
        stop();
        needers.clear();
    }
}
