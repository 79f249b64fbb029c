/*
 * Wires a PedometerNewRecordDialog to its inflated layout through ButterKnife's finder. bind looks
 * up each required view by resource id and stores four of them in the dialog's fields, casting the
 * step text and arc view to their declared types. It then gives four share buttons and one close
 * button debounced click listeners that call the dialog's share or close. unbind sets only those
 * four fields back to null and does not touch the listeners, so the fields are usable only between
 * the two calls.
 */
package me.garsavio.Pedometer.Function.Dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.garsavio.Pedometer.Widget.PedometerArcView;
import me.garsavio.cypedometer.R;

public class PedometerNewRecordDialog$$ViewBinder<T extends PedometerNewRecordDialog>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView fails when the id is absent from source, and the quoted description
     * names the field or method in that error, so a layout edit that drops an id breaks binding as
     * soon as the dialog is shown.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.step_counter_record_rl_content, "field 'mContentLayout'");
        target.mContentLayout = view;
        view = (View) finder.findRequiredView(source, R.id.bottom_logo, "field 'mLogo'");
        target.mLogo = view;
        view = (View) finder.findRequiredView(source, R.id.step_counter_record_tv_steps, "field 'mStepText'");
        // castView checks the found view against the field's type and reports a mismatch with the
        // same description.
        target.mStepText = finder.castView(view, R.id.step_counter_record_tv_steps, "field 'mStepText'");
        view = (View) finder.findRequiredView(source, R.id.step_counter_record_dauarcview, "field 'mArcView'");
        target.mArcView = finder.castView(view, R.id.step_counter_record_dauarcview, "field 'mArcView'");
        view = (View) finder.findRequiredView(source, R.id.dialog_dau_share_wx, "method 'share'");
        // ButterKnife's debouncing listener ignores taps that come in before an earlier click has
        // been handled, so a double tap does not start two shares.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.share(view);
                    }
                });
        // All four share buttons call the same share method, which tells them apart only by the
        // clicked view's id.
        view = (View) finder.findRequiredView(source, R.id.dialog_dau_share_wx_timeline, "method 'share'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.share(view);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.dialog_dau_share_weibo, "method 'share'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.share(view);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.dialog_dau_share_qq, "method 'share'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.share(view);
                    }
                });
        // The close button goes to close instead, which dismisses the dialog.
        view = (View) finder.findRequiredView(source, R.id.step_counter_record_iv_close, "method 'close'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.close(view);
                    }
                });
    }

    /**
     * Clearing the view references lets the dialog drop its views once they are gone; any later
     * use of these fields hits null.
     */
    @Override public void unbind(T target) {
        target.mContentLayout = null;
        target.mLogo = null;
        target.mStepText = null;
        target.mArcView = null;
    }
}
