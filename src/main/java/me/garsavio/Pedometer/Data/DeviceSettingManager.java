/*
 * Holds the device's profile image URLs and push-notification switches in memory. They are loaded
 * once from shared preferences when the single instance is built, and each setter writes its value
 * back. Image settings go through SharedPreferenceUtility, while push switches live in the
 * autologin preferences file. The nested operations fetch push state from the server, set the
 * assistant push switch by POST and parse the JSON replies into small result objects, and
 * EmptyWebOperationCallback reports their errors as toasts. The instance and the scheduler are
 * both created lazily on first use and keep the first context passed.
 */
package me.garsavio.Pedometer.Data;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import me.garsavio.GarsavioDoctor.Image.ImageLoader;
import me.garsavio.GarsavioDoctor.Network.WebOperations.WebGetOperation;
import me.garsavio.GarsavioDoctor.Utility.SharedPreferenceUtility;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.Pedometer.WebOperations.WebOperationScheduler;
import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.base.R;
import me.garsavio.base.os.DeviceUtility;
import me.garsavio.g7network.G7HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSettingManager {
    public static final String KEY_N = "n";
    public static final String KEY_D = "d";
    public static final String KEY_S = "s";
    public static final String KEY_L = "l";
    public static final String PREFS_NAME = "autologin";
    private static final String FIRST_INSTALLED_KEY = "first_installed";
    private static final String IS_REV_DOC_PUSH_KEY = "isRevDocPush";
    private static final String IS_REV_NEWS_PUSH_KEY = "isRevNewsPush";
    private static final String IS_REV_SHORT_NEWS_PUSH_KEY = "isRevShortNewsPush";
    private static final String IS_LOCAL_PEDOMETER_PUSH_KEY = "isLocalPedometerPush";
    private static final String IS_ASSISTANT_PUSH_KEY = "isAssistantPush";
    /**
     * Created by the first getInstance call; later calls return it and ignore their context.
     */
    private static DeviceSettingManager instance;
    /**
     * Static, so it is shared across calls and tied to the context of the instance that first asks
     * for it.
     */
    private static WebOperationScheduler scheduler;
    private Context context;
    private SharedPreferences preferences;
    /**
     * The constructor overwrites these initial values, so the stored preferences or their defaults
     * are what take effect.
     */
    private String avatarUrl = "";
    private String bannerUrl = "";
    private boolean firstInstalled = false;
    private boolean isAvatarCustom = false;
    private boolean isBannerCustom = false;
    private boolean isRevDocPush = false;
    private boolean isRevNewsPush = false;
    private boolean isAssistantPush = true;

    private boolean isRevShortNewsPush = false;
    private boolean isLocalPedometerPush = true;


    private DeviceSettingManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.avatarUrl = SharedPreferenceUtility.getInstance(context).getAvatarUrl();
        this.bannerUrl = SharedPreferenceUtility.getInstance(context).getBannerUrl();
        this.isAvatarCustom = SharedPreferenceUtility.getInstance(context).isAvatarCustom();
        this.isBannerCustom = SharedPreferenceUtility.getInstance(context).isBannerCustom();
        // The literal keys here match the IS_REV_*_PUSH_KEY constants, so both spellings address
        // the same entries. When absent, the push switches default to the push_default resource,
        // but first_installed and the local pedometer switch default to true.
        this.isRevDocPush = preferences.getBoolean("isRevDocPush", context.getResources().getBoolean(R.bool.push_default));
        this.isRevNewsPush = preferences.getBoolean("isRevNewsPush", context.getResources().getBoolean(R.bool.push_default));
        this.isRevShortNewsPush = preferences.getBoolean("isRevShortNewsPush", context.getResources().getBoolean(R.bool.push_default));
        this.firstInstalled = preferences.getBoolean(FIRST_INSTALLED_KEY, true);
        this.isLocalPedometerPush = preferences.getBoolean(IS_LOCAL_PEDOMETER_PUSH_KEY, true);
        this.isAssistantPush = preferences.getBoolean(IS_ASSISTANT_PUSH_KEY, context.getResources().getBoolean(R.bool.push_default));
    }

    /**
     * The context from the first call is kept for as long as the instance lives.
     */
    public static DeviceSettingManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceSettingManager(context);
        }
        return instance;
    }

    /**
     * Creates the shared scheduler on first need and reuses it afterwards.
     */
    private WebOperationScheduler getScheduler() {
        if (scheduler == null) {
            scheduler = new WebOperationScheduler(context);
        }
        return scheduler;
    }

    // avatarUrl -----------------------------------------------------------
    private void setAvatarUrl(String avatarUrl) {
        // Setting a server URL marks the avatar as not custom and stores both values. It then
        // prefetches the image so it is cached before display; the loader gets -1 for both sizes
        // here, while the banner passes real dimensions.
        this.avatarUrl = avatarUrl;
        isAvatarCustom = false;
        SharedPreferenceUtility.getInstance(context).setAvatarCustom(isAvatarCustom);
        SharedPreferenceUtility.getInstance(context).setAvatarUrl(avatarUrl);
        // 预下载图片
        ImageLoader.getInstance(context).loadUrl(avatarUrl,-1,-1);
    }

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    // bannerUrl -----------------------------------------------------------
    private void setBannerUrl(String bannerUrl, int width, int height) {
        this.bannerUrl = bannerUrl;
        isBannerCustom = false;
        SharedPreferenceUtility.getInstance(context).setBannerCustom(isBannerCustom);
        SharedPreferenceUtility.getInstance(context).setBannerUrl(bannerUrl);
        // 预下载图片
        ImageLoader.getInstance(context).loadUrl(bannerUrl, width, height);
    }

    public final String getBannerUrl() {
        return bannerUrl;
    }

    // isAvatarCustom -----------------------------------------------------------
    private void setAvatarCustom(boolean isAvatarCustom) {
        // Only the flag changes; the stored URL is kept.
        this.isAvatarCustom = isAvatarCustom;
        SharedPreferenceUtility.getInstance(context).setAvatarCustom(isAvatarCustom);
    }

    private boolean isAvatarCustom() {
        return this.isAvatarCustom;
    }

    // isBannerCustom -----------------------------------------------------------
    private void setBannerCustom(boolean isBannerCustom) {
        this.isBannerCustom = isBannerCustom;
        SharedPreferenceUtility.getInstance(context).setBannerCustom(isBannerCustom);
    }

    private boolean isBannerCustom() {
        return isBannerCustom;
    }

    // isRevDocPush -----------------------------------------------------------
    private void setRevDocPush(boolean isRevDocPush) {
        this.isRevDocPush = isRevDocPush;
        // The in-memory field is updated before the write, so readers of this instance see the new
        // value at once. commit writes synchronously on the calling thread.
        preferences.edit().putBoolean("isRevDocPush", this.isRevDocPush).commit();
    }

    private boolean isRevDocPush() {
        return this.isRevDocPush;
    }

    // isRevNewsPush -----------------------------------------------------------
    private void setRevNewsPush(boolean isRevNewsPush) {
        this.isRevNewsPush = isRevNewsPush;
        preferences.edit().putBoolean("isRevNewsPush", this.isRevNewsPush).commit();
    }

    private boolean isRevNewsPush() {
        return isRevNewsPush;
    }

    // isRevShortNewsPush -----------------------------------------------------------
    private void setRevShortNewsPush(boolean isRevShortNewsPush) {
        this.isRevShortNewsPush = isRevShortNewsPush;
        preferences.edit().putBoolean("isRevShortNewsPush", this.isRevShortNewsPush).commit();
    }

    private boolean isRevShortNewsPush() {
        return this.isRevShortNewsPush;
    }

    // firstInstall -----------------------------------------------------------
    private boolean isFirstInstalled() {
        return this.firstInstalled;
    }

    /**
     * The constructor reads this value only once, so a change shows through this instance
     * immediately and through a new process on its next start.
     */
    private void setFirstInstalled(boolean firstInstalled) {
        this.firstInstalled = firstInstalled;
        preferences.edit().putBoolean(FIRST_INSTALLED_KEY, this.firstInstalled).commit();
    }

    // isLocalPedometerPush -----------------------------------------------------------
    private boolean isLocalPedometerPush() {
        return this.isLocalPedometerPush;
    }

    private void setLocalPedometerPush(boolean isLocalPedometerPush) {
        this.isLocalPedometerPush = isLocalPedometerPush;
        preferences.edit().putBoolean(IS_LOCAL_PEDOMETER_PUSH_KEY, this.isLocalPedometerPush).commit();
    }

    // isAssistantPush -----------------------------------------------------------
    public final boolean isAssistantPush() {
        return this.isAssistantPush;
    }

    /**
     * This setter makes no network call; only SetAssistantPushOperation changes the server-side
     * switch.
     */
    public final void setAssistantPush(boolean isAssistantPush) {
        this.isAssistantPush = isAssistantPush;
        preferences.edit().putBoolean(IS_ASSISTANT_PUSH_KEY, this.isAssistantPush).commit();
    }

    public static class GetPushInfoOperation extends WebGetOperation {

        /**
         * Sent as the default query flag, as the text true or false.
         */
        private boolean useDefault = false;

        /**
         * Private, so only code inside this class can build this operation.
         */
        private GetPushInfoOperation(boolean useDefault, WebOperation.WebOperationCallback callback) {
            super(callback);
            this.useDefault = useDefault;
        }

        @Override
        public final String getUrlPath() {
            // Example: with device id abc and useDefault false, the path is
            // /api/user_push_info/?platform=android&device_id=abc&default=false.
            return String.format("/api/user_push_info/?platform=android&device_id=%s&default=%s",
                    DeviceUtility.getInstance(GarsavioApp.getAppContext()).getDeviceId(),
                    useDefault ? "true" : "false");
        }

        @Override
        protected final WebOperationRequestResult parseResponseString(Context context, String resultString) {
            GetPushInfoOperation.PushInfo result = new GetPushInfoOperation.PushInfo();

            try {
                // getBoolean throws JSONException when either key is missing or not a boolean, so
                // any malformed reply yields a result wrapping null instead of partial data.
                JSONObject jsonObj = NBSJSONObjectInstrumentation.init(resultString);

                result.doctorPush = jsonObj.getBoolean("doctor_push");
                result.newsPush = jsonObj.getBoolean("news_push");
            } catch (JSONException e) {
                result = null;
            }

            return new WebOperationRequestResult(result);
        }

        public static class PushInfo {
            public boolean doctorPush;
            public boolean newsPush;
        }

    }

    /**
     * Callback that ignores successful replies and only reports failures to the user.
     */
    public static class EmptyWebOperationCallback implements WebOperation.WebOperationCallback {
        private Context context;

        public EmptyWebOperationCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onOperationReturn(WebOperation operation, WebOperation.WebOperationRequestResult result) {
        }

        @Override
        public void onOperationError(WebOperation operation, Exception exception) {
            // A null exception shows the app's generic network error string; otherwise the
            // exception's text is shown as it is.
            if (exception == null) {
                Toast.makeText(context,
                        context.getString(me.garsavio.cypedometer.R.string.default_network_error),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, exception.toString(),
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    public static class GetAssistantPushOperation extends WebGetOperation {

        private GetAssistantPushOperation(WebOperation.WebOperationCallback callback) {
            super(callback);
        }

        @Override
        public final String getUrlPath() {
            return "/robot/p/switch_status/";
        }

        @Override
        protected final WebOperationRequestResult parseResponseString(Context context, String resultString) {
            GetAssistantPushOperation.AssistantPushInfo result = new GetAssistantPushOperation.AssistantPushInfo();

            try {
                JSONObject jsonObj = NBSJSONObjectInstrumentation.init(resultString);
                // optBoolean returns false when the key is missing, so only unparseable text leads
                // to a null result. success and errMsg stay at their defaults here.
                result.isAssistantPush = jsonObj.optBoolean("switch");
            } catch (JSONException e) {
                result = null;
            }

            return new WebOperationRequestResult(result);
        }

        /**
         * Shared result type for reading and for setting the assistant switch. Only
         * SetAssistantPushOperation fills success and errMsg.
         */
        public static class AssistantPushInfo {
            public boolean success;
            public String errMsg;
            public boolean isAssistantPush;

            @Override
            public String toString() {
                return "AssistantPushInfo{" +
                        "errMsg='" + errMsg + '\'' +
                        ", success=" + success +
                        ", isAssistantPush=" + isAssistantPush +
                        '}';
            }
        }
    }

    public static class SetAssistantPushOperation extends WebOperation {

        private int switchValue;

        public SetAssistantPushOperation(int switchValue, WebOperation.WebOperationCallback callback) {
            super(callback);
            this.switchValue = switchValue;
        }

        @Override
        public final String getUrlPath() {
            return "/robot/p/switch_push/";
        }

        @Override
        protected final String[] getPostData() {
            // The array holds a field name followed by its value, so the POST body carries a
            // single switch field; for example, 1 is sent as the text 1.
            return new String[]{"switch", String.valueOf(this.switchValue)};
        }

        @Override
        public G7HttpMethod getMethod() {
            return G7HttpMethod.POST;
        }

        @Override
        protected final WebOperationRequestResult parseResponseString(Context context, String resultString) {
            GetAssistantPushOperation.AssistantPushInfo result = new GetAssistantPushOperation.AssistantPushInfo();

            try {
                JSONObject jsonObj = NBSJSONObjectInstrumentation.init(resultString);
                // The reply's switch value is also read back, so callers can take the resulting
                // state from the server rather than from what they sent.
                result.success = jsonObj.optBoolean("success");
                result.errMsg = jsonObj.optString("err_msg");
                result.isAssistantPush = jsonObj.optBoolean("switch");
            } catch (JSONException e) {
                e.printStackTrace();
                // The stack trace is printed and the result wraps null, so callers must check the
                // data for null before use.
                result = null;
            }

            return new WebOperationRequestResult(result);
        }
    }

}
