/*
 * Handles push broadcasts by reading an integer action code from the intent extras and passing
 * either a client id or the decoded payload to a listener. The listener class is registered
 * through a static setter and shared by every receiver instance. A new listener object is built
 * reflectively for each message, so listener fields do not carry over between calls. Messages that
 * arrive before registration, have unknown actions or lack their value are dropped.
 */
package me.garsavio.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {

    /**
     * Null until setListenerClass runs, and it is read on every broadcast, so it must be set
     * before pushes arrive.
     */
    private static Class<? extends OnGetuiPushListener> listenerClass = null;

    public static void setListenerClass(Class<? extends OnGetuiPushListener> listenerClass) {
        PushReceiver.listenerClass = listenerClass;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            if (listenerClass == null) {
                return;
            }
            Bundle bundle = intent.getExtras();
            // If the intent has no extras, the resulting exception is caught by the outer handler
            // and the message is ignored.
            int action = bundle.getInt("action");
            OnGetuiPushListener listener;
            switch (action) {
                case 10002:// 获取ClientID
                    String clientId = bundle.getString("clientid");
                    if (clientId != null) {
                        try {
                            // Needs an accessible no-argument constructor; reflection failures are
                            // only printed.
                            listener = listenerClass.newInstance();
                            listener.onClientIdReceived(clientId);
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 10001:    // 读取透传数据
                    byte[] payload = bundle.getByteArray("payload");
                    if (payload != null) {
                        // Decodes the bytes with the platform default charset.
                        String payloadData = new String(payload);
                        try {
                            listener = listenerClass.newInstance();
                            listener.onPayloadReceived(context, payloadData);
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // errors while handling a push message are ignored
        }
    }
}
