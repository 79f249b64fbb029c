/*
 * Builds one share message from text, a page URL and a local image path, and sends it through the
 * Weibo share API. sendMultiMessage fits the text so that text plus URL stays within 140
 * characters, then sends with or without a stored access token. When the token is used, a listener
 * saves any token it receives. shortenUrlAndSend first asks ShortUrlAPI for a short form of
 * pageUrl, swaps it in when the response has a match, and calls sendMultiMessage whether or not
 * the request succeeds. The fields hold the inputs, and trimming and shortening overwrite content
 * and pageUrl in place.
 */
package me.garsavio.weibohelper;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WeiboShareHelper {

    private Activity activity;
    private String content;
    private String pageUrl;
    private String imagePath;
    /**
     * When true, the request is sent without a token; when false, the stored token and an auth
     * listener are passed. Both WeiboHelper paths pass true.
     */
    private boolean directShare = false; // 是否直接分享图文

    public WeiboShareHelper(boolean directShare, Activity activity, String content, String pageUrl,
                            String imagePath) {
        this.content = content;
        this.pageUrl = pageUrl;
        this.imagePath = imagePath;
        this.directShare = directShare;
        this.activity = activity;
    }

    private static WeiboShareHelper newInstance(boolean directShare, Activity activity, String content, String pageUrl,
                                                String imagePath) {
        return new WeiboShareHelper(directShare, activity, content, pageUrl, imagePath);
    }

    public final void sendMultiMessage() {
        StringBuilder builder = new StringBuilder();
        builder.append("WeiboShareHelper sendMultiMessage content: ");
        builder.append(content);
        builder.append(" pageUrl: ");
        builder.append(pageUrl);
        builder.append(" imagePath:");
        builder.append(imagePath);

        // 创建微博分享消息对象
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // A text part is added only when there is text or a URL, so an image-only share carries
        // just the image object.
        if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(pageUrl)) {
            StringBuilder builder2 = new StringBuilder();

            // Text gets whatever the URL leaves of 140. For example, a 30-character URL gives
            // limit 110, and a 150-character text is cut to its first 110 characters. A URL of 140
            // or more empties the text, and the URL is sent alone even if it exceeds 140. Text and
            // URL are joined with no separator.
            int limit = 140 - (pageUrl == null ? 0 : pageUrl.length());
            if (content != null) {
                if (limit <= 0) {
                    // Trimming overwrites the field, so a later call on this instance sees the
                    // shortened text.
                    content = "";
                } else if (content.length() > limit) {
                    content = content.substring(0, limit);
                }
                builder2.append(content);
            }
            if (pageUrl != null) {
                builder2.append(pageUrl);
            }

            TextObject textObject = new TextObject();
            textObject.n = builder2.toString();
            weiboMessage.a = textObject;
        }
        if (!TextUtils.isEmpty(imagePath)) {
            ImageObject imageObject = new ImageObject();
            imageObject.o = imagePath;

            weiboMessage.b = imageObject;
        }

        // 1. 初始化微博的分享消息
        SendMultiMessageToWeiboRequest sendWeiboRequest = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds is used as the request's a value.
        sendWeiboRequest.a = String.valueOf(System.currentTimeMillis());
        sendWeiboRequest.c = weiboMessage;
        // 2. 初始化微博的SDK接口对象
        IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.a(activity, activity.getString(R.string.weibo_app_key));
        // 3. 发送微博消息请求
        if (!directShare) {
            AuthInfo authInfo = new AuthInfo(activity, activity.getString(R.string.weibo_app_key),
                    activity.getString(R.string.weibo_redirect_url), "");
            // With no stored token, an empty token string is passed.
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(activity);
            String token = "";
            if (accessToken != null) {
                token = accessToken.c();
            }
            mWeiboShareAPI.a(activity, sendWeiboRequest, token, new WeiboAuthListener() {
                @Override
                public final void a(WeiboException e) {
                }

                @Override
                public final void a(Bundle bundle) {
                    // 保存 Token
                    Oauth2AccessToken accessToken = Oauth2AccessToken.a(bundle);
                    AccessTokenKeeper.writeAccessToken(activity, accessToken);
                }

                @Override
                public final void a() {

                }
            });
        } else {
            mWeiboShareAPI.a(activity, sendWeiboRequest);
        }
    }

    public final void shortenUrlAndSend() {
        // The stored token, possibly null, is passed to ShortUrlAPI. The request covers only the
        // one pageUrl.
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(activity);
        new ShortUrlAPI(activity, activity.getString(R.string.weibo_app_key), accessToken).shorten(
                new String[]{pageUrl}, new RequestListener() {
            @Override
            public final void a(String response) {
                // An empty result, meaning no match or a parse failure, keeps the original long
                // URL.
                String shortUrl = extractShortUrl(pageUrl, response);
                if (!TextUtils.isEmpty(shortUrl)) {
                    pageUrl = shortUrl;
                }
                sendMultiMessage();
            }

            @Override
            public final void a(WeiboException e) {
                // A failed shortening still sends, using the long URL; sendMultiMessage then cuts
                // the text to fit around it.
                sendMultiMessage();
            }
        });
    }

    /**
     * Finds the short url belonging to the given long url in the response, or "" if none.
     */
    private static String extractShortUrl(String longUrl, String response) {
        try {
            // Expects a "urls" array of objects with url_long and url_short. If the array or an
            // item is missing, the resulting exception is caught below and "" is returned.
            JSONObject object = NBSJSONObjectInstrumentation.init(response);

            JSONArray urlList = object.optJSONArray("urls");
            for (int i = 0; i < urlList.length(); i++) {
                JSONObject item = urlList.optJSONObject(i);
                String url_long = item.optString("url_long");
                // Only an entry whose url_long exactly equals the URL that was sent is accepted.
                if (TextUtils.equals(url_long, longUrl)) {
                    return item.optString("url_short");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
