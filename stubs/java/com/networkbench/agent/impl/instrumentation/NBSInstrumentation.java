/* Stand-in for the NetworkBench (Tingyun) APM SDK, which no registry serves: called members only. */
package com.networkbench.agent.impl.instrumentation;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;
import java.net.URLConnection;

/** Hands the connection on unchanged, and the request on to the client. */
public class NBSInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }

    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }
}
