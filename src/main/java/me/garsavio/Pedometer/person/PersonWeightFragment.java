/*
 * Fragment step in a person-setup flow where the user picks a weight on a horizontal ruler.
 * onViewCreated reads the default SharedPreferences and the ArchivesManager singleton, then binds
 * views with ButterKnife. It then configures the ruler and wires the up and down buttons to
 * switchPage. Each ruler change and each resume write the weight into ArchivesManager and show it
 * as a whole number. On every resume the gender image is picked from a stored preference, and the
 * weight is reset from UserInfoManager or to 60.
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

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import me.garsavio.Assistant.db.ArchivesManager;
import me.garsavio.Pedometer.Manager.UserInfoManager;
import me.garsavio.Pedometer.Widget.rulerview.RecyclerRulerView;
import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.annotation.ContentView;

@ContentView(id = R.layout.fragment_person_weight)
public class PersonWeightFragment extends PersonFragment{
    @Bind(R.id.person_lo_weight_ruler)
    RecyclerRulerView mRrvWeightRuler;
    @Bind(R.id.person_tv_weight_value)
    TextView mTvWeight;
    private SharedPreferences prefs;
    @Bind(R.id.person_b_up_step)
    Button mBUp;
    @Bind(R.id.person_b_down_step)
    Button mBDown;
    @Bind(R.id.person_iv_weight_gender)
    ImageView mGenderImage;
    @Bind(R.id.ruler_pointer_horizon)
    ImageView mIvPointer;

    ArchivesManager archivesManager;

    /**
     * Ruler bounds passed to initRuler; setWeight scrolls to weight divided by 10, so the default
     * 60 lands at 6.0, inside 3..15.
     */
    private final static int MAX_RULER_VALUE = 15;
    private final static int MIN_RULER_VALUE = 3;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // prefs and archivesManager are set here and used later by onResume and saveWeight, so
        // these assignments must run before those calls.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(GarsavioApp.getAppContext());
        this.archivesManager = ArchivesManager.getInstance();

        // Binding must come before any use of the @Bind fields below; otherwise they are still
        // null.
        ButterKnife.bind(this, view);

        mIvPointer.setVisibility(View.VISIBLE);
        // Every value the ruler reports goes straight to saveWeight, so scrolling updates both the
        // stored weight and the label.
        mRrvWeightRuler.initRuler(MIN_RULER_VALUE,MAX_RULER_VALUE, new RecyclerRulerView.OnRulerDataListener() {
            @Override
            public void onRulerData(float score) {
                saveWeight(score);
            }
        },0);


        mBUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                PersonWeightFragment.this.goToPreviousStep();
            }
        });

        mBDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                PersonWeightFragment.this.goToNextStep();
            }
        });
    }

    /**
     * The text truncates rather than rounds: 62.7 is shown as "62", while the full float is
     * stored.
     */
    private void saveWeight(float weight){
        this.archivesManager.setWeight(weight);
        mTvWeight.setText(String.valueOf((int) weight));
    }
    private void goToPreviousStep(){
        switchPage(1);
    }

    private void goToNextStep(){
        // Only the forward button logs an analytics event before switching.
        PersonInfoActivity.logEvent("AssistantWeightNextClick", "WeightNextClick");
        switchPage(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing preference defaults to 0, so the female image is shown; any value other than 0
        // or 1 gets the no-gender figure.
        int gender = prefs.getInt("PersonGenderFragment.gender_prefs", 0);
        if (gender == 0) {
            mGenderImage.setImageResource(R.drawable.weight_setting_image_female);
        } else if (gender == 1) {
            mGenderImage.setImageResource(R.drawable.weight_setting_image_male);
        } else {
            mGenderImage.setImageResource(R.drawable.dc_figure_no_gender);
        }

        // Runs on every resume, so a weight picked earlier is replaced by the UserInfoManager
        // value, or by 60 when there is no user info.
        if (UserInfoManager.hasUserInfo()) {
            setWeight(UserInfoManager.getWeight());
        } else {
            setWeight(60);
        }
    }

    /**
     * Sets the label, the ruler position and the stored weight together; the ruler receives a
     * tenth of the value, so 75 scrolls to 7.5.
     */
    private void setWeight(float weight) {
        mTvWeight.setText(String.valueOf((int) weight));
        mRrvWeightRuler.scrollToValue(weight / 10);
        this.archivesManager.setWeight(weight);
    }

    /**
     * Uses the same preference key and the same 0/1/other mapping as onResume.
     */
    private void updateGenderImage() {
        int gender = this.prefs.getInt("PersonGenderFragment.gender_prefs", 0);
        if (gender == 0) {
            mGenderImage.setImageResource(R.drawable.weight_setting_image_female);
        } else if (gender == 1) {
            mGenderImage.setImageResource(R.drawable.weight_setting_image_male);
        } else {
            mGenderImage.setImageResource(R.drawable.dc_figure_no_gender);
        }
    }
}
