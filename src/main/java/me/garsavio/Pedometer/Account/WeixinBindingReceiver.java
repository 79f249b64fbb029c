/*
 * Closes the WeixinBindingActivity it was built with when a "login_succeed" broadcast arrives,
 * such as the one bindWechat sends after login; other actions are ignored.
 */
package me.garsavio.Pedometer.Account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WeixinBindingReceiver extends BroadcastReceiver {
    final WeixinBindingActivity activity;

    WeixinBindingReceiver(WeixinBindingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("login_succeed".equals(intent.getAction())) {
            this.activity.finish();
        }
    }
}
