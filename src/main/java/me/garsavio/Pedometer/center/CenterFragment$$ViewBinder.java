/*
 * Assigns each view in CenterFragment's layout to the matching package-private field of a
 * CenterFragment, and later clears those fields again. ButterKnife calls bind with a finder and a
 * source, which is the root view that onViewCreated passes to ButterKnife.bind. bind looks up each
 * id under that source and stores the view in its field. unbind sets the same fields back to null
 * so the fragment no longer refers to the old view tree. Every binding is required: a missing id,
 * or a view of the wrong class, makes the lookup fail with a message naming the field, so the
 * layout and this field list must change together.
 */
package me.garsavio.Pedometer.center;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbedex.sdk.ad.view.AdBannerView;

import me.garsavio.cypedometer.R;

public class CenterFragment$$ViewBinder<T extends CenterFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Lookups run in field order and the first failure stops the method, so fields after a missing
     * id stay unassigned. The quoted third argument of each call is only the text used in that
     * failure message.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Typed fields go through castView, which checks the found view against the field's class
        // and reports the same field name on a mismatch. The outer cast only narrows the returned
        // type.
        target.mRlPeriodDay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.center_rl_date_1, "field 'mRlPeriodDay'"), R.id.center_rl_date_1, "field 'mRlPeriodDay'");
        target.mRlPeriodWeek = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.center_rl_date_2, "field 'mRlPeriodWeek'"), R.id.center_rl_date_2, "field 'mRlPeriodWeek'");
        target.mRlPeriodMonth = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.center_rl_date_3, "field 'mRlPeriodMonth'"), R.id.center_rl_date_3, "field 'mRlPeriodMonth'");
        target.mIvSelectedDay = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.center_iv_date_selected_1, "field 'mIvSelectedDay'"), R.id.center_iv_date_selected_1, "field 'mIvSelectedDay'");
        target.mIvSelectedWeek = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.center_iv_date_selected_2, "field 'mIvSelectedWeek'"), R.id.center_iv_date_selected_2, "field 'mIvSelectedWeek'");
        target.mIvSelectedMonth = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.center_iv_date_selected_3, "field 'mIvSelectedMonth'"), R.id.center_iv_date_selected_3, "field 'mIvSelectedMonth'");
        // The day, week and month header texts; the fragment disables the chosen one and shows the
        // matching selected image above.
        target.mTvDay = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.center_tv_date_1, "field 'mTvDay'"), R.id.center_tv_date_1, "field 'mTvDay'");
        target.mTvWeek = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.center_tv_date_2, "field 'mTvWeek'"), R.id.center_tv_date_2, "field 'mTvWeek'");
        target.mTvMonth = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.center_tv_date_3, "field 'mTvMonth'"), R.id.center_tv_date_3, "field 'mTvMonth'");
        // The chart pager; initData and selectTab set its adapter and page listener, so it has to
        // be bound before onViewCreated reaches initData.
        target.mVpContainer = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.center_vp_chart, "field 'mVpContainer'"), R.id.center_vp_chart, "field 'mVpContainer'");
        target.mIvPersonGender = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.center_iv_person_gender, "field 'mIvPersonGender'"), R.id.center_iv_person_gender, "field 'mIvPersonGender'");
        target.mTvPersonName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.center_tv_person_name, "field 'mTvPersonName'"), R.id.center_tv_person_name, "field 'mTvPersonName'");
        target.mIvPersonGenderIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.center_iv_person_gender_icon, "field 'mIvPersonGenderIcon'"), R.id.center_iv_person_gender_icon, "field 'mIvPersonGenderIcon'");
        target.mTvPersonWeight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.center_tv_person_weight, "field 'mTvPersonWeight'"), R.id.center_tv_person_weight, "field 'mTvPersonWeight'");
        target.mTvPersonHeight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.center_tv_person_height, "field 'mTvPersonHeight'"), R.id.center_tv_person_height, "field 'mTvPersonHeight'");
        // mRlPersonInfo is the clickable profile panel; mRlLoginInfo and mRlLogoutInfo are the two
        // content variants that updateUserInfo shows one at a time.
        target.mRlPersonInfo = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.center_rl_person_info_layout, "field 'mRlPersonInfo'"), R.id.center_rl_person_info_layout, "field 'mRlPersonInfo'");
        target.mRlLoginInfo = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.center_rl_login_info, "field 'mRlLoginInfo'"), R.id.center_rl_login_info, "field 'mRlLoginInfo'");
        target.mRlLogoutInfo = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.center_rl_logout_info, "field 'mRlLogoutInfo'"), R.id.center_rl_logout_info, "field 'mRlLogoutInfo'");
        target.mNoInfoText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.center_tv_no_info_text, "field 'mNoInfoText'"), R.id.center_tv_no_info_text, "field 'mNoInfoText'");
        // Hidden by the fragment each time a tab is selected.
        target.mTvNoChartData = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.center_tv_no_data, "field 'mTvNoChartData'"), R.id.center_tv_no_data, "field 'mTvNoChartData'");
        // Step and sleep tabs; the fragment disables the selected one as its selected marker.
        target.mTabStep = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.center_tab_step, "field 'mTabStep'"), R.id.center_tab_step, "field 'mTabStep'");
        target.mTabSleep = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.center_tab_sleep, "field 'mTabSleep'"), R.id.center_tab_sleep, "field 'mTabSleep'");
        // Four summary rows of icon, caption and value, numbered 1 to 4; CenterFragment collects
        // them into parallel lists in this numbering.
        target.mIvDataType1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.center_iv_data_type_1, "field 'mIvDataType1'"), R.id.center_iv_data_type_1, "field 'mIvDataType1'");
        target.mTvDataDesc1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.center_tv_data_desc_1, "field 'mTvDataDesc1'"), R.id.center_tv_data_desc_1, "field 'mTvDataDesc1'");
        target.mTvDataContent1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.center_tv_data_content_1, "field 'mTvDataContent1'"), R.id.center_tv_data_content_1, "field 'mTvDataContent1'");
        target.mIvDataType2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.center_iv_data_type_2, "field 'mIvDataType2'"), R.id.center_iv_data_type_2, "field 'mIvDataType2'");
        target.mTvDataDesc2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.center_tv_data_desc_2, "field 'mTvDataDesc2'"), R.id.center_tv_data_desc_2, "field 'mTvDataDesc2'");
        target.mTvDataContent2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.center_tv_data_content_2, "field 'mTvDataContent2'"), R.id.center_tv_data_content_2, "field 'mTvDataContent2'");
        target.mIvDataType3 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.center_iv_data_type_3, "field 'mIvDataType3'"), R.id.center_iv_data_type_3, "field 'mIvDataType3'");
        target.mTvDataDesc3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.center_tv_data_desc_3, "field 'mTvDataDesc3'"), R.id.center_tv_data_desc_3, "field 'mTvDataDesc3'");
        target.mTvDataContent3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.center_tv_data_content_3, "field 'mTvDataContent3'"), R.id.center_tv_data_content_3, "field 'mTvDataContent3'");
        target.mIvDataType4 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.center_iv_data_type_4, "field 'mIvDataType4'"), R.id.center_iv_data_type_4, "field 'mIvDataType4'");
        target.mTvDataDesc4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.center_tv_data_desc_4, "field 'mTvDataDesc4'"), R.id.center_tv_data_desc_4, "field 'mTvDataDesc4'");
        target.mTvDataContent4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.center_tv_data_content_4, "field 'mTvDataContent4'"), R.id.center_tv_data_content_4, "field 'mTvDataContent4'");
        // The settings area that hideInfoSettings removes together with the two divider lines
        // below.
        target.mFlInfoSetting = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.center_fl_info_setting, "field 'mFlInfoSetting'"), R.id.center_fl_info_setting, "field 'mFlInfoSetting'");
        // Plain View fields skip castView because any found view already satisfies the View type;
        // the fragment only shows or hides these.
        target.mVLine1 = (View) finder.findRequiredView(source, R.id.center_v_line_1, "field 'mVLine1'");
        target.mVLine2 = (View) finder.findRequiredView(source, R.id.center_v_line_2, "field 'mVLine2'");
        target.mPlaceHolder = (View) finder.findRequiredView(source, R.id.placeholder, "field 'mPlaceHolder'");
        // Must be an AdBannerView because initAd hands it to AdManager.addAdNeeder.
        target.mBanner = (AdBannerView) finder.castView((View) finder.findRequiredView(source, R.id.ad_view, "field 'mBanner'"), R.id.ad_view, "field 'mBanner'");
        target.mAdLayout = (View) finder.findRequiredView(source, R.id.ad_layout, "field 'mAdLayout'");
        // Made visible by onShowAdSuccess; its click hides ad_layout, so both ids have to be in
        // this one layout.
        target.closeImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ad_close_button, "field 'closeImage'"), R.id.ad_close_button, "field 'closeImage'");
    }

    /**
     * Nulls exactly the fields bind set, in the same order, so the fragment drops its references
     * to the old views. Any field added to bind needs a matching line here, and the fragment's
     * code finds null in these fields afterwards.
     */
    @Override
    public void unbind(T target) {
        target.mRlPeriodDay = null;
        target.mRlPeriodWeek = null;
        target.mRlPeriodMonth = null;
        target.mIvSelectedDay = null;
        target.mIvSelectedWeek = null;
        target.mIvSelectedMonth = null;
        target.mTvDay = null;
        target.mTvWeek = null;
        target.mTvMonth = null;
        target.mVpContainer = null;
        target.mIvPersonGender = null;
        target.mTvPersonName = null;
        target.mIvPersonGenderIcon = null;
        target.mTvPersonWeight = null;
        target.mTvPersonHeight = null;
        target.mRlPersonInfo = null;
        target.mRlLoginInfo = null;
        target.mRlLogoutInfo = null;
        target.mNoInfoText = null;
        target.mTvNoChartData = null;
        target.mTabStep = null;
        target.mTabSleep = null;
        target.mIvDataType1 = null;
        target.mTvDataDesc1 = null;
        target.mTvDataContent1 = null;
        target.mIvDataType2 = null;
        target.mTvDataDesc2 = null;
        target.mTvDataContent2 = null;
        target.mIvDataType3 = null;
        target.mTvDataDesc3 = null;
        target.mTvDataContent3 = null;
        target.mIvDataType4 = null;
        target.mTvDataDesc4 = null;
        target.mTvDataContent4 = null;
        target.mFlInfoSetting = null;
        target.mVLine1 = null;
        target.mVLine2 = null;
        target.mPlaceHolder = null;
        target.mBanner = null;
        target.mAdLayout = null;
        target.closeImage = null;
    }
}
