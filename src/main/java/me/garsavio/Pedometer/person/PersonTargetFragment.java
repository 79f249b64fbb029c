/*
 * Drives the last page of the person-info wizard: a gender figure and back and finish buttons.
 * onViewCreated binds the views, reads gender from shared preferences and wires the buttons. Back
 * asks the host for the height page. Finish logs an event and broadcasts a steps-changed intent.
 * It then saves the archives only when isTimelineSupported passes, and otherwise shows a toast.
 * Views are unbound in onDestroyView.
 */
package me.garsavio.Pedometer.person;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.garsavio.Assistant.db.ArchivesManager;
import me.garsavio.GarsavioDoctor.Utility.SNSUtils.WXSharePlatform;
import me.garsavio.Pedometer.RemoteViews.BroadcastManager;
import me.garsavio.Pedometer.ToastHelper;
import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.annotation.ContentView;

@ContentView(id = R.layout.fragment_person_target)
public class PersonTargetFragment extends PersonFragment {
    private SharedPreferences mPrefs;

    @Bind(R.id.person_iv_target_gender) ImageView mIvAgeGender;
    @Bind(R.id.person_b_up_step) Button mBUpStep;
    @Bind(R.id.person_b_over_step) Button mBOverStep;

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        ButterKnife.bind(this, v);
        // mPrefs is set here and is required by updateGenderImage, so that method is valid only
        // after this line.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(GarsavioApp.getAppContext());

        // 0: female, 1: male, anything else: no gender chosen
        int gender = mPrefs.getInt("PersonGenderFragment.gender_prefs", 0);

        // An unset preference reads as 0, so the female figure is shown until a gender is stored.
        if (gender == 0) {
            mIvAgeGender.setImageResource(R.drawable.weight_setting_image_female);
        } else if (gender == 1) {
            mIvAgeGender.setImageResource(R.drawable.weight_setting_image_male);
        } else {
            mIvAgeGender.setImageResource(R.drawable.dc_figure_no_gender);
        }

        mBUpStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUpClick();
            }
        });

        mBOverStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClick();
            }
        });
    }

    private void onUpClick() {
        // Back returns to the height page, index 3.
        switchPage(PersonInfoActivity.PAGE_HEIGHT);
    }

    private void onNextClick() {
        PersonInfoActivity.logEvent("AssistantSportTargetNextClick", "SportTargetNextClick");
        // The broadcast is sent before the check below, whichever branch follows.
        BroadcastManager.getInstance().sendBroadcast(new Intent("me.garsavio.Pedometer.STEP_COUNTER_STEPS_CHANGED"));

        if (WXSharePlatform.isTimelineSupported(GarsavioApp.getAppContext())) {
            // Saving happens only on this branch. When the check fails, the user sees a toast and
            // nothing is saved.
            ArchivesManager.getInstance().saveArchives(getActivity());
        }else {
            ToastHelper.getInstance().showResText(R.string.no_weixin_app);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the three bound fields. They stay null until the next onViewCreated binds them
        // again.
        ButterKnife.unbind(this);
    }

    /**
     * Uses the same gender-to-image mapping as onViewCreated.
     */
    private void updateGenderImage() {
        int gender = mPrefs.getInt("PersonGenderFragment.gender_prefs", 0);

        if (gender == 0) {
            mIvAgeGender.setImageResource(R.drawable.weight_setting_image_female);
        } else if (gender == 1) {
            mIvAgeGender.setImageResource(R.drawable.weight_setting_image_male);
        } else {
            mIvAgeGender.setImageResource(R.drawable.dc_figure_no_gender);
        }
    }
}
