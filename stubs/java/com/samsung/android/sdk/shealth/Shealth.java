/* Stand-in for the Samsung S Health SDK (com.samsung.android.sdk.shealth), which no registry serves. */
package com.samsung.android.sdk.shealth;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

/** S Health is not installed here: initialize always reports that the library is missing. */
public class Shealth {

    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("S Health is not installed");
    }
}
