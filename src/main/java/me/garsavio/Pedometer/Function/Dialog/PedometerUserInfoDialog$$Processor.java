/*
 * Connects the user-info dialog to its inflated views. bindViewsInternal casts the given fragment
 * to PedometerUserInfoDialog and looks up the OK button by name. If the button is found, its click
 * is first traced by NBSEventTrace and then passed to onSubmitCondition. The gender radio buttons,
 * gender group and height and weight galleries are then assigned by resource id. Each getView also
 * receives the field's current value. bindDialogViews runs the same steps on a dialog already
 * typed as T.
 */
package me.garsavio.Pedometer.Function.Dialog;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Gallery;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.processor.V4FragmentProcessor;

/**
 * Binds the views and the submit click listener of {@link PedometerUserInfoDialog}.
 */

public class PedometerUserInfoDialog$$Processor<T extends PedometerUserInfoDialog>
        extends V4FragmentProcessor {

        /**
         * The fragment arrives as a plain Fragment, so it is cast first, and a fragment of any
         * other class throws ClassCastException.
         */
        @Override
        protected void bindViewsInternal(final Fragment fragment, View view) {
            final PedometerUserInfoDialog dialog = (PedometerUserInfoDialog)fragment;

            // The OK button is looked up by its name string instead of a resource id, and the null
            // check means a missing button just leaves submit unwired.
            View okButton = getView(view, "dialog_stepcounter_userinfo_button_ok", null);
            if (okButton != null) {
                okButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The trace call comes before the dialog's own handler, so the click is
                        // recorded even if onSubmitCondition throws.
                        NBSEventTrace.onClickEvent(v);
                        dialog.onSubmitCondition(v);
                    }
                });
            }

            // Each result is cast to the field's type, so a view of another type under one of
            // these ids throws ClassCastException.
            dialog.mMaleButton = (RadioButton) getView(view, R.id.dialog_stepcounter_userinfo_radio_button_male, dialog.mMaleButton);
            dialog.mFemaleButton = (RadioButton) getView(view, R.id.dialog_stepcounter_userinfo_radio_button_female, dialog.mFemaleButton);
            dialog.mGenderGroup = (RadioGroup) getView(view, R.id.dialog_stepcounter_userinfo_radio_group_gender, dialog.mGenderGroup);
            dialog.mHeightGallery = (Gallery) getView(view, R.id.dialog_stepcounter_userinfo_gallary_height, dialog.mHeightGallery);
            dialog.mWeightGallery = (Gallery) getView(view, R.id.dialog_stepcounter_userinfo_gallary_weight, dialog.mWeightGallery);

        }

        /**
         * Does the same wiring as bindViewsInternal, but the parameter is already typed as T, so
         * no cast is needed.
         */
        private void bindDialogViews(final T dialog, View view) {
            View okButton = getView(view, "dialog_stepcounter_userinfo_button_ok", null);
            if (okButton != null) {
                okButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        dialog.onSubmitCondition(v);
                    }
                });
            }

            dialog.mMaleButton = (RadioButton) getView(view, R.id.dialog_stepcounter_userinfo_radio_button_male, dialog.mMaleButton);
            dialog.mFemaleButton = (RadioButton) getView(view, R.id.dialog_stepcounter_userinfo_radio_button_female, dialog.mFemaleButton);
            dialog.mGenderGroup = (RadioGroup) getView(view, R.id.dialog_stepcounter_userinfo_radio_group_gender, dialog.mGenderGroup);
            dialog.mHeightGallery = (Gallery) getView(view, R.id.dialog_stepcounter_userinfo_gallary_height, dialog.mHeightGallery);
            dialog.mWeightGallery = (Gallery) getView(view, R.id.dialog_stepcounter_userinfo_gallary_weight, dialog.mWeightGallery);
        }
}
