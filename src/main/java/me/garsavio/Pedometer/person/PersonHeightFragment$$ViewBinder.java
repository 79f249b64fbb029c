/*
 * Fills the six view fields of a PersonHeightFragment from a view source and clears them again.
 * bind looks up each id with findRequiredView, casts the result to the field's declared type, and
 * assigns it. The quoted field name is passed along so a missing view can be reported by field.
 * unbind nulls the same six fields, so they must not be used between unbind and the next bind.
 */
package me.garsavio.Pedometer.person;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class PersonHeightFragment$$ViewBinder<T extends me.garsavio.Pedometer.person.PersonHeightFragment>
	implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, me.garsavio.cypedometer.R.id.person_lo_height_ruler, "field 'mRrvHeightRuler'");
        target.mRrvHeightRuler = finder.castView(view, me.garsavio.cypedometer.R.id.person_lo_height_ruler, "field 'mRrvHeightRuler'");
        view = finder.findRequiredView(source, me.garsavio.cypedometer.R.id.person_tv_height_value, "field 'mTvHeight'");
        target.mTvHeight = finder.castView(view, me.garsavio.cypedometer.R.id.person_tv_height_value, "field 'mTvHeight'");
        view = finder.findRequiredView(source, me.garsavio.cypedometer.R.id.person_b_up_step, "field 'mBUp'");
        target.mBUp = finder.castView(view, me.garsavio.cypedometer.R.id.person_b_up_step, "field 'mBUp'");
        // The down-step id is stored in mBOver, which the fragment wires to its next-page action.
        view = finder.findRequiredView(source, me.garsavio.cypedometer.R.id.person_b_down_step, "field 'mBOver'");
        target.mBOver = finder.castView(view, me.garsavio.cypedometer.R.id.person_b_down_step, "field 'mBOver'");
        view = finder.findRequiredView(source, me.garsavio.cypedometer.R.id.person_iv_height_gender, "field 'mGenderImage'");
        target.mGenderImage = finder.castView(view, me.garsavio.cypedometer.R.id.person_iv_height_gender, "field 'mGenderImage'");
        view = finder.findRequiredView(source, me.garsavio.cypedometer.R.id.ruler_pointer_vertical, "field 'mIvPointer'");
        target.mIvPointer = finder.castView(view, me.garsavio.cypedometer.R.id.ruler_pointer_vertical, "field 'mIvPointer'");
    }

    @Override
    public void unbind(T target) {
        // Drops every view reference set in bind, in the same order, so the fragment holds no
        // views after its view goes away.
        target.mRrvHeightRuler = null;
        target.mTvHeight = null;
        target.mBUp = null;
        target.mBOver = null;
        target.mGenderImage = null;
        target.mIvPointer = null;
    }
}
