/*
 * Binds four view fields of PedometerActivity and clears them again. For each field, bind looks up
 * its id with findRequiredView, casts the view to the field's type with castView, and stores it on
 * the target; the quoted field name is the description the finder is given for that field. unbind
 * sets the same four fields back to null, so the target no longer references those views.
 */
package me.garsavio.Pedometer;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import me.garsavio.cypedometer.R;

public class PedometerActivity$$ViewBinder<T extends PedometerActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main_tl_tab_bar, "field 'mTlTabBar'");
        target.mTlTabBar = finder.castView(view, R.id.main_tl_tab_bar, "field 'mTlTabBar'");
        view = finder.findRequiredView(source, R.id.main_piv_portrait, "field 'mPivPortrait'");
        target.mPivPortrait = finder.castView(view, R.id.main_piv_portrait, "field 'mPivPortrait'");
        // The field is a FrameLayout, so the view with id main_iv_guide_page must be a FrameLayout
        // for castView to succeed.
        view = finder.findRequiredView(source, R.id.main_iv_guide_page, "field 'mFlGuidePage'");
        target.mFlGuidePage = finder.castView(view, R.id.main_iv_guide_page, "field 'mFlGuidePage'");
        view = finder.findRequiredView(source, R.id.main_portrait_medal, "field 'mPortraitMedal'");
        target.mPortraitMedal = finder.castView(view, R.id.main_portrait_medal, "field 'mPortraitMedal'");
    }

    @Override
    public void unbind(T target) {
        target.mTlTabBar = null;
        target.mPivPortrait = null;
        target.mFlGuidePage = null;
        target.mPortraitMedal = null;
    }
}
