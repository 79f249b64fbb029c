/* Stand-in for the ad platform's launch report (Tencent's), which can't be had here: it sends nothing. */
package me.garsavio.Pedometer.Settings;

import android.app.Activity;
import android.os.Bundle;

/** Reports the app's launch to an ad platform; the stand-in reports nothing. */
public class TencentUploader {
    public TencentUploader(Activity activity) {
    }

    public void upload() {
    }

    public void upload(Bundle extras) {
    }
}
