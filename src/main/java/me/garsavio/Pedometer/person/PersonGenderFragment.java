/*
 * Gender step of the person-info flow. Tapping the girl or boy button logs a click event,
 * broadcasts a switch to page 1 and stores the gender in ArchivesManager. It also saves the gender
 * under GENDER_PREFS_KEY in the default shared preferences, where PersonAgeFragment reads it to
 * choose its figure.
 */
package me.garsavio.Pedometer.person;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.garsavio.Assistant.db.ArchivesManager;
import me.garsavio.Pedometer.Manager.UserInfoManager;
import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.annotation.ContentView;

@ContentView(id = R.layout.fragment_person_gender)
public class PersonGenderFragment extends PersonFragment {
    public static final String GENDER_PREFS_KEY = "PersonGenderFragment.gender_prefs";

    /**
     * These are preference codes only; ArchivesManager and UserInfoManager use the reverse, 1 for
     * female and 0 for male, as the setters and highlightSelectedGender show.
     */
    public static final int GENDER_FEMALE = 0;
    public static final int GENDER_MALE = 1;

    SharedPreferences preferences;

    ArchivesManager archivesManager;

    @Bind(R.id.person_ib_gender_girl)
    ImageButton mIbGirl;

    @Bind(R.id.person_ib_gender_boy)
    ImageButton mIbBoy;

    @Bind(R.id.person_tv_gender_girl)
    TextView mTvGirl;

    @Bind(R.id.person_tv_gender_boy)
    TextView mTvBoy;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(GarsavioApp.getAppContext());

        archivesManager = ArchivesManager.getInstance();

        // Binding must precede the listener wiring below, which uses the buttons.
        ButterKnife.bind(this, view);

        mIbGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFemale();
            }
        });

        mIbBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMale();
            }
        });
    }

    private void selectFemale() {
        PersonInfoActivity.logEvent("AssistantGenderNextClick", "GenderNextClick");
        switchPage(1);
        archivesManager.setGender(1);
        // apply writes to disk asynchronously, but the in-memory value is visible at once to later
        // reads such as the age page's.
        preferences.edit().putInt(GENDER_PREFS_KEY, GENDER_FEMALE).apply();
    }

    private void selectMale() {
        PersonInfoActivity.logEvent("AssistantGenderNextClick", "GenderNextClick");
        switchPage(1);
        archivesManager.setGender(0);
        preferences.edit().putInt(GENDER_PREFS_KEY, GENDER_MALE).apply();
    }

    /**
     * Colours the stored gender's label in theme red; with no user info, or a code other than 0 or
     * 1, nothing changes.
     */
    private void highlightSelectedGender() {
        if (UserInfoManager.hasUserInfo()) {
            if (UserInfoManager.getGender() == 0) {
                mTvBoy.setTextColor(getResources().getColor(R.color.theme_red));
            } else if (UserInfoManager.getGender() == 1) {
                mTvGirl.setTextColor(getResources().getColor(R.color.theme_red));
            }
        }
    }
}
