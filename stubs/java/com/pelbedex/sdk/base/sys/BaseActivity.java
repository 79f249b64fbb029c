/* Stand-in for the com.pelbedex ad SDK, which no registry serves: called members only. No ad is ever delivered. */
package com.pelbedex.sdk.base.sys;

import android.app.Activity;

/** The SDK's own screen; it shows nothing here. */
public class BaseActivity extends Activity {
}
