/* Stand-in for the com.pelbedex ad SDK, which no registry serves: called members only. No ad is ever delivered. */
package com.pelbedex.sdk.base.config;

/** The SDK's settings. */
public class Config {
    public static String serverHost = "";
    /** A service of the app that takes over the SDK's tasks; none by default. */
    public static Class<?> newServiceClass = null;
}
