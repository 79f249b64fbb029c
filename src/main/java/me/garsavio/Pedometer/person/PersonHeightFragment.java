/*
 * Drives the height page of the person-info wizard with a ruler, a numeric label, a gender figure
 * and back and next buttons. onViewCreated binds the views, sets the ruler bounds and wires the
 * ruler and buttons. onResume then shows the gender figure from shared preferences and seeds the
 * height from UserInfoManager, or 165 if none is stored. Each ruler report updates the label and
 * ArchivesManager. The buttons ask the host to switch pages.
 */
package me.garsavio.Pedometer.person;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.garsavio.Assistant.db.ArchivesManager;
import me.garsavio.Pedometer.Manager.UserInfoManager;
import me.garsavio.Pedometer.Widget.rulerview.RecyclerRulerView;
import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.annotation.ContentView;

@ContentView(id = R.layout.fragment_person_height)
public class PersonHeightFragment extends PersonFragment {
    private static final String TAG = "DEBUG-WCL: " + PersonHeightFragment.class.getSimpleName();

    /**
     * Ruler bounds are in height divided by 10, so 10 to 22 covers heights 100 to 220 as passed
     * through showHeight.
     */
    private static final int RULER_MAX_VALUE = 22;
    private static final int RULER_MIN_VALUE = 10;

    private SharedPreferences mPrefs;
    ArchivesManager mArchivesManager;

    @Bind(R.id.person_lo_height_ruler) RecyclerRulerView mRrvHeightRuler;
    @Bind(R.id.person_tv_height_value) TextView mTvHeight;

    @Bind(R.id.person_b_up_step) Button mBUp;
    @Bind(R.id.person_b_down_step) Button mBOver;

    @Bind(R.id.person_iv_height_gender) ImageView mGenderImage;
    @Bind(R.id.ruler_pointer_vertical) ImageView mIvPointer;

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(GarsavioApp.getAppContext());
        mArchivesManager = ArchivesManager.getInstance();
        // Must run before any bound field below is touched, or they are still null.
        ButterKnife.bind(this, v);

        mIvPointer.setVisibility(View.VISIBLE);
        mRrvHeightRuler.initRuler(RULER_MIN_VALUE, RULER_MAX_VALUE, new RecyclerRulerView.OnRulerDataListener() {
            @Override
            public final void onRulerData(float height) {
                saveHeight(height);
            }
        }, 1);

        mBUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUpClick();
            }
        });
        mBOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClick();
            }
        });
    }

    private void saveHeight(float f) {
        // The label truncates toward zero, so 170.9 shows "170", while ArchivesManager receives
        // the full float.
        mTvHeight.setText(String.valueOf((int) f));
        mArchivesManager.setHeight(f);
    }

    private void onUpClick() {
        // Back goes to the weight page, index 2, the page before height.
        switchPage(PersonInfoActivity.PAGE_WEIGHT);
    }

    private void onNextClick() {
        PersonInfoActivity.logEvent("AssistantHeightNextClick", "HeightNextClick");
        switchPage(PersonInfoActivity.PAGE_TARGET);
    }

    @Override
    public void onResume() {
        super.onResume();

        updateGenderImage();

        // Runs on every resume, so the stored height is shown and written to ArchivesManager again
        // each time the page returns.
        if (UserInfoManager.hasUserInfo()) {
            int height = UserInfoManager.getHeight();
            showHeight(height);
        } else {
            // 165 is the starting height when no user info is stored.
            showHeight(165);
        }
    }

    private void showHeight(int height) {
        mTvHeight.setText(String.valueOf(height));
        // The ruler works in tenths of the height: 165 scrolls to 16.5, inside the 10 to 22
        // bounds.
        mRrvHeightRuler.scrollToValue((float) height / 10);
        mArchivesManager.setHeight((double) height);
    }

    private void updateGenderImage() {
        // 0: female, 1: male, anything else: no gender chosen
        int gender = mPrefs.getInt("PersonGenderFragment.gender_prefs", 0);

        // An unset preference reads as 0, so the female figure shows until a gender is stored.
        if (gender == 0) {
            mGenderImage.setImageResource(R.drawable.height_setting_image_female);
        } else if (gender == 1) {
            mGenderImage.setImageResource(R.drawable.height_setting_image_male);
        } else {
            mGenderImage.setImageResource(R.drawable.dc_figure_no_gender);
        }
    }
}
