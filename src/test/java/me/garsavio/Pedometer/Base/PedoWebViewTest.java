/*
 * Checks that PedoWebView's WebViewClient takes over links ending in .apk and hands them to
 * AppDownloadService, which works through them one at a time. The test records the local
 * broadcasts the service sends. It then delivers each start intent the client queued, in order,
 * while the backend serves the files. The expected order shows the second download being told to
 * wait before either download finishes.
 */
package me.garsavio.Pedometer.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.garsavio.Pedometer.Upgrade.AppDownloadService;
import me.garsavio.standin.BackendStandIn;
import me.garsavio.testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class PedoWebViewTest {

    @Test
    public void anApkLinkIsQueuedForDownloadAndASecondOneWaitsItsTurn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter(AppDownloadService.ACTION_WAIT);
        filter.addAction(AppDownloadService.ACTION_FINISH);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Keeps only what follows the last dot of the action, then the package extra. An
                // action ending in .FINISH with extra walk becomes "FINISH walk", so the expected
                // "ACTION_WAIT run" means the wait action's last segment is ACTION_WAIT.
                heard.add(intent.getAction().replaceAll(".*\\.", "") + " " + intent.getStringExtra(AppDownloadService.EXTRA_PKG));
            }
        }, filter);

        PedoWebView webView = new PedoWebView(app);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // true means the client consumed the URL instead of letting the WebView load it; both
        // links become queued service starts, not page loads.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://www.health-service.example/download/walk.apk"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://www.health-service.example/download/run.apk"));

        try (BackendStandIn server = BackendStandIn.start()) {
            AppDownloadService service = Robolectric.buildService(AppDownloadService.class).create().get();
            // Robolectric only records startService calls, so each queued intent is handed to the
            // service by hand, walk before run, in the order the client started them.
            for (Intent queued; (queued = shadowOf(app).getNextStartedService()) != null; ) {
                service.onStartCommand(queued, 0, 1);
            }
            // Downloads finish asynchronously; the test waits for exactly three broadcasts before
            // comparing their order.
            Wait.until(() -> heard.size() == 3);
            assertEquals(Arrays.asList("ACTION_WAIT run", "FINISH walk", "FINISH run"), heard);
        }
    }
}
