/*
 * Shows a remote web page in a PedoWebView and replaces it with a tappable error message when
 * there is no network or loading fails. launch refuses to start without an active account.
 * onCreate binds the views, then either loads a signed URL or records STATE_NO_NETWORK. errorState
 * decides what tapping the error does: open wireless settings, or retry loadWebPage. The web view
 * is reloaded on each resume, stopped on stop and destroyed on destroy.
 */
package me.garsavio.Pedometer.Settings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Date;

import me.garsavio.Pedometer.Account.User;
import me.garsavio.Pedometer.Base.G7SupportActivity;
import me.garsavio.Pedometer.Base.PedoWebView;
import me.garsavio.Pedometer.Manager.UserInfoManager;
import me.garsavio.Pedometer.ToastHelper;
import me.garsavio.Pedometer.utils.AppUtils;
import me.garsavio.crypto.MD5;
import me.garsavio.cypedometer.R;

public class WebDoctorActivity extends G7SupportActivity {

    /**
     * Prefixed to the timestamp and user id before hashing, to form the app_key parameter.
     */
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";
    private static final int STATE_NO_NETWORK = 0;
    private static final int STATE_LOAD_ERROR = 1;

    private static final String LOG_TAG = "Pedometer-DEV: " + WebDoctorActivity.class.getSimpleName();
    @Bind(R.id.web_wjv_pager)
    PedoWebView mWebView;
    @Bind(R.id.web_tv_error_msg)
    TextView mErrorMsg;
    /**
     * Defaults to 0, which equals STATE_NO_NETWORK, until showError's callers set it.
     */
    int errorState;

    public static void launch(Activity activity) {
        // Without an active account it shows a toast and starts nothing.
        if (!User.getInstance().isWxAccountActive()) {
            ToastHelper.getInstance().showText("用户未登录");
            return;
        }
        Intent intent = new Intent(activity, WebDoctorActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bd) {
        super.onCreate(bd);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.activity_web_events);
        // Binding must follow setContentView so that both views exist.
        ButterKnife.bind(this);

        // Shows the web view first; the offline branch immediately swaps it for the error message.
        showWebView();
        if (AppUtils.isNetworkConnected()) {
            loadWebPage();
        } else {
            showError(getResources().getString(R.string.connect_network_error_msg));
            errorState = STATE_NO_NETWORK;
        }
    }

    final void loadWebPage() {

        PedoWebView webView = mWebView;

        // build url
        String userId = String.valueOf(User.getInstance().getUnionId());
        String timestamp = String.valueOf(new Date().getTime());
        // Takes characters 8 through 23 (sixteen characters) of the MD5 string of salt +
        // millisecond timestamp + user id. A digest shorter than 24 characters would throw.
        String appKey = MD5.md5(SIGN_SALT + timestamp + userId).substring(8, 24);
        int gender = UserInfoManager.getGender();
        // Inverts the stored value: 0 becomes 1, and any other value, for example 2, becomes 0.
        gender = gender == 0 ? 1 : 0;

        String url = "https://www.health-service.example/ehr/ask_service/?app_key=" + appKey;
        url += "&user_id=" + userId;
        url += "&timestamp=" + timestamp;
        url += "&sex=" + gender;

        webView.loadUrl(url);

        // Listeners are set after loadUrl is issued, and each retry through onErrorClick sets them
        // again.
        mWebView.setReceivedErrorListener(new PedoWebView.ReceivedErrorListener() {
            @Override
            public void onReceivedError() {
                showLoadError();
            }
        });

        mWebView.setPageFinishedListener(new PedoWebView.PageFinishedListener() {
            @Override
            public void onPageFinished() {
                showContent();
            }
        });
    }

    private void showLoadError() {
        showError(getResources().getString(R.string.load_network_error_msg));
        errorState = STATE_LOAD_ERROR;
    }

    private void showContent() {
        showWebView();
    }

    final void showWebView() {
        mWebView.setVisibility(View.VISIBLE);
        mErrorMsg.setVisibility(View.INVISIBLE);
    }

    final void showError(String error) {
        mErrorMsg.setText(error);
        mErrorMsg.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.INVISIBLE);
        // The tap action is read from errorState only when the tap happens, so it follows the
        // latest error.
        mErrorMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorClick();
            }
        });
    }

    private void onErrorClick() {
        // Without a network the tap opens wireless settings; after a load error it retries the
        // page.
        if (errorState == STATE_NO_NETWORK) {
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } else {
            loadWebPage();
        }
    }

    /**
     * Builds the same signed query as loadWebPage but with the http scheme, and returns it instead
     * of loading it.
     */
    private static String buildUrl() {
        String userId = String.valueOf(User.getInstance().getUnionId());
        String timestamp = String.valueOf(new Date().getTime());
        String appKey = MD5.md5(SIGN_SALT + timestamp + userId).substring(8, 24);
        int gender = UserInfoManager.getGender();
        gender = gender == 0 ? 1 : 0;

        String url = "http://www.health-service.example/ehr/ask_service/?app_key=" + appKey;
        url += "&user_id=" + userId;
        url += "&timestamp=" + timestamp;
        url += "&sex=" + gender;
        return url;
    }

    @Override
    protected void onResume() {
        super.onResume();

        mWebView.reload();
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed and released before super.onDestroy, so mWebView is null from then
        // on.
        mWebView.destroy();
        mWebView = null;

        super.onDestroy();
    }

    @Override
    public void onStop() {
        mWebView.stopLoading();
        super.onStop();
    }
}
