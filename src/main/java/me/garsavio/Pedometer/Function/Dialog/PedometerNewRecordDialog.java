/*
 * Shows today's step count as a new-record dialog and lets the user share it. onCreateView centres
 * and sizes the window, inflates and binds the layout, then reads today's steps from the
 * StepCounterManager singleton into the text and the arc view. share draws the content area and
 * the logo into one bitmap, sets it as share content, and sends it to WeChat, WeChat timeline,
 * Weibo or QQ by the clicked button's id. close dismisses the dialog. The bound fields exist only
 * after onCreateView, so share and refreshSteps rely on it having run.
 */
package me.garsavio.Pedometer.Function.Dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.umeng.analytics.MobclickAgent;

import me.garsavio.GarsavioDoctor.Utility.SNSUtils.SNSSimpleDialogFragment;
import me.garsavio.GarsavioDoctor.Utility.UIUtils;
import me.garsavio.Pedometer.Manager.StepCounterManager;
import me.garsavio.Pedometer.Widget.PedometerArcView;
import me.garsavio.Pedometer.utils.AppUtils;
import me.garsavio.cypedometer.R;
import me.garsavio.weibohelper.WeiboHelper;

public class PedometerNewRecordDialog extends SNSSimpleDialogFragment {

    @Bind(R.id.step_counter_record_rl_content)
    View mContentLayout;

    @Bind(R.id.bottom_logo)
    View mLogo;

    @Bind(R.id.step_counter_record_tv_steps)
    TextView mStepText;

    @Bind(R.id.step_counter_record_dauarcview)
    PedometerArcView mArcView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 1 is Gravity.CENTER_HORIZONTAL and 0x10 is Gravity.CENTER_VERTICAL, so the window is
        // centred both ways.
        getDialog().getWindow().setGravity(1 | 0x10);
        // 300 dp is turned into pixels for the width, and -2 (WRAP_CONTENT) lets the height follow
        // the content.
        getDialog().getWindow().setLayout(AppUtils.dpToPx(getActivity(), 300.0F), -2);
        View view = inflater.inflate(R.layout.dialog_step_counter_record_breaking, container);
        // Binding must come before the field accesses below, or mStepText and mArcView would still
        // be null.
        ButterKnife.bind(this, view);
        int steps = StepCounterManager.getInstance().getTodaySteps();
        this.mStepText.setText(String.valueOf(steps));
        // The progress uses integer arithmetic that truncates. For example, 5000 steps gives 5069
        // * 72 / 5000 = 72, 10000 steps gives 144, and 0 steps gives 4968 / 5000 = 0.
        mArcView.setTargetProgress((steps + 69) * 72 / 5000);
        // invalidate asks the arc view to redraw with the new target progress.
        mArcView.invalidate();

        return view;
    }

    private void showShareDialog(FragmentActivity activity){
        showDialog(activity);
    }

    /**
     * Repeats onCreateView's read and arc formula, so the two must stay in step if the formula
     * changes.
     */
    private void refreshSteps() {
        int steps = StepCounterManager.getInstance().getTodaySteps();
        this.mStepText.setText(String.valueOf(steps));
        mArcView.setTargetProgress((steps + 69) * 72 / 5000);
        mArcView.invalidate();
    }

    @OnClick({R.id.dialog_dau_share_wx, R.id.dialog_dau_share_wx_timeline, R.id.dialog_dau_share_weibo, R.id.dialog_dau_share_qq})
    public void share(View view){
        // Records a "NewRecordShare" analytics event through Umeng before any sharing starts.
        MobclickAgent.onEvent(getActivity(), "NewRecordShare");
        // The logo is captured separately and merged with the content, so the shared image holds
        // both in one bitmap.
        final Bitmap bitmap = UIUtils.mergeBitmaps(
                UIUtils.captureView(mContentLayout, 2500000),
                UIUtils.captureView(mLogo, 2500000)
        );
        // The share content is set before the branches, so every target shares the same caption
        // and bitmap.
        setShareContent("", "今天步行数创新高了", "", "", bitmap);
        // An id that matches no branch only logs the event and builds the bitmap, and shares
        // nothing.
        if (view.getId() == R.id.dialog_dau_share_wx)
            shareToWechat();
        else if (view.getId() == R.id.dialog_dau_share_wx_timeline)
            shareToWechatTimeline();
        else if (view.getId() == R.id.dialog_dau_share_weibo){
            // prepareWeiboShare runs before the helper call, which reads mShareUrl and
            // mShareImage.
            prepareWeiboShare(bitmap);
            WeiboHelper.shareToWeibo(getActivity(), "今天步行数创新高了", mShareUrl, mShareImage, new RequestListener() {
                // The Weibo SDK reports success through this callback, shown as a short toast (0
                // is Toast.LENGTH_SHORT).
                @Override
                public final void a(String response) {
                    Toast.makeText(PedometerNewRecordDialog.this.getActivity(),
                            PedometerNewRecordDialog.this.getActivity().getString(R.string.share_success), 0).show();
                }

                // A WeiboException is reported as a short failure toast, and the exception itself
                // is not used.
                @Override
                public final void a(WeiboException e){
                    Toast.makeText(PedometerNewRecordDialog.this.getActivity(),
                            PedometerNewRecordDialog.this.getActivity().getString(R.string.share_failed), 0).show();
                }
            });
        }
        else if (view.getId() == R.id.dialog_dau_share_qq)
            shareToQQ();
    }

    @OnClick({R.id.step_counter_record_iv_close})
    public void close(View view){
        dismiss();
    }

}
