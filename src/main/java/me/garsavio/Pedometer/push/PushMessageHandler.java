/*
 * Handles push callbacks. A new client id is saved on the User, and push info is then updated
 * without forcing. A payload string is parsed as JSON, classified by PushResult and reduced to a
 * MessageDigest. For news, tip and ad types it reports receipt through PushLogManager, then shows
 * a notification whose Intent depends on the type. Payloads of any other type are dropped, and
 * parse errors are printed and swallowed.
 */
package me.garsavio.Pedometer.push;

import android.content.Context;
import android.content.Intent;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import me.garsavio.GarsavioDoctor.Utility.UIUtils;
import me.garsavio.G7Annotation.Navigator.NV;
import me.garsavio.G7Annotation.Utils.LogUtils;
import me.garsavio.Pedometer.Account.User;
import me.garsavio.cypedometer.R;
import me.garsavio.push.OnGetuiPushListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler implements OnGetuiPushListener {

    private static final String LOG_TAG = "DEBUG-WCL: " + PushMessageHandler.class.getSimpleName();
    private static final String TAG_PUSH_MESSAGE = "push_message";

    public PushMessageHandler() {
        super();
    }

    @Override
    public final void onClientIdReceived(String clientId) {
        User.getInstance().setPushClientId(clientId);
        // forceUpdate is false, so push info is re-sent only when the app version differs from the
        // saved one.
        PushResult.updatePushInfo(false, User.getInstance().isWxAccountActive());
    }


    @Override
    public final void onPayloadReceived(Context context, String payload) {
        LogUtils.debug(payload);

        try {
            JSONObject obj = NBSJSONObjectInstrumentation.init(payload);

            PushResult result = new PushResult(obj);
            // The digest is parsed before the type check, so even unknown types pay the parse
            // cost; fields left unset by a parse error stay null.
            MessageDigest digest = parseDigest(obj);

            if (result.isNews()) {
                sendAssistantDataNotification(context, digest);

            } else if (result.isTip()) {
                sendAssistantHomeNotification(context, digest);

            } else if (result.isAd()) {
                sendAdPageNotification(context, digest);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private static void sendAssistantDataNotification(Context context, MessageDigest digest) {

        String taskId = digest.taskId;
        String title = digest.title;

        // The receipt is sent before the notification is built, so it goes out even if showing the
        // notification fails.
        PushLogManager.receivePush("visit_assistant_data", taskId, context);

        // The target Activity is resolved by a string name through NV rather than by class.
        Intent intent = NV.buildIntent(context.getApplicationContext(), "activity_center_notification_filter");
        UIUtils.showNotification(context, R.id.center_tv_data_desc_1, intent,
                context.getString(me.garsavio.base.R.string.w), title);

    }

    private static void sendAssistantHomeNotification(Context context, MessageDigest digest) {
        PushLogManager.receivePush("visit_assistant_home", digest.taskId, context);
        Intent intent = NV.buildIntent(context.getApplicationContext(), "activity_assistant_center");
        UIUtils.showNotification(context, R.id.center_tv_data_content_1, intent,
                context.getString(me.garsavio.base.R.string.w), digest.title);

    }

    private static void sendAdPageNotification(Context context, MessageDigest digest) {

        PushLogManager.receivePush("visit_ad_page", digest.taskId, context);

        new StringBuilder("digest: ").append(digest.digest)
                .append(", taskId: ").append(digest.taskId)
                .append(", title: ").append(digest.title)
                .append(", url: ").append(digest.url)
                .append(", all: ").append(digest.toString());

        // The ad page is reached by an action string, with the digest URL carried as an extra; a
        // null url is put as null.
        Intent intent = new Intent("me.garsavio.pedometer.AD_PAGE");
        intent.putExtra("me.garsavio.pedometer.push_ad_page_url_extra", digest.url);
        UIUtils.showNotification(context, R.id.center_iv_data_type_2, intent,
                context.getString(me.garsavio.base.R.string.w), digest.title);

    }

    /**
     * Keys are read in order, and the first missing or mistyped key aborts the rest. For example,
     * a payload without "title" leaves both title and url null.
     */
    private static MessageDigest parseDigest(JSONObject object) {
        MessageDigest digest = new MessageDigest();
        try {
            digest.digest = object.getString("digest");
            // task_id must be a JSON number; it is formatted back to a decimal string, so 42
            // becomes "42".
            digest.taskId = String.format("%d", object.getInt("task_id"));
            digest.title = object.getString("title");
            digest.url = object.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return digest;
    }

    public static class MessageDigest {
        public String digest;
        public String taskId;
        public String title;
        public String url;
    }

}
