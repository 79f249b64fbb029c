/*
 * Test screen that shows one banner ad. start() passes a publisher id in the pid extra, and
 * onCreate sets that id globally, builds a closable banner, adds it to the inherited layout and
 * registers this screen for ad status updates.
 */
package com.pelbedex.FtSdkAndroid4;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.pelbedex.sdk.ad.AdSdk;
import com.pelbedex.sdk.ad.view.AdBannerView;

public class TestSingleBanner extends TestActivity {

    public static final void start(Activity activity, String pid) {
        Intent intent = new Intent(activity, TestSingleBanner.class);
        intent.putExtra("pid", pid);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tag = TestSingleBanner.class.getSimpleName();
        super.onCreate(savedInstanceState);
        String pid = getPid(getIntent());
        // Falls back to id 69 when the intent carries none.
        if (pid == null) pid = "69";
        // The id is set globally before the banner is built, because the banner is never given an
        // id directly.
        AdSdk.setPublisherId(pid);
        AdBannerView adBannerView = new AdBannerView(this);
        adBannerView.setShowCloseButton(true);
        adBannerView.setBackgroundColor(Color.RED);
        adBannerView.setManagerDownloadInterval(15);
        adBannerView.setAdIdentify("700");
        main.addView(adBannerView);
        AdSdk.addAdStatusListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
