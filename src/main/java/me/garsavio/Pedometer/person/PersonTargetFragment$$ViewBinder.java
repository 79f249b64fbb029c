/*
 * Fills the three view fields of a PersonTargetFragment by looking up each required id in the
 * source and casting it to the field's type. unbind nulls the same fields. The fragment calls
 * unbind from onDestroyView.
 */
package me.garsavio.Pedometer.person;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class PersonTargetFragment$$ViewBinder<T extends me.garsavio.Pedometer.person.PersonTargetFragment>
	implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, me.garsavio.cypedometer.R.id.person_iv_target_gender, "field 'mIvAgeGender'");
        target.mIvAgeGender = finder.castView(view, me.garsavio.cypedometer.R.id.person_iv_target_gender, "field 'mIvAgeGender'");
        // The same up-step id is also used by the height page. Each page resolves it within its
        // own layout.
        view = finder.findRequiredView(source, me.garsavio.cypedometer.R.id.person_b_up_step, "field 'mBUpStep'");
        target.mBUpStep = finder.castView(view, me.garsavio.cypedometer.R.id.person_b_up_step, "field 'mBUpStep'");
        view = finder.findRequiredView(source, me.garsavio.cypedometer.R.id.person_b_over_step, "field 'mBOverStep'");
        target.mBOverStep = finder.castView(view, me.garsavio.cypedometer.R.id.person_b_over_step, "field 'mBOverStep'");
    }

    @Override
    public void unbind(T target) {
        target.mIvAgeGender = null;
        target.mBUpStep = null;
        target.mBOverStep = null;
    }
}
