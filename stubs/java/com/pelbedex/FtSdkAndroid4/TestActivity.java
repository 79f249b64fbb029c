/* Stand-in for the ad vendor's demo app (com.pelbedex), whose base screens are not in the tree: the members its screens use. */
package com.pelbedex.FtSdkAndroid4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbedex.sdk.ad.AdStatusListener;
import com.pelbedex.sdk.ad.data.AdReceiveState;
import com.pelbedex.sdk.ad.data.AdShowState;

/**
 * The base of the demo's ad screens: a column (main) that a screen fills, headed by a line that
 * reports what happened to the screen's ad.
 */
public class TestActivity extends Activity implements AdStatusListener {
    protected String tag;
    protected ViewGroup main;
    private TextView status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setText(tag);
        column.addView(status);
        main = column;
        setContentView(column);
    }

    /** The publisher id the screen was started with, or null. */
    protected String getPid(Intent intent) {
        return intent.getStringExtra("pid");
    }

    private void report(String what) {
        status.setText(tag + ": " + what);
    }

    @Override
    public void onReceiveAdSuccess(String adId) {
        report("ad " + adId + " received");
    }

    @Override
    public void onReceiveAdFailad(String adId, AdReceiveState state) {
        report("no ad came for " + adId + " (" + state + ")");
    }

    @Override
    public void onClick(String adId) {
        report("ad " + adId + " clicked");
    }

    @Override
    public void onShowAdSuccess(String adId) {
        report("ad " + adId + " shown");
    }

    @Override
    public void onShowAdFailed(String adId, AdShowState state) {
        report("ad " + adId + " not shown (" + state + ")");
    }

    @Override
    public void onAdClosed(String adId) {
        report("ad " + adId + " closed");
    }

    @Override
    public void onAdFullScreenShow(String adId) {
        report("full-screen ad " + adId + " shown");
    }

    @Override
    public void onAdFullScreenClose(String adId) {
        report("full-screen ad " + adId + " closed");
    }
}
