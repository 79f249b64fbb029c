/*
 * Configures a WebView for in-app pages and reports its events to three optional listeners that
 * callers set after construction. Each constructor runs the setup, except inside the layout
 * editor. The setup turns on JavaScript, storage and caching, and installs the page-event client
 * and a JavaScript bridge. When a page finishes, the finished listener runs first, and then a
 * javascript: URL sends the page's HTML back through the bridge. Clicked links ending in .apk go
 * to DownloadUtils instead of being loaded. The listener fields are read when each event fires, so
 * a listener set later still takes effect.
 */
package me.garsavio.Pedometer.Base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import me.garsavio.Pedometer.utils.DownloadUtils;

public class PedoWebView extends WebView {
    public interface PageFinishedListener {
        void onPageFinished();
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications, because each event
     * checks for null before calling.
     */
    public final void setPageFinishedListener(PageFinishedListener pageFinishedListener) {
        this.pageFinishedListener = pageFinishedListener;
    }

    public interface ReceivedErrorListener {
        void onReceivedError();
    }

    public final void setReceivedErrorListener(ReceivedErrorListener receivedErrorListener) {
        this.receivedErrorListener = receivedErrorListener;
    }

    public interface StartDownloadAppListener {
        void onStartDownloadApp();
    }

    public final void setStartDownloadAppListener(StartDownloadAppListener downloadAppListener) {
        this.downloadAppListener = downloadAppListener;
    }

    /**
     * Must match the window.HTMLOUT name used in htmlExtractScript, or the injected call finds no
     * object to call.
     */
    private static final String jsInterfaceName = "HTMLOUT";
    /**
     * Loaded as a javascript: URL, this wraps the inner HTML of the root html element in a head
     * tag and passes that string to processHTML.
     */
    private static final String htmlExtractScript = "javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');";

    private ReceivedErrorListener receivedErrorListener;
    PageFinishedListener pageFinishedListener;
    StartDownloadAppListener downloadAppListener;

    public PedoWebView(Context context) {
        super(context);
        // isInEditMode is true in the layout editor preview, where the web setup is skipped.
        if (!isInEditMode()) {
            setupWebView();
        }
    }

    public PedoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setupWebView();
        }
    }

    public PedoWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setupWebView();
        }
    }

    @SuppressLint("AddJavascriptInterface")
    @SuppressWarnings("all")
    private void setupWebView() {
        clearView();
        // config the setting of the web
        WebSettings settings = getSettings();
        // enable JS
        settings.setJavaScriptEnabled(true);
        // open image auto load
        settings.setLoadsImagesAutomatically(true);
        // scale suit the screen
        settings.setUseWideViewPort(true);
        // With the wide viewport on and overview mode off, a page is not zoomed out to fit its
        // full width when it loads.
        settings.setLoadWithOverviewMode(false);
        // enable the support of multiple windows
        settings.setSupportMultipleWindows(true);
        // need app cache
        settings.setAppCacheEnabled(true);
        // Database
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // cache
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                if (pageFinishedListener != null) {
                    pageFinishedListener.onPageFinished();
                }
                // Loading a javascript: URL runs the script in the current page instead of
                // navigating away from it.
                loadUrl(htmlExtractScript);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                if (receivedErrorListener != null) {
                    receivedErrorListener.onReceivedError();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Only a URL whose text ends exactly in .apk matches, so one with a query after
                // the name, such as app.apk?v=2, is loaded normally.
                if (url.endsWith(".apk")) {
                    DownloadUtils.download(url);
                    if (downloadAppListener != null) {
                        downloadAppListener.onStartDownloadApp();
                    }
                    // Returning true keeps the WebView from loading the URL itself; returning
                    // false lets it load as usual.
                    return true;
                }
                return false;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s2, JsResult jsResult) {
                // Returning false leaves the alert to the WebView's default handling.
                return false;
            }
        });
        setHorizontalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Only public methods marked @JavascriptInterface on this object can be called from page
        // scripts.
        addJavascriptInterface(new MyJavaScriptInterface(), jsInterfaceName);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }
    
    static class MyJavaScriptInterface {
        @SuppressWarnings("unused")
        @JavascriptInterface
        private static void logTag() {
        }

        /** Receives the page's HTML from the script run when a page finishes; nothing reads it. */
        @JavascriptInterface
        public void processHTML(String html) {
        }
    }

    static final String TAG = "DEBUG-WCL: " + PedoWebView.class.getSimpleName();
}
