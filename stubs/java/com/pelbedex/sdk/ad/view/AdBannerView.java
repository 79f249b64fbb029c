/* Stand-in for the com.pelbedex ad SDK, which no registry serves: called members only. No ad is ever delivered. */
package com.pelbedex.sdk.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelbedex.sdk.ad.AdSdk;

/** The banner's place in a layout; it stays empty because no ad comes. */
public class AdBannerView extends FrameLayout {
    private String adIdentify = "";
    private boolean showCloseButton;
    private int managerDownloadInterval;

    public AdBannerView(Context context) {
        super(context);
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowCloseButton(boolean show) {
        showCloseButton = show;
    }

    public void setManagerDownloadInterval(int interval) {
        managerDownloadInterval = interval;
    }

    public void setAdIdentify(String id) {
        adIdentify = id;
    }

    public String getAdIdentify() {
        return adIdentify;
    }

    /** A banner asks for its ad when it is shown; none comes. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdSdk.noAd(adIdentify, null);
    }
}
