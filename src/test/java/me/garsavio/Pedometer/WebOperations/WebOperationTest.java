/*
 * Checks that WebOperationScheduler reports a failed request through onOperationError and a good
 * one through onOperationReturn. send builds a SimpleOperation for the daily event, runs it and
 * waits until the callback has recorded something. Three cases run in order against one local
 * server: a forced 500, a normal reply, and a request routed by the proxy properties to the
 * server's port after the server has stopped.
 */
package me.garsavio.Pedometer.WebOperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.Pedometer.DailyRequest.DailyRequestManager;
import me.garsavio.g7network.G7HttpRequestCallback;
import me.garsavio.standin.BackendStandIn;
import me.garsavio.testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class WebOperationTest {

    /** Sends a GET of the daily event and returns what the callback heard. */
    private static List<Object> send() throws Exception {
        // Filled from the callback, while the test thread polls it until one entry appears.
        final List<Object> heard = new ArrayList<>();
        SimpleOperation op = new SimpleOperation("/yunying_activity/", DailyRequestManager.DailyRequest.class,
                new WebOperation.WebOperationCallback() {
                    @Override
                    public void onOperationReturn(WebOperation operation, WebOperation.WebOperationRequestResult result) {
                        heard.add(result.getData());
                    }

                    @Override
                    public void onOperationError(WebOperation operation, Exception exception) {
                        heard.add(exception);
                    }
                });
        new WebOperationScheduler(RuntimeEnvironment.getApplication()).execute(op, new G7HttpRequestCallback[0]);
        Wait.until(() -> !heard.isEmpty());
        return heard;
    }

    @Test
    public void aServerErrorOrAnUnreachableHostReachesOnOperationError() throws Exception {
        // This is not try-with-resources because the port is read after close, to aim the proxy at
        // a closed port.
        BackendStandIn server = BackendStandIn.start();
        try {
            // failNext makes only the next request to this path fail, with status 500.
            server.failNext("/yunying_activity/", 500);
            List<Object> heard = send();
            assertEquals(1, heard.size());
            assertTrue(heard.get(0) instanceof Exception);

            // The call after the failure succeeds, so the forced error applied once and the reply
            // parses into a DailyRequest.
            assertTrue(send().get(0) instanceof DailyRequestManager.DailyRequest);
        } finally {
            server.close();
        }
        // the proxy settings still point at the stopped server's port
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            Object heard = send().get(0);
            assertNotNull(heard);
            assertTrue(heard instanceof Exception);
        } finally {
            // Proxy properties are JVM-wide, so clearing them keeps later tests off the dead port.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
