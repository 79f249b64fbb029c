/*
 * Attaches the two gender buttons and two gender labels that PersonGenderFragment marks with Bind.
 * Each id is looked up in source and cast to the field's type, and the field's name goes into the
 * error for a missing or mistyped view. unbind nulls the same four fields.
 */
package me.garsavio.Pedometer.person;

import android.view.View;

import butterknife.ButterKnife;

import me.garsavio.cypedometer.R;

public class PersonGenderFragment$$ViewBinder<T extends PersonGenderFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // All four views are required, so binding fails if the layout lacks any of these ids.
        view = finder.findRequiredView(source, R.id.person_ib_gender_girl, "field 'mIbGirl'");
        target.mIbGirl = finder.castView(view, R.id.person_ib_gender_girl, "field 'mIbGirl'");
        view = finder.findRequiredView(source, R.id.person_ib_gender_boy, "field 'mIbBoy'");
        target.mIbBoy = finder.castView(view, R.id.person_ib_gender_boy, "field 'mIbBoy'");
        view = finder.findRequiredView(source, R.id.person_tv_gender_girl, "field 'mTvGirl'");
        target.mTvGirl = finder.castView(view, R.id.person_tv_gender_girl, "field 'mTvGirl'");
        view = finder.findRequiredView(source, R.id.person_tv_gender_boy, "field 'mTvBoy'");
        target.mTvBoy = finder.castView(view, R.id.person_tv_gender_boy, "field 'mTvBoy'");
    }

    @Override public void unbind(T target) {
        target.mIbGirl = null;
        target.mIbBoy = null;
        target.mTvGirl = null;
        target.mTvBoy = null;
    }
}
