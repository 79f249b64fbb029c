/*
 * Shows one news article in a web view and swaps in a tappable error label when the device is
 * offline or the page fails to load. The article id arrives through intent extras or, on a new
 * intent, through an "id" query parameter. onCreate and onNewIntent then build the detail URL,
 * append request params for certain hosts and load it. loadState records why the error label is
 * showing, and that decides whether tapping it opens wireless settings or retries the load.
 */
package me.garsavio.Assistant.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.net.MalformedURLException;
import java.net.URL;

import me.garsavio.G7Annotation.Utils.LogUtils;
import me.garsavio.Pedometer.Account.User;
import me.garsavio.Pedometer.Base.PActivity;
import me.garsavio.Pedometer.Base.PedoWebView;
import me.garsavio.Pedometer.ToastHelper;
import me.garsavio.Pedometer.utils.AppUtils;
import me.garsavio.base.GarsavioApp.NetworkConfig;
import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.annotation.IntentArgs;

public class NewsActivity extends PActivity {
    private static final String TAG = NewsActivity.class.getSimpleName();
    private static final String PREFS_NAME = "pedometerapp";

    /**
     * 正常状态
     */
    private static final int STATE_NORMAL = 0;

    /**
     * 加载错误
     */
    private static final int STATE_LOAD_ERROR = 1;

    @Bind(R.id.web_wjv_pager)
    PedoWebView mWebView;
    @Bind(R.id.web_tv_error_msg)
    TextView mErrorMsg;
    /**
     * Holds STATE_NORMAL or STATE_LOAD_ERROR, and only onRetryClick reads it.
     */
    int loadState;

    @IntentArgs(key = "z0")
    protected int mNewsId;

    @IntentArgs(key = "z5")
    protected String mUrl = "";

    @IntentArgs(key = "z6")
    protected String mTitle = "";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseNewsId(intent);
        loadNewsPage();
    }

    /**
     * A missing or non-numeric id makes parseInt throw, which leaves newsId at 0. Only a positive
     * id replaces mNewsId: "?id=42" sets 42, while "?id=-3" keeps the previous value.
     */
    private void parseNewsId(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            int newsId = 0;
            try {
                newsId = Integer.parseInt(data.getQueryParameter("id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (newsId > 0) {
                mNewsId = newsId;
            }
        }
    }

    /**
     * Opens the screen only when User reports an active Wx account; otherwise it shows a
     * not-logged-in toast.
     */
    private static void startIfLoggedIn(Activity activity) {
        if (User.getInstance().isWxAccountActive()) {
            Intent intent = new Intent(activity, NewsActivity.class);
            activity.startActivity(intent);
        } else {
            ToastHelper.getInstance().showText("用户未登录");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitleBar();
        // The content view must exist before ButterKnife.bind, and bind must run before
        // showWebView touches the bound fields.
        setContentView(R.layout.activity_web_events);
        ButterKnife.bind(this);
        showWebView();
        if (AppUtils.isNetworkAvailable()){
            loadNewsPage();
        }else {
            showErrorMessage(getResources().getString(R.string.connect_network_error_msg));
            // Offline uses STATE_NORMAL so that tapping the message sends the user to wireless
            // settings instead of retrying the load.
            loadState = STATE_NORMAL;
        }
    }

    private void setupTitleBar() {
        getTitleBar().showBackButton();
        getTitleBar().setTitle(R.string.news_title);
        getTitleBar().setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                NewsActivity.this.finish();
            }
        });
    }

    final void loadNewsPage() {
        mWebView.loadUrl(buildUrl(buildDetailUrl()));
        // The listeners are attached after loadUrl. A receive error switches to the message and
        // sets STATE_LOAD_ERROR, and a finished page switches back to the web view.
        mWebView.setReceivedErrorListener(this::showLoadError);
        mWebView.setPageFinishedListener(this::showWebView);
    }

    private void showLoadError() {
        showErrorMessage(getResources().getString(R.string.load_network_error_msg));
        loadState = STATE_LOAD_ERROR;
    }

    private void restoreWebView() {
        showWebView();
    }

    final void showWebView() {
        mWebView.setVisibility(View.VISIBLE);
        mErrorMsg.setVisibility(View.INVISIBLE);
    }

    final void showErrorMessage(String message) {
        mErrorMsg.setText(message);
        mErrorMsg.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.INVISIBLE);
        // Each call replaces the label's previous click listener, so there is a single retry
        // handler at a time.
        mErrorMsg.setOnClickListener(v -> {
            NBSEventTrace.onClickEvent(v);
            onRetryClick();
        });
    }

    private void onRetryClick() {
        if(loadState == STATE_NORMAL){
            startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
        }
        else {
            loadNewsPage();
        }
    }

    private String buildUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // A non-empty URL without an http or https prefix is replaced by the configured base
            // URL followed by mUrl.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = NetworkConfig.getInstance().getBaseUrl() + mUrl;
            }
            url = appendAuthParams(url);
            LogUtils.debug("webview url: " + url);
        }
        try {
            URL urlObj = new URL(url);
            String host = urlObj.getHost();
            if (host.contains(".healthsite.") || host.contains(".doctorsite.")) {
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    private static String appendAuthParams(@NonNull String url) {
        if (url.contains("healthsite.example") || url.contains("doctorsite.example")) {
            StringBuilder urlBuilder;
            if (url.contains("#")) {
                urlBuilder = new StringBuilder(url.substring(0, url.indexOf("#")));
            } else {
                urlBuilder = new StringBuilder(url);
            }
            urlBuilder.append(url.contains("?") ? "&" : "?");
            urlBuilder.append(NetworkConfig.getInstance().getRequestParams());
            if (url.contains("#")) {
                urlBuilder.append(url.substring(url.indexOf("#")));
            }

            url = urlBuilder.toString();
        }
        return url;
    }

    private String buildDetailUrl() {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // The width is the default display's width in pixels. For example, id 42 on a screen 1080
        // wide gives BASE/webapp/news/42/detail/?w=1080.
        String url = String.format("%s/webapp/news/%s/detail/?w=%d",
                NetworkConfig.getInstance().getBaseUrl(), mNewsId, width);
        return url;
    }

    private static String getEmptyString() {
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one right after onCreate.
        mWebView.reload();
    }

    @Override
    protected void onDestroy() {
        // Destroys the web view before super.onDestroy. The field is null afterwards, so no later
        // callback may touch it.
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Stops any load in progress while the screen is hidden; onResume reloads the page.
        mWebView.stopLoading();
        super.onStop();
    }
}
