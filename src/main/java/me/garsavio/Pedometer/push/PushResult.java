/*
 * Wraps a push payload to classify it by its numeric "msgType" field, and registers push info with
 * the server. updatePushInfo reads the client id, union id and saved version from User. When a
 * union id exists and the call is forced or the installed version differs, it stores the new
 * version and sends a set_push_info request through PushLogManager. It runs on every new client id
 * from PushMessageHandler.
 */
package me.garsavio.Pedometer.push;

import android.content.Context;

import me.garsavio.Pedometer.Account.User;
import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.cypedometer.R;

import org.json.JSONObject;

public class PushResult {

    /**
     * msgType codes; each of isNews, isTip and isAd checks for exactly one of them.
     */
    public static final int MSG_TYPE_NEWS = 501;
    public static final int MSG_TYPE_TIP = 502;
    public static final int MSG_TYPE_AD = 503;
    public static final String KEY_MSG_TYPE = "msgType";

    private static String clientId = null;
    private static String pushToken = null;
    private static String savedAppVersion = null;
    private static String pushApp = null;

    private JSONObject json;

    public PushResult(JSONObject json) {
        this.json = json;
    }


    public final boolean isNews() {
        // optInt returns -1 when msgType is missing or not numeric, so none of the three checks
        // match, and the payload is ignored.
        return (this.json.optInt(KEY_MSG_TYPE, -1) == MSG_TYPE_NEWS);
    }
    public final boolean isTip() {
        return (this.json.optInt(KEY_MSG_TYPE, -1) == MSG_TYPE_TIP);
    }
    public final boolean isAd() {
        return (this.json.optInt(KEY_MSG_TYPE, -1) == MSG_TYPE_AD);
    }

    public static void updatePushInfo(boolean forceUpdate, boolean activeState) {
        Context context = GarsavioApp.getAppContext();
        clientId = User.getInstance().getPushClientId();
        pushToken = User.getInstance().getUnionId();
        savedAppVersion = User.getInstance().getVersionName();

        // Without a union id, nothing is sent, even when forceUpdate is true.
        if (pushToken != null) {
            String builtInVersion = null;
            try {
                // A lookup failure leaves builtInVersion null, which blocks the update unless it
                // is forced.
                builtInVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {}

            // With saved "1.0" and installed "1.1" the request is sent; with both "1.1" it is
            // skipped unless forced. The comparison ignores case.
            if (forceUpdate ||
                    (builtInVersion != null && !builtInVersion.equalsIgnoreCase(savedAppVersion))) {

                // The version is saved before sending, and sendTaskReceipt swallows errors, so a
                // failed request is not retried until forced or the version changes again.
                User.getInstance().setVersionName(builtInVersion);
                // The R.bool.on_test resource chooses which push app name the server receives.
                if (context.getResources().getBoolean(R.bool.on_test)) {
                    pushApp = "PEDOMETER_TEST";
                } else {
                    pushApp = "PEDOMETER_ONLINE";
                }
                // A relative path with no host, passed as-is to sendTaskReceipt. tag_list is
                // always the literal "[]", and active is "1" or "0".
                String url = new StringBuilder().append("/pub/set_push_info/?client_id=")
                        .append(clientId)
                        .append("&push_app=").append(pushApp)
                        .append("&tag_list=[]")
                        .append("&active=").append(activeState ? "1" : "0")
                        .toString();

                PushLogManager.getInstance().sendTaskReceipt(url, context);
            }
        }
    }
}
