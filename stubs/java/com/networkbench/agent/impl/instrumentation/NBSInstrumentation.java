/* Stand-in for the NetworkBench (Tingyun) APM SDK, which no registry serves: called members only. */
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

/** Hands the connection on unchanged. */
public class NBSInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
