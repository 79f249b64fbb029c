/*
 * Shares text, a page URL and a local image to Weibo and reports the outcome to a RequestListener.
 * shareToWeibo rejects input where all three parts are empty and runs two checks on the share API
 * built from the app key resource. If those pass, it hands the inputs to a WeiboShareHelper,
 * shortening the URL first when text plus URL is long. It then registers a one-shot local
 * broadcast receiver that turns the share result code into a listener callback. Static fields hold
 * at most one pending login receiver and one pending share receiver, and each new call unregisters
 * the older one.
 */
package me.garsavio.weibohelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class WeiboHelper {

    public static final boolean ENABLED = true;
    /**
     * Broadcast actions the login receiver filters on; a broadcast of either one makes the
     * receiver unregister itself.
     */
    public static final String ACTION_LOGGEDIN = "me.garsavio.cyauth.auth.CYAuth.ACTION_WEIBO_LOGGEDIN";
    public static final String ACTION_FAILED = "me.garsavio.cyauth.auth.CYAuth.ACTION_WEIBO_FAILED";

    /**
     * Extra keys the login receiver reads from an ACTION_LOGGEDIN broadcast.
     */
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_USERNAME = "username";
    public static final String EXTRA_USER_ID = "userid";

    /**
     * The same 140 limit appears as a literal in shareToWeibo, sendShare and
     * WeiboShareHelper.sendMultiMessage, so changing it means changing those literals too.
     */
    public static final int MAX_WEIBO_LENGTH = 140;

    /**
     * @desc : Callback of login.
     */
    public interface WeiboLoginCallback {
        void onLoginSuccess();

        void onLoginFailed();
    }

    /**
     * Holds the only registered login receiver, or null; the receiver clears it after its first
     * broadcast, and the next login call replaces it.
     */
    private static BroadcastReceiver loginReceiver = null;

    /**
     * 进行微博登陆
     *
     * @param activity 微博登陆需要的页面Activity, 仅支持FragmentActivity
     * @param callback 参数{@link WeiboHelper.WeiboLoginCallback}, 表示登陆回调
     */
    private static void login(final FragmentActivity activity, WeiboLoginCallback callback) {
        Intent intent = new Intent(activity, WeiboLoginActivity.class);
        activity.startActivity(intent);
        // Unregisters a receiver left by an earlier login that never got a result, so only the
        // newest call is listening.
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        if (loginReceiver == null) {
            loginReceiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    if (ACTION_LOGGEDIN.equals(intent.getAction())) {
                        intent.getStringExtra(EXTRA_TOKEN);
                        intent.getStringExtra(EXTRA_USER_ID);
                        intent.getStringExtra(EXTRA_USERNAME);

                    }
                    // Any matching broadcast, success or failure, ends listening, so the receiver
                    // handles exactly one result.
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                    loginReceiver = null;
                }
            };
        }
        IntentFilter filters = new IntentFilter();
        filters.addAction(ACTION_LOGGEDIN);
        filters.addAction(ACTION_FAILED);
        LocalBroadcastManager.getInstance(activity).registerReceiver(loginReceiver, filters);
    }

    /**
     * Holds the only registered share receiver, or null; it is managed the same way as
     * loginReceiver.
     */
    private static BroadcastReceiver shareReceiver = null;

    /**
     * 微博分享
     *
     * @param activity  微博分享需要的页面Activity, 仅支持FragmentActivity
     * @param pageUrl   微博中分享跳转连接
     * @param imagePath 本地图片路径
     */
    public static void shareToWeibo(final FragmentActivity activity, String content, String pageUrl, String imagePath,
                                    final RequestListener listener) {

        // Rejects only when all three parts are empty; for example, an image path alone with null
        // text and URL passes.
        boolean noContent = TextUtils.isEmpty(content) && TextUtils.isEmpty(pageUrl) && TextUtils.isEmpty(imagePath);
        if (noContent) {
            WeiboException exception = new WeiboException("分享内容有误, 不能都为空");
            listener.a(exception);
            return;
        }
        IWeiboShareAPI sinaSDK = WeiboShareSDK.a(activity, activity.getString(R.string.weibo_app_key));
        // Both rejections here report weibo_not_supported through the listener and return before
        // anything is sent or registered.
        if (!sinaSDK.b()) {
            WeiboException exception = new WeiboException(activity.getString(R.string.weibo_not_supported));
            listener.a(exception);
            return;
        } else {
            // Installed Weibo client is too old for sharing
            if (sinaSDK.c() < 10351) {
                WeiboException exception = new WeiboException(activity.getString(R.string.weibo_not_supported));
                listener.a(exception);
                return;
            }
        }
        sinaSDK.d();

        // Counts text plus URL characters, leaving the image out; for example, 120 + 25 = 145
        // reaches 140 and goes through shortening, while 100 + 30 = 130 is sent as is.
        int length = 0;
        if (content != null) {
            length += content.length();
        }
        if (pageUrl != null) {
            length += pageUrl.length();
        }

        WeiboShareHelper helper = new WeiboShareHelper(true, activity, content, pageUrl, imagePath);
        if (length >= 140) {
            // Shortening finishes asynchronously, so the message is sent from the short-URL
            // callback, after this method has already registered its receiver.
            helper.shortenUrlAndSend();
        } else {
            helper.sendMultiMessage();
        }
        // Drops the receiver of an unfinished earlier share so an old result cannot reach the new
        // listener.
        if (shareReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }
        shareReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (WeiboShareConstant.ACTION_SHARE.equals(intent.getAction())) {
                    // A missing code defaults to 2. Code 0 calls a with a null String, code 1
                    // passes a weibo_share_failed exception, and any other value passes a null
                    // WeiboException.
                    int code = intent.getIntExtra(WeiboShareConstant.KEY_SHARE_ERR_CODE, 2);
                    if (code == 0) {
                        listener.a((String) null);
                    } else if (code == 1) {
                        WeiboException exception = new WeiboException(activity.getString(R.string.weibo_share_failed));
                        listener.a(exception);
                    } else {
                        listener.a((WeiboException) null);
                    }
                }
                // The filter has only ACTION_SHARE, so the receiver unregisters itself after the
                // first result.
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                shareReceiver = null;
            }
        };
        IntentFilter shareFilters = new IntentFilter();
        shareFilters.addAction(WeiboShareConstant.ACTION_SHARE);
        LocalBroadcastManager.getInstance(activity).registerReceiver(shareReceiver, shareFilters);
    }

    /**
     * Repeats the length rule from shareToWeibo, but without the empty-input check, the API checks
     * or a result receiver.
     */
    private static void sendShare(FragmentActivity activity, String content, String pageUrl,
                                  String imagePath) {
        int length = 0;
        if (content != null) {
            length += content.length();
        }
        if (pageUrl != null) {
            length += pageUrl.length();
        }

        WeiboShareHelper helper = new WeiboShareHelper(true, activity, content, pageUrl, imagePath);
        if (length >= 140) {
            helper.shortenUrlAndSend();
        } else {
            helper.sendMultiMessage();
        }
    }
}
