/*
 * Callback contract for push events: a payload string, or a client id.
 */
package me.garsavio.push;

import android.content.Context;

public interface OnGetuiPushListener {

    public void onPayloadReceived(Context context, String payload);

    public void onClientIdReceived(String clientId);

}
