/*
 * Checks that DailyRequestManager fetches the daily event from /yunying_activity/, caches its
 * title, subtitle and share text, and doesn't ask again the same day. The server is started before
 * each test and closed after it, so each test reads a request log of its own.
 */
package me.garsavio.Pedometer.DailyRequest;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.garsavio.standin.BackendStandIn;
import me.garsavio.testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class DailyRequestManagerTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void fetchesTheDailyEventOnceADayAndCachesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DailyRequestManager.requestDailyEvent(app);
        // requestDailyEvent returns before the response arrives; hasTodayEvent turns true once the
        // event is cached.
        Wait.until(DailyRequestManager::hasTodayEvent);

        DailyRequestManager.DailyRequest event = DailyRequestManager.getCachedEvent();
        assertEquals("每日活动", event.title);
        assertEquals("今天走满一万步", event.subtitle);
        assertEquals("一起来参加每日活动", event.shareText);
        assertEquals("www.health-service.example", server.requestsTo("/yunying_activity/").get(0).host);

        DailyRequestManager.requestDailyEvent(app);
        // A second call the same day must not reach the network. The pause gives any background
        // request time to arrive before the count is checked.
        Thread.sleep(300);
        assertEquals(1, server.requestsTo("/yunying_activity/").size());
    }
}
