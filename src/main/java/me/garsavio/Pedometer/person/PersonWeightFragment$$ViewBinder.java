/*
 * Binds PersonWeightFragment's six view fields to views found by id in a given source, and clears
 * them again. bind looks up each id with findRequiredView, then casts the result with castView to
 * the field's declared type. The quoted field name is passed along with each id, presumably for
 * error messages. unbind nulls the same six fields, so after unbind the fragment no longer holds
 * those views.
 */
package me.garsavio.Pedometer.person;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.Pedometer.Widget.rulerview.RecyclerRulerView;
import me.garsavio.cypedometer.R;

public class PersonWeightFragment$$ViewBinder<T extends PersonWeightFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two calls: findRequiredView locates the view by id, and castView converts
    // it to the field's declared type, such as RecyclerRulerView or Button.
    view = finder.findRequiredView(source, R.id.person_lo_weight_ruler, "field 'mRrvWeightRuler'");
    target.mRrvWeightRuler = finder.castView(view, R.id.person_lo_weight_ruler, "field 'mRrvWeightRuler'");
    view = finder.findRequiredView(source, R.id.person_tv_weight_value, "field 'mTvWeight'");
    target.mTvWeight = finder.castView(view, R.id.person_tv_weight_value, "field 'mTvWeight'");
    view = finder.findRequiredView(source, R.id.person_b_up_step, "field 'mBUp'");
    target.mBUp = finder.castView(view, R.id.person_b_up_step, "field 'mBUp'");
    view = finder.findRequiredView(source, R.id.person_b_down_step, "field 'mBDown'");
    target.mBDown = finder.castView(view, R.id.person_b_down_step, "field 'mBDown'");
    view = finder.findRequiredView(source, R.id.person_iv_weight_gender, "field 'mGenderImage'");
    target.mGenderImage = finder.castView(view, R.id.person_iv_weight_gender, "field 'mGenderImage'");
    view = finder.findRequiredView(source, R.id.ruler_pointer_horizon, "field 'mIvPointer'");
    target.mIvPointer = finder.castView(view, R.id.ruler_pointer_horizon, "field 'mIvPointer'");
  }

  @Override
  public void unbind(T target) {
    // The same six fields set in bind are cleared here; a field added to bind needs a matching
    // line here.
    target.mRrvWeightRuler = null;
    target.mTvWeight = null;
    target.mBUp = null;
    target.mBDown = null;
    target.mGenderImage = null;
    target.mIvPointer = null;
  }
}
