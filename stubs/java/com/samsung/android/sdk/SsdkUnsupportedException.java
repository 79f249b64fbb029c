/* Stand-in for the Samsung SDK (com.samsung.android.sdk), which no registry serves: called members only. */
package com.samsung.android.sdk;

/** Thrown when the device does not support a Samsung SDK. */
public class SsdkUnsupportedException extends Exception {

    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
