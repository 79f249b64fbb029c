/*
 * Inflates the share layout and wires its four buttons. The two WeChat buttons and the QQ button
 * call the sharing methods inherited from SNSSimpleDialogFragment. The Weibo button passes the
 * stored title, link and image to WeiboHelper and shows a toast with the result. setActivity must
 * be called before the Weibo button is pressed, because the helper and the toasts use that
 * activity.
 */
package me.garsavio.GarsavioDoctor.Utility.SNSUtils;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import me.garsavio.cypedometer.R;
import me.garsavio.weibohelper.WeiboHelper;

/**
 * The share dialog of a page: WeChat chat or timeline, Weibo and QQ, each a button. A subclass
 * adjusts the view in initView.
 */
public class GarsavioShareDialog extends SNSSimpleDialogFragment {
    private FragmentActivity activity;

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_garsavio_share, container, false);
        view.findViewById(R.id.dialog_dau_share_wx).setOnClickListener(v -> shareToWechat());
        view.findViewById(R.id.dialog_dau_share_wx_timeline).setOnClickListener(v -> shareToWechatTimeline());
        view.findViewById(R.id.dialog_dau_share_qq).setOnClickListener(v -> shareToQQ());
        // The share fields are read when the button is pressed, not when the view is built, so
        // content set afterwards through setShareContent or prepareWeiboShare is still used.
        view.findViewById(R.id.dialog_dau_share_weibo).setOnClickListener(v -> WeiboHelper.shareToWeibo(activity,
                mShareTitle, mShareUrl, mShareImage, new RequestListener() {
                    @Override
                    public void a(String response) {
                        Toast.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void a(WeiboException e) {
                        Toast.makeText(activity, R.string.share_failed, Toast.LENGTH_SHORT).show();
                    }
                }));
        // initView runs after every listener is set, so a subclass can replace or hide them.
        initView(view);
        return view;
    }

    /**
     * Does nothing here; subclasses override it to change the inflated view.
     */
    protected void initView(View view) {
    }
}
