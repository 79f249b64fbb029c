/*
 * Hosts the five-page person-info wizard. onCreate builds one fragment per page in PAGE_ constant
 * order and shows the page at mPageIndex in a single container. Pages change through a local
 * broadcast carrying the target index, or step back on a title click. Stepping back from the first
 * page sends a steps-changed broadcast and finishes. The launch intent may set a static entry
 * position that logEvent reads.
 */
package me.garsavio.Pedometer.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import java.util.ArrayList;

import me.garsavio.Pedometer.Base.PActivity;
import me.garsavio.Pedometer.Base.PFragment;
import me.garsavio.Pedometer.Base.consts.UMengUtils;
import me.garsavio.Pedometer.Controler.ActionBarController;
import me.garsavio.Pedometer.RemoteViews.BroadcastManager;
import me.garsavio.Pedometer.consts.OtherConsts;
import me.garsavio.cypedometer.R;

public class PersonInfoActivity extends PActivity {
    /**
     * These values are also indexes into mFragments, so the add order in onCreate must match them.
     */
    public static final int PAGE_GENDER = 0;
    public static final int PAGE_AGE = 1;
    public static final int PAGE_WEIGHT = 2;
    public static final int PAGE_HEIGHT = 3;
    public static final int PAGE_TARGET = 4;

    /**
     * Current page, changed by the broadcast receiver and goToPreviousPage, and read by both
     * before calling showPage.
     */
    int mPageIndex = PAGE_GENDER;

    private LocalBroadcastManager mBroadcastManager;
    private ArrayList<PFragment> mFragments;

    /**
     * Static so fragments can call logEvent without a reference to the activity. It keeps its
     * value across activity instances until an intent carrying the key replaces it.
     */
    public static int sLoginPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_person_info);
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mFragments = new ArrayList<>();
        readIntentExtras();

        setupActionBar();

        PersonGenderFragment genderFragment = new PersonGenderFragment();
        PersonAgeFragment ageFragment = new PersonAgeFragment();
        PersonWeightFragment weightFragment = new PersonWeightFragment();
        PersonHeightFragment heightFragment = new PersonHeightFragment();
        PersonTargetFragment targetFragment = new PersonTargetFragment();

        mFragments.add(genderFragment);
        mFragments.add(ageFragment);
        mFragments.add(weightFragment);
        mFragments.add(heightFragment);
        mFragments.add(targetFragment);

        showPage(mPageIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-switch requests arrive by local broadcast carrying the target index. They are only
        // received between onResume and onPause.
        mBroadcastManager.registerReceiver(mPageReceiver, new IntentFilter("intent_consts.person_info_switch_filter"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so no page switch is handled while paused.
        mBroadcastManager.unregisterReceiver(mPageReceiver);
    }

    BroadcastReceiver mPageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without the extra falls back to the gender page.
            mPageIndex = intent.getIntExtra("PersonInfoActivity.person_info_page_num_arg", PAGE_GENDER);
            showPage(mPageIndex);
        }
    };

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("k1")) {
            // Set only when the key is present. Otherwise the value from an earlier launch stays
            // in effect.
            sLoginPosition = extras.getInt("k1", -1);
        }
    }

    private void setupActionBar() {
        ActionBarController actionBarController = getActionBarController();
        actionBarController.setTitle(R.string.person_navi_title);
        actionBarController.showBackButton();
        actionBarController.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToPreviousPage();
            }
        });
    }

    private void goToPreviousPage() {
        // From the gender page the index becomes -1, which takes the finish branch instead of
        // indexing mFragments.
        mPageIndex--;
        if (mPageIndex < PAGE_GENDER) {
            Intent intent = new Intent("me.garsavio.Pedometer.STEP_COUNTER_STEPS_CHANGED");
            BroadcastManager.getInstance().sendBroadcast(intent);
            finish();
        } else  {
            showPage(mPageIndex);
        }

    }

    final void showPage(int pageIndex) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace swaps out whatever page is in the container. An index outside 0 to 4 makes the
        // list lookup throw.
        transaction.replace(R.id.pedometer_fl_container, mFragments.get(pageIndex)).commit();
    }

    public static void logEvent(String alternateEvent, String event) {
        // Launches from the alternate position log both event names, while all other launches log
        // only the second.
        if (sLoginPosition == OtherConsts.LoginPosition.ALTERNATE) {
            UMengUtils.logEvent(alternateEvent);
        }
        UMengUtils.logEvent(event);
    }
}
