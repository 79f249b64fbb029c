/* Stand-in for the ad vendor's demo app (com.pelbedex), whose base screens are not in the tree: the members its screens use. */
package com.pelbedex.FtSdkAndroid4;

import android.app.Activity;

/** The demo's main screen: it keeps the publisher id typed in (PublisherIdClickListener). */
public class FtSdkAndroid4 extends Activity {
    public String pidStr;
}
