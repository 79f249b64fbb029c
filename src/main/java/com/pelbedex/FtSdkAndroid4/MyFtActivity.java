/*
 * Empty activity that takes all its behaviour from the shared base activity.
 */
package com.pelbedex.FtSdkAndroid4;

import com.pelbedex.sdk.base.sys.BaseActivity;

public class MyFtActivity extends BaseActivity {
}
