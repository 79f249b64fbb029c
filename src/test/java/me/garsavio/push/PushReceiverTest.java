/*
 * Checks the push receiver. Each message type in a push payload becomes one notification whose
 * content intent opens its own screen, and each task id is reported to the server. A client id
 * broadcast then sends push registration info to the server. A BackendStandIn is started before
 * and closed after each test.
 */
package me.garsavio.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import me.garsavio.Pedometer.Account.User;
import me.garsavio.standin.BackendStandIn;
import me.garsavio.testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    /**
     * Broadcasts with this action reach the app's push receiver. An extra named "action" then
     * picks between a message (10001) and a client id (10002).
     */
    private static final String PUSH_ACTION = "com.igexin.sdk.action.me.garsavio.Pedometer";
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        // A new server per test keeps received tasks and push info from leaking between tests.
        server = BackendStandIn.start();
    }

    @After
    public void stopServer() {
        // Closing the server in an After method runs even when an assertion fails.
        server.close();
    }

    private static void push(Application app, int msgType, int taskId) {
        // Builds the JSON payload. The type and task id vary per call, the title includes the
        // type, and the url ends with the task id.
        String payload = "{\"msgType\":" + msgType + ",\"digest\":\"摘要\",\"task_id\":" + taskId
                + ",\"title\":\"标题" + msgType + "\",\"url\":\"http://www.health-service.example/ad/" + taskId + "\"}";
        // The payload travels as UTF-8 bytes, not as a string extra.
        app.sendBroadcast(new Intent(PUSH_ACTION).putExtra("action", 10001)
                .putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void eachPushTypeBecomesOneNotificationAndTheClientIdReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        push(app, 501, 11);
        push(app, 502, 12);
        push(app, 503, 13);
        // Task reports go through background work, so the test waits until the server has received
        // all three.
        Wait.until(() -> server.getReceivedTasks().size() == 3);

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(3, posted.size());
        String[] opened = new String[3];
        for (int i = 0; i < 3; i++) {
            // The intent saved in each notification's PendingIntent shows which screen a tap would
            // open.
            Intent intent = shadowOf(posted.get(i).contentIntent).getSavedIntent();
            opened[i] = intent.getAction();
            // Only the ad page intent carries a url, and it must come from task 13, the type 503
            // push.
            if ("me.garsavio.pedometer.AD_PAGE".equals(opened[i])) {
                assertEquals("http://www.health-service.example/ad/13",
                        intent.getStringExtra("me.garsavio.pedometer.push_ad_page_url_extra"));
            }
        }
        // Sorting makes the check independent of the order in which notifications were posted.
        Arrays.sort(opened);
        assertEquals(Arrays.asList("activity_assistant_center", "activity_center_notification_filter",
                "me.garsavio.pedometer.AD_PAGE"), Arrays.asList(opened));
        // Task ids reach the server as strings, in the order the pushes were sent.
        assertEquals(Arrays.asList("11", "12", "13"), server.getReceivedTasks());

        // A union id is set before the client id arrives, so the registration has a user to send
        // with it.
        User.getInstance().setUnionId("union-7");
        app.sendBroadcast(new Intent(PUSH_ACTION).putExtra("action", 10002).putExtra("clientid", "client-42"));
        // The test waits for the server to store info for this client id, then checks the app name
        // field sent with it.
        Wait.until(() -> server.getPushInfo("client-42") != null);
        assertEquals("PEDOMETER_ONLINE", server.getPushInfo("client-42").getString("push_app"));
    }
}
