/* Stand-in for the native library "live" that WelcomeActivity loads with
 * System.loadLibrary("live"): the real one is not available. Empty on purpose. */
