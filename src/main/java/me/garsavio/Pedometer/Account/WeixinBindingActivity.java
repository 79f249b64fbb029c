/*
 * Registers a receiver for the local "login_succeed" broadcast, then starts the WeChat binding.
 * The receiver holds this activity and stays registered until onDestroy.
 */
package me.garsavio.Pedometer.Account;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/** Binds the WeChat account: starts the sign-in, and closes once it succeeded. */
public class WeixinBindingActivity extends Activity {
    private final WeixinBindingReceiver receiver = new WeixinBindingReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before bindWechat starts, so a success broadcast sent during the sign-in
        // reaches the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("login_succeed"));
        WechatAccountUtils.bindWechat(null, this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
