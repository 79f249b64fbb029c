/* Stand-in for the NetworkBench (Tingyun) APM SDK, which no registry serves: called members only. */
package com.networkbench.agent.impl.background;

/** Hears that a traced screen started or stopped; records nothing here. */
public class NBSApplicationStateMonitor {
    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
    }

    public void activityStopped(String name) {
    }
}
