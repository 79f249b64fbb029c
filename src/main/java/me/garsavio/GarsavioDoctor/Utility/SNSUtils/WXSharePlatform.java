/*
 * Shares a link or an image to a WeChat chat or timeline through the WeChat SDK. Each constructor
 * stores the content and calls configure, which names the platform after the scene and creates and
 * registers the static IWXAPI shared by every instance. share picks the image source: the given
 * Bitmap, else the image URL passed to downloadAndShare, else no image. shareBitmap checks that
 * the installed app supports the scene, builds a webpage message when a URL is set or an image
 * message otherwise, and sends it.
 */
package me.garsavio.GarsavioDoctor.Utility.SNSUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import me.garsavio.GarsavioDoctor.Utility.SNSConst;
import me.garsavio.G7Annotation.Utils.LogUtils;

public class WXSharePlatform extends SNSPlatform {
    private static final String TRANSACTION_PREFIX = "cy";
    private static final int THUMB_SIZE = 100;
    /**
     * Lowest getWXAppSupportAPI value accepted for timeline sharing.
     */
    private static final int TIMELINE_SUPPORT_API = 0x21020001;

    private String imageUrl;
    private Bitmap thumbnail;
    private String title;
    private String description;
    private String url;
    private int scene;
    /**
     * Shared by all instances: configure replaces it each time an object is built, and getApi
     * creates it only when none exists yet.
     */
    private static IWXAPI api;

    public WXSharePlatform(Context context, String title, String description,
            String image, String url, int scene) {
        super(context);
        imageUrl = image;

        configure(title, description, url, scene);
    }

    public WXSharePlatform(Context context, String title, String description,
            Bitmap image, String url, int scene) {
        super(context);
        thumbnail = image;
        configure(title, description, url, scene);
    }

    private void configure(String title, String description,
            String url, int scene) {
        // Scene values other than session and timeline leave the platform name unset.
        if (scene == SendMessageToWX.Req.WXSceneSession) {
            setPlatformName("微信分享");
        } else if (scene == SendMessageToWX.Req.WXSceneTimeline) {
            setPlatformName("朋友圈分享");
        }
        api = WXAPIFactory.createWXAPI(getContext(), SNSConst.weixinPayAppId,
                true);
        api.registerApp(SNSConst.weixinPayAppId);
        this.title = title;
        this.description = description;
        this.url = url;
        this.scene = scene;
    }

    public static IWXAPI getApi(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, SNSConst.weixinPayAppId, true);
            api.registerApp(SNSConst.weixinPayAppId);
        }

        return api;
    }

    // 是否已安装微信且支持API
    public static boolean isWeixinInstalled(Context context) {
        IWXAPI api = getApi(context);

        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    // 微信API是否支持朋友圈
    public static boolean isTimelineSupported(Context context) {
        IWXAPI api = getApi(context);

        return api.isWXAppInstalled() && api.isWXAppSupportAPI() && api.getWXAppSupportAPI() >= TIMELINE_SUPPORT_API;
    }

    @Override
    public final void share() {
        if (thumbnail != null) {
            shareBitmap(thumbnail);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            downloadAndShare(imageUrl);
        } else {
            shareBitmap(null);
        }
    }

    @Override
    protected final void shareBitmap(Bitmap bitmap) {
        // Each scene is checked only for its own support; any other scene value skips both checks.
        if (scene == SendMessageToWX.Req.WXSceneSession && !isWeixinInstalled(getContext())) {
            LogUtils.debug("weixin app not been installed .");
            return;
        }

        if (scene == SendMessageToWX.Req.WXSceneTimeline && !isTimelineSupported(getContext())) {
            LogUtils.debug("weixin timeline not been installed .");
            return;
        }

        WXMediaMessage msg = new WXMediaMessage();
        if (!TextUtils.isEmpty(title))
            msg.title = title;
        if (!TextUtils.isEmpty(description))
            msg.description = description;

        // With a URL the message is a webpage link, and the bitmap only becomes its thumbnail,
        // scaled to 100 pixels wide with the aspect kept: 400x300 gives 100x75.
        if (!TextUtils.isEmpty(url)) {
            if (bitmap != null) {
                Bitmap thumb = Bitmap.createScaledBitmap(
                        bitmap,
                        THUMB_SIZE,
                        (int) (THUMB_SIZE * 1.0f / bitmap.getWidth() * bitmap
                                .getHeight()), false);
                msg.setThumbImage(thumb);
            }

            WXWebpageObject webpage = new WXWebpageObject(description);
            webpage.webpageUrl = url;
            msg.mediaObject = webpage;
        } else if (bitmap == null) {
            LogUtils.debug("no image to share .");
            return;
        } else {
            // The full bitmap goes in as PNG image data, and a separate 100-pixel-wide PNG serves
            // as the thumbnail.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(CompressFormat.PNG, 100, stream);

            // make thumbnail
            int width = THUMB_SIZE;
            // Integer arithmetic keeps the aspect ratio: 300 * 100 / 400 gives 75.
            int height = bitmap.getHeight() * THUMB_SIZE / bitmap.getWidth();
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            ByteArrayOutputStream thumbStream = new ByteArrayOutputStream();
            scaledBitmap.compress(CompressFormat.PNG, 100, thumbStream);

            WXImageObject webpage = new WXImageObject();
            webpage.imageData = stream.toByteArray();

            msg.mediaObject = webpage;
            msg.thumbData = thumbStream.toByteArray();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Prefixing the current time in milliseconds gives each request its own transaction string
        // unless two are sent within the same millisecond.
        req.transaction = TRANSACTION_PREFIX + String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        getApi(getContext()).sendReq(req);
    }
}
