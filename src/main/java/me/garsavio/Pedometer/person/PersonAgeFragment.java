/*
 * Age step of the person-info flow, with three parts: a gender figure chosen from saved
 * preferences, a horizontal age list and a text showing the age. Scrolling updates the text on
 * every step. When scrolling stops, the centred item is selected, its index is saved and its age
 * is stored in ArchivesManager. The up and down buttons broadcast a switch to page 0 or page 2
 * through switchPage. The starting age comes from UserInfoManager, or is 25 when there is none,
 * and is clamped to 10..99.
 */
package me.garsavio.Pedometer.person;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.garsavio.Assistant.db.ArchivesManager;
import me.garsavio.Pedometer.Manager.UserInfoManager;
import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.annotation.ContentView;

@ContentView(id = R.layout.fragment_person_age)
public class PersonAgeFragment extends PersonFragment {

    private static final String TAG = "DEBUG-WCL: " + PersonAgeFragment.class.getSimpleName();

    private SharedPreferences preferences;
    ArchivesManager archivesManager;

    PersonAgeAdapter adapter;

    /**
     * Adapter index of the centre item when scrolling last settled; 0 counts as never settled, so
     * onResume reselects only a nonzero value.
     */
    int savedPosition;

    private static final int MAX_POSITION = 103;

    // age shown by the first list item
    private static final int AGE_OFFSET = 7;

    @Bind(R.id.person_iv_age_gender)
    ImageView mIvAgeGender;

    @Bind(R.id.person_tv_age_value)
    TextView mTvAgeValue;

    @Bind(R.id.person_rv_age_list)
    RecyclerView mRvAgeList;

    @Bind(R.id.person_b_up_step)
    Button mBUpStep;

    @Bind(R.id.person_b_down_step)
    Button mBDownStep;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before the bound views are used below.
        ButterKnife.bind(this, view);

        preferences = PreferenceManager.getDefaultSharedPreferences(GarsavioApp.getAppContext());

        archivesManager = ArchivesManager.getInstance();

        // Defaults to female when nothing is saved; a stored value other than the two codes shows
        // the no-gender figure.
        int gender = preferences.getInt(PersonGenderFragment.GENDER_PREFS_KEY,
                PersonGenderFragment.GENDER_FEMALE);
        if (gender == PersonGenderFragment.GENDER_FEMALE) {
            mIvAgeGender.setImageResource(R.drawable.weight_setting_image_female);
        } else if (gender == PersonGenderFragment.GENDER_MALE) {
            mIvAgeGender.setImageResource(R.drawable.weight_setting_image_male);
        } else {
            mIvAgeGender.setImageResource(R.drawable.dc_figure_no_gender);
        }

        mBUpStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFirstPage();
            }
        });

        mBDownStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextPage();
            }
        });

        final LinearLayoutManager llm = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);

        mRvAgeList.setLayoutManager(llm);
        adapter = new PersonAgeAdapter();
        mRvAgeList.setAdapter(adapter);

        mRvAgeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step, so the number follows the list before it settles.
                mTvAgeValue.setText(
                        String.valueOf(getCenteredPosition() + AGE_OFFSET));
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Next is disabled on every state change and enabled again only after an idle
                // state has stored the age, so it cannot be pressed mid-scroll.
                mBDownStep.setEnabled(false);

                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // Example with 154-pixel items: offset 2000 gives scroll position 12, centre 15
                // and age 22, and scrollToPosition(12) is then requested.
                adapter.selectPosition(getCenteredPosition());
                // refresh view
                mRvAgeList.scrollToPosition(getScrollPosition());
                // Kept as an adapter index; the age sent to ArchivesManager adds the offset back.
                savedPosition = getCenteredPosition();
                archivesManager.setAge(getCenteredPosition() + AGE_OFFSET);

                mBDownStep.setEnabled(true);
            }
        });

        // Selects from the current offset first; showAge below then moves both the list and the
        // selection to the starting age.
        adapter.selectPosition(getCenteredPosition());
        if(UserInfoManager.hasUserInfo()) {
            showAge(UserInfoManager.getAge());
        } else{
            // With no saved user info the picker starts at 25.
            showAge(25);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(savedPosition != 0){
            adapter.selectPosition(savedPosition);
        }
    }

    private void goToFirstPage() {
        // Page numbers are those the switch broadcast carries: 0 goes back, and 2 goes forward
        // from this page, which the gender page reaches as 1.
        switchPage(0);
    }

    private void goToNextPage() {
        PersonInfoActivity.logEvent("AssistantAgeNextClick", "AgeNextClick");
        switchPage(2);
    }

    private void showAge(int age) {
        // Clamps to 10..99. Age 5 becomes 10, which scrolls to index 0 and selects index 3. Age
        // 120 becomes 99, which scrolls to 89 and selects 92. Either way the seven-item window
        // stays within the 97 items.
        int position = age < 10 ? 10 : age;
        position = position > 99 ? 99 : position;
        // Subtracting three aims at the first visible slot, so that the chosen age falls in the
        // centre one.
        mRvAgeList.scrollToPosition(position - (PersonAgeAdapter.ITEMS_PER_SCREEN - 1) / 2 - AGE_OFFSET);
        adapter.selectPosition(position - AGE_OFFSET);
        mTvAgeValue.setText(String.valueOf(position));
        // What the text shows and ArchivesManager stores is the clamped age, not the argument.
        archivesManager.setAge(position);
    }

    private void setupAgeList() {
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);

        mRvAgeList.setLayoutManager(llm);
        adapter = new PersonAgeAdapter();
        mRvAgeList.setAdapter(adapter);

        mRvAgeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mTvAgeValue.setText(
                        String.valueOf(getCenteredPosition() + AGE_OFFSET));
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                mBDownStep.setEnabled(false);

                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                adapter.selectPosition(getCenteredPosition());
                // refresh view
                mRvAgeList.scrollToPosition(getScrollPosition());
                savedPosition = getCenteredPosition();
                archivesManager.setAge(getCenteredPosition() + AGE_OFFSET);

                mBDownStep.setEnabled(true);
            }
        });

        adapter.selectPosition(getCenteredPosition());
    }

    private int getCenteredPosition() {
        // Centre of the seven visible slots: the first index plus 3.
        return getScrollPosition() + (PersonAgeAdapter.ITEMS_PER_SCREEN - 1) / 2;
    }

    final int getScrollPosition() {
        // Scroll offset in pixels divided by item width, truncated, so a first item partly
        // scrolled off still counts as first.
        return (int) (mRvAgeList.computeHorizontalScrollOffset() / ((double) PersonAgeAdapter
                .getItemWidth()));
    }

    private void updateGenderImage() {
        int gender = preferences.getInt(PersonGenderFragment.GENDER_PREFS_KEY,
                PersonGenderFragment.GENDER_FEMALE);
        if (gender == PersonGenderFragment.GENDER_FEMALE) {
            mIvAgeGender.setImageResource(R.drawable.weight_setting_image_female);
        } else if (gender == PersonGenderFragment.GENDER_MALE) {
            mIvAgeGender.setImageResource(R.drawable.weight_setting_image_male);
        } else {
            mIvAgeGender.setImageResource(R.drawable.dc_figure_no_gender);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views, which are null afterwards.
        ButterKnife.unbind(this);
    }
}
