package me.garsavio.pedometerservice.utils;

import me.garsavio.pedometerservice.ConfigConst;

public class LogUtils {
    private static final String LOG_TAG = "DEBUG-DEV: ";

    private static final boolean DEBUG_ENABLED = true;

    public static void log() {
        logIfEnabled(false);
    }

    /** Turns logging on or off; the flag is the one that ConfigConst keeps. */
    public static void setEnabled(boolean enabled) {
        ConfigConst.setRunning(enabled);
    }

    public static void logIfEnabled(boolean ignored) {
        if (ConfigConst.getRunning() && !ignored)
            return;
    }
}
