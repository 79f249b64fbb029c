/*
 * Test screen that shows an insert ad as soon as it is created. start() launches it with a
 * publisher id carried in the intent's pid extra.
 */
package com.pelbedex.FtSdkAndroid4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelbedex.sdk.ad.AdSdk;

public class TestInsert extends TestActivity {

    public static final void start(Activity activity, String pid) {
        Intent intent = new Intent(activity, TestInsert.class);
        intent.putExtra("pid", pid);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tag = TestInsert.class.getSimpleName();
        super.onCreate(savedInstanceState);
        String pid = getPid(getIntent());
        // Without a pid in the intent, id 3 is used.
        if (pid == null) pid = "3";
        AdSdk.showInsertView(pid, this, "", this);
    }
}
