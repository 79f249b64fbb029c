/* Stand-in for the NetworkBench (Tingyun) APM SDK, which no registry serves: called members only. */
package com.networkbench.agent.impl.instrumentation;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRouteParams;

import java.io.IOException;
import java.net.URLConnection;

/** Hands the connection on unchanged, and the request on to the client. */
public class NBSInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }

    /**
     * The platform's DefaultHttpClient follows the JVM's http.proxyHost/http.proxyPort (https. for
     * an https address); the Maven httpclient that stands in for it here does not, so the request
     * is given that route.
     */
    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        String scheme = request.getURI().getScheme();
        String proxyHost = System.getProperty(scheme + ".proxyHost");
        if (proxyHost != null) {
            ConnRouteParams.setDefaultProxy(request.getParams(), new HttpHost(proxyHost, Integer.getInteger(scheme + ".proxyPort", 80)));
        }
        return client.execute(request);
    }
}
