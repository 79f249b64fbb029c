/*
 * Starts WeChat account binding and opens a WeChat official-account profile page. startWechatLogin
 * checks that the installed WeChat supports timeline sharing, then calls bindWechat. bindWechat
 * runs a LoginHelper login behind a progress dialog and, on success, sends local broadcasts that
 * receivers such as WeixinBindingReceiver act on. jumpToWechatProfile asks the server for a ticket
 * and hands it to WeChat in a profile request.
 */
package me.garsavio.Pedometer.Account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.umeng.analytics.MobclickAgent;

import me.garsavio.GarsavioDoctor.Utility.SNSUtils.WXSharePlatform;
import me.garsavio.Pedometer.Base.consts.UMengUtils;
import me.garsavio.Pedometer.Base.network.OperationCallback;
import me.garsavio.Pedometer.Base.network.SimpleJsonOperation;
import me.garsavio.Pedometer.Base.network.WebScheduler;
import me.garsavio.Pedometer.ToastHelper;
import me.garsavio.Pedometer.utils.ProgressDialogUtils;
import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.cypedometer.R;

import org.json.JSONObject;

public class WechatAccountUtils {
    private static final String TAG = "DEBUG-WCL: " + WechatAccountUtils.class.getSimpleName();

    /**
     * Passes a null callback, so a binding started here reports success only through the
     * broadcasts.
     */
    public static void startWechatLogin(Activity activity) {
        if (WXSharePlatform.isTimelineSupported(GarsavioApp.getInstance())) {
            bindWechat(null, activity);
        } else {
            ToastHelper.getInstance().showText(activity.getResources().getString(R.string.no_weixin_app));
        }
    }

    /**
     * Does nothing when the WeChat account is already active, and the callback is then not
     * invoked. The single dialog created here is shared by all three callback methods.
     */
    public static void bindWechat(final LoginSuccess callback, final Activity activity) {
        if (!User.getInstance().isWxAccountActive()) {
            MobclickAgent.onEvent(activity, "BindWechat");
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            LoginHelper helper = new LoginHelper();
            helper.setLoginCallback(new LoginHelper.LoginCallback() {
                @Override
                public final void onLoginStart() {
                    progressDialog.setCancelable(false);
                    // An already visible dialog is dismissed before the message is set and it is
                    // shown again.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog.setMessage(activity.getText(R.string.account_logging));
                    progressDialog.show();
                    // The dialog closes itself after 5000 ms on the main thread even if no result
                    // has arrived; the later dismiss calls are then no-ops.
                    new Handler(Looper.getMainLooper()).postDelayed(progressDialog::dismiss, 5000L);
                }

                @Override
                public final void onLoginSuccess() {
                    // "login_succeed" makes WeixinBindingReceiver finish its activity.
                    // LocalBroadcastManager delivers both intents only to receivers registered in
                    // this process.
                    Intent intent = new Intent("login_succeed");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("wechat_login"));
                    progressDialog.dismiss();
                    // Closes both this dialog and the shared one in ProgressDialogUtils;
                    // onLoginFailed does the same but sends no broadcast and skips the callback.
                    ProgressDialogUtils.getInstance().dismissProgressDialog();
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public final void onLoginFailed() {
                    progressDialog.dismiss();
                    ProgressDialogUtils.getInstance().dismissProgressDialog();
                }
            });
            helper.login();
        }
    }

    public static void jumpToWechatProfile() {
        // Asynchronous: the operation is queued on WebScheduler and the method returns at once;
        // WeChat is contacted only from onSuccess.
        SimpleJsonOperation operation = new SimpleJsonOperation("weixin/auth_device/", new OperationCallback() {
            @Override
            public final void onSuccess(Object result) {
                JSONObject jsonObject = (JSONObject) result;
                JumpToBizProfile.Req req = new JumpToBizProfile.Req();
                req.toUserName = "gh_0123456789ab";
                // optString gives an empty string when "ticket" is absent, and the request is
                // still sent.
                req.extMsg = jsonObject.optString("ticket");
                req.profileType = 1;
                WXSharePlatform.getApi(GarsavioApp.getInstance()).sendReq(req);
                UMengUtils.logEvent("ContestCheckWeixinRanking");
            }

            @Override
            public final void onFailure() {
                // On failure only a toast is shown; nothing is retried.
                ToastHelper.getInstance().showResText(R.string.load_network_error_msg);
            }
        });
        WebScheduler.getInstance().addRequest(operation);
    }

    /**
     * Callback for bindWechat, run once after a successful login and never on failure.
     */
    public interface LoginSuccess {
        void onSuccess();
    }
}
