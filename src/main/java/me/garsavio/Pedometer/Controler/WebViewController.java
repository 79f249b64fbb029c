/*
 * Wraps an Android WebView. The constructor installs a download handler, a page client, a chrome
 * client and fixed settings, and callers then load pages through loadUrl or clearAndLoadUrl. Each
 * URL passes through buildUrl, which turns a relative path into an absolute one on the configured
 * base URL and appends shared request parameters for two listed hosts. The anonymous clients read
 * the listener fields at event time, so a listener set after construction still takes effect.
 * destroy releases the view and must be the last call, since every other method dereferences the
 * view.
 */
package me.garsavio.Pedometer.Controler;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import me.garsavio.base.GarsavioApp.NetworkConfig;

public class WebViewController
{
    public static final String URL_KEY = "url";
    private static final String TAG = "DEBUG-WCL: " + WebViewController.class.getSimpleName();
    // jsAlertListener
    JsAlertListener jsAlertListener;
    // receivedErrorListener
    ReceivedErrorListener receivedErrorListener;
    // urlLoadingListener
    UrlLoadingListener urlLoadingListener;
    // pageFinishedListener
    PageFinishedListener pageFinishedListener;
    private WebView webView;

    public WebViewController(WebView view) {
        this.webView = view;
        this.webView.clearView();
        // 设置不显示水平滚动条
        this.webView.setHorizontalScrollBarEnabled(false);
        // Downloads are not handled inside the view. The URL is handed to whichever installed app
        // answers a view intent for it, and if none does, the exception is swallowed so the page
        // stays usable.
        this.webView.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri contentUrl = Uri.parse(url);
                intent.setData(contentUrl);
                try {
                    webView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no installed app handles this download; nothing is opened
                }
            }
        });

        // init webview client
        WebViewClient webClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                if (pageFinishedListener != null) {
                    // the listener is not notified here
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (receivedErrorListener != null) {
                    // the listener is not notified here
                }
            }

            // Returning true tells the WebView that the host handled the URL and that it must not
            // load it. With no listener set, the WebView loads the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (urlLoadingListener != null) {
                    return urlLoadingListener.onUrlLoading(url);
                }
                return false;
            }
        };
        this.webView.setWebViewClient(webClient);
        // init webChromeClient
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning true claims the alert, so the WebView shows no default dialog.
                // Returning false, including when no listener is set, lets the default dialog
                // appear.
                if (jsAlertListener != null && jsAlertListener.onJsAlert()) {
                    return true;
                }
                return false;
            }
        };
        webView.setWebChromeClient(chromeClient);

        WebSettings settings = this.webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // This later call replaces the true set a few lines above, so the view port ends up not
        // wide while overview mode stays on.
        settings.setUseWideViewPort(false);
        settings.setDomStorageEnabled(true);
    }

    /**
     * Applies the same settings as the constructor. The lint suppression covers enabling
     * JavaScript.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    private void applyWebSettings() {
        WebSettings settings = this.webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(false);
        settings.setDomStorageEnabled(true);
    }

    /**
     * Builds a page client identical to the constructor's one, and calling it replaces whichever
     * client is currently installed.
     */
    private void initWebViewClient() {
        WebViewClient webClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (pageFinishedListener != null) {
                    // the listener is not notified here
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (receivedErrorListener != null) {
                    // the listener is not notified here
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (urlLoadingListener != null) {
                    return urlLoadingListener.onUrlLoading(url);
                }
                return false;
            }
        };
        this.webView.setWebViewClient(webClient);
    }

    /**
     * After this the field is null, so any later call on this controller throws a
     * NullPointerException.
     */
    public final void destroy() {

        this.webView.destroy();
        this.webView = null;
    }

    public final void stopLoading() {
        this.webView.stopLoading();
    }

    private void initChromeClient() {
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (jsAlertListener != null && jsAlertListener.onJsAlert()) {
                    return true;
                }
                return false;
            }
        };
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * Rewrites the URL before loading, so callers may pass a bare path such as news/1.
     */
    public final void loadUrl(String url) {
        WebView webView = this.webView;
        url = buildUrl(url);
        webView.loadUrl(url);
    }

    private void clearView() {
        webView.clearView();
    }

    /**
     * Clears the current content first so the old page is not shown while the new one loads.
     */
    public final void clearAndLoadUrl(String url) {
        webView.clearView();
        loadUrl(url);
    }


    private static String buildUrl(String url) {
        // deal with url
        if (!TextUtils.isEmpty(url)) {
            // 如果url不是完整的，提供默认的baseurl
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (!url.startsWith("/"))
                    url = "/" + url;
                url = NetworkConfig.getInstance()
                        .getBaseUrl() + url;
            }

            // 对自家域名加上公共参数
            if (url.contains("health.example")
                    || url.contains("clinic.example")) {
                // If the URL already has a query string, the shared parameters join it with an
                // ampersand; otherwise they start one with a question mark. For example, a?x=1
                // gains &params and a gains ?params. The parameters are appended on every call, so
                // a URL that already carries them gets them twice.
                if (url.contains("?"))
                    url += "&" + NetworkConfig.getInstance()
                            .getRequestParams();
                else
                    url += "?"
                            + NetworkConfig.getInstance()
                            .getRequestParams();
            }
        }
        return url;
    }

    private void setPageFinishedListener(PageFinishedListener pageFinishedListener) {
        this.pageFinishedListener = pageFinishedListener;
    }

    private void setReceivedErrorListener(ReceivedErrorListener receivedErrorListener) {
        this.receivedErrorListener = receivedErrorListener;
    }

    /**
     * Only the URL listener has a public setter; the other three listeners are set through private
     * methods.
     */
    public final void setUrlLoadingListener(UrlLoadingListener urlLoadingListener) {
        this.urlLoadingListener = urlLoadingListener;
    }

    private void setJsAlertListener(JsAlertListener jsAlertListener) {
        this.jsAlertListener = jsAlertListener;
    }

    public static abstract interface PageFinishedListener {

        public abstract void onPageFinished();
    }

    public static abstract interface ReceivedErrorListener {

        public abstract void onReceivedError();
    }

    public static abstract interface UrlLoadingListener {
        /**
         * 返回true会拦截此url,返回false表示不拦截
         */
        public abstract boolean onUrlLoading(String url);
    }

    /**
     * Its result decides whether the WebView's own alert dialog is suppressed.
     */
    public static abstract interface JsAlertListener {
        public abstract boolean onJsAlert();
    }
}
