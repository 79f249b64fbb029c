/*
 * Test screen with one button that opens the full-screen start ad screen, passing on the publisher
 * id it was started with. The lifecycle hooks start, stop and close an ad manager only when one is
 * set. On destruction the screen switches the SDK's full-screen start view setting off.
 */
package com.pelbedex.FtSdkAndroid4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelbedex.sdk.ad.AdSdk;
import com.pelbedex.sdk.ad.manager.AdManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class TestSingleFullScreenStart extends TestActivity {

    private AdManager manager;

    public static final void start(Activity activity, String pid) {
        Intent intent = new Intent(activity, TestSingleFullScreenStart.class);
        intent.putExtra("pid", pid);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tag = TestSingleFullScreenStart.class.getSimpleName();
        super.onCreate(savedInstanceState);
        String pid = getPid(getIntent());
        // Id 71 is the fallback, the same one the show screen uses.
        if (pid == null) pid = "71";
        // Copied to a final local because the anonymous listener may only capture final or
        // effectively final variables, and pid itself is reassigned above.
        final String showPid = pid;

        Button b = new Button(this);
        b.setText("点击展示启动全屏广告");
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent intent = new Intent();
                // The target is named by its class name within the base context rather than passed
                // as a class literal.
                intent.setClassName(getBaseContext(), TestSingleFullScreenStartShow.class.getName());
                intent.putExtra("pid", showPid);
                startActivity(intent);
            }
        });

        main.addView(b);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (manager != null) {
            manager.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (manager != null) {
            manager.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (manager != null) {
            manager.close();
        }
        AdSdk.setNeedFullScreenStartView(false);
    }
}
