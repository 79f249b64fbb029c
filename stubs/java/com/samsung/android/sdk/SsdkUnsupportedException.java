/* Stand-in for the Samsung SDK (com.samsung.android.sdk), which no registry serves: called members only. */
package com.samsung.android.sdk;

/** Thrown when the device does not support a Samsung SDK. */
public class SsdkUnsupportedException extends Exception {
    /** The device is not a Samsung device. */
    public static final int VENDOR_NOT_SUPPORTED = 0;
    /** The library is not installed. */
    public static final int LIBRARY_NOT_INSTALLED = 2;

    private final int type;

    public SsdkUnsupportedException(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
