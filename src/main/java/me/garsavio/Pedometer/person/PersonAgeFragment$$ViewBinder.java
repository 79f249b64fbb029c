/*
 * Attaches the five views PersonAgeFragment marks with Bind. Each id is looked up in source, cast
 * to the field's type and assigned, and the quoted field name goes into the error raised when a
 * view is absent or of the wrong type. unbind nulls the same five fields so the fragment holds no
 * views after its view is destroyed.
 */
package me.garsavio.Pedometer.person;

import android.view.View;

import butterknife.ButterKnife;

import me.garsavio.cypedometer.R;

public class PersonAgeFragment$$ViewBinder<T extends PersonAgeFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.person_iv_age_gender, "field 'mIvAgeGender'");
        target.mIvAgeGender = finder.castView(view, R.id.person_iv_age_gender, "field 'mIvAgeGender'");
        view = finder.findRequiredView(source, R.id.person_tv_age_value, "field 'mTvAgeValue'");
        target.mTvAgeValue = finder.castView(view, R.id.person_tv_age_value, "field 'mTvAgeValue'");
        view = finder.findRequiredView(source, R.id.person_rv_age_list, "field 'mRvAgeList'");
        target.mRvAgeList = finder.castView(view, R.id.person_rv_age_list, "field 'mRvAgeList'");
        view = finder.findRequiredView(source, R.id.person_b_up_step, "field 'mBUpStep'");
        target.mBUpStep = finder.castView(view, R.id.person_b_up_step, "field 'mBUpStep'");
        view = finder.findRequiredView(source, R.id.person_b_down_step, "field 'mBDownStep'");
        target.mBDownStep = finder.castView(view, R.id.person_b_down_step, "field 'mBDownStep'");
    }

    /**
     * Reached through ButterKnife.unbind in the fragment's onDestroyView.
     */
    @Override public void unbind(T target) {
        target.mIvAgeGender = null;
        target.mTvAgeValue = null;
        target.mRvAgeList = null;
        target.mBUpStep = null;
        target.mBDownStep = null;
    }
}
