package me.garsavio.GarsavioDoctor.Utility.SNSUtils;

import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.garsavio.Pedometer.Function.Dialog.ShareSuccesDialog;
import me.garsavio.Pedometer.ToastHelper;
import me.garsavio.cypedometer.R;

/**
 * A dialog that shares its content: to WeChat through WXSharePlatform, and the image file that
 * prepareWeiboShare writes for Weibo. QQ's SDK is not in the app, so a QQ share says it is not
 * available. A share that WeChat takes shows ShareSuccesDialog.
 */
public class SNSSimpleDialogFragment extends DialogFragment {
    protected String mShareTitle;
    protected String mShareContent;
    protected String mShareImage;
    protected String mShareUrl;
    protected Bitmap mShareBitmap;

    public void showDialog(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }

    public void setShareContent(String title, String content, String imageUrl, String url, Bitmap bitmap) {
        mShareTitle = title;
        mShareContent = content;
        mShareImage = imageUrl;
        mShareUrl = url;
        mShareBitmap = bitmap;
    }

    public void shareToWechat() {
        shareToWechat(SendMessageToWX.Req.WXSceneSession, WXSharePlatform.isWeixinInstalled(getActivity()));
    }

    public void shareToWechatTimeline() {
        shareToWechat(SendMessageToWX.Req.WXSceneTimeline, WXSharePlatform.isTimelineSupported(getActivity()));
    }

    private void shareToWechat(int scene, boolean available) {
        if (!available) {
            ToastHelper.getInstance().showResText(R.string.no_weixin_app);
            return;
        }
        WXSharePlatform platform = mShareBitmap != null
                ? new WXSharePlatform(getActivity(), mShareTitle, mShareContent, mShareBitmap, mShareUrl, scene)
                : new WXSharePlatform(getActivity(), mShareTitle, mShareContent, mShareImage, mShareUrl, scene);
        platform.share();
        new ShareSuccesDialog().show(getActivity().getSupportFragmentManager(), "share_success");
    }

    public void shareToQQ() {
        ToastHelper.getInstance().showResText(R.string.qq_not_available);
    }

    /** Writes the image to a file for Weibo, which takes a path: mShareImage is then that path. */
    public void prepareWeiboShare(Bitmap bitmap) {
        File file = new File(getActivity().getCacheDir(), "weibo_share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            mShareImage = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
