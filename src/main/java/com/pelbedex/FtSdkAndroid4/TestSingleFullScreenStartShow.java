/*
 * Test screen that, once created, asks the ad SDK to show a full-screen start ad for the given
 * publisher id with a fixed "500" argument, passing this screen both as the context and as the
 * last argument.
 */
package com.pelbedex.FtSdkAndroid4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelbedex.sdk.ad.AdSdk;

public class TestSingleFullScreenStartShow extends TestActivity {

    public static final void start(Activity activity, String pid) {
        Intent intent = new Intent(activity, TestSingleFullScreenStartShow.class);
        intent.putExtra("pid", pid);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tag = TestSingleFullScreenStartShow.class.getSimpleName();
        super.onCreate(savedInstanceState);
        String pid = getPid(getIntent());
        // Falls back to id 71 when none is passed.
        if (pid == null) pid = "71";
        AdSdk.showFullScreenStartView(pid, this, "500", this);
    }
}
