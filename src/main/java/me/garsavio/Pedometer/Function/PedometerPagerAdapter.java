/*
 * Supplies one PedometerStaticFragment per day to a ViewPager, with the page count fixed when the
 * adapter is built to StepCounterManager's past day count plus one. getItem gives each page two
 * arguments: the date string StepCounterManager returns for that position and the hideCalorie flag
 * from the constructor. Fragments are cached in five slots keyed by position modulo 5. getFragment
 * reads these slots back, so a slot holds only the fragment made most recently for any position
 * that maps to it.
 */
package me.garsavio.Pedometer.Function;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;

import me.garsavio.Pedometer.Manager.StepCounterManager;

public class PedometerPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "DEBUG-WCL: " + PedometerPagerAdapter.class.getSimpleName();

    private static final int PAGE_COUNT = 5;

    /**
     * Read once at construction; e.g. 6 past days give 7 pages.
     */
    protected int dayCount = StepCounterManager.getInstance().getPastDayCount() + 1;

    // key: pos % 5
    // value: the fragment
    public HashMap<Integer, PedometerStaticFragment> fragments = new HashMap<Integer, PedometerStaticFragment>();

    public PedometerPagerAdapter(FragmentManager fm) {
        this(fm, false);
    }

    public PedometerPagerAdapter(FragmentManager fm, boolean hideCalorie) {
        super(fm);

        this.hideCalorie = hideCalorie;
    }

    private boolean hideCalorie;
    public static final String ARG_ADAPTER_HIDE_CALORIE = "arg_adapter_hide_calorie";

    public final PedometerStaticFragment getFragment(int page) {
        // e.g. page 7 reads slot 2, which may hold the fragment made for page 2 or page 12; null
        // when that slot was never filled.
        int pagePos = page % PAGE_COUNT;
        if (fragments.containsKey(pagePos)) {
            return fragments.get(pagePos);
        } else {
            return null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int pos) {
        int pagePos = pos % PAGE_COUNT;

        PedometerStaticFragment fragment = null;
        if (fragments.containsKey(pagePos)) {
            fragment = fragments.get(pagePos);
        } else {
            fragment = new PedometerStaticFragment();
            fragments.put(pagePos, fragment);
        }

        // A cached fragment that is still added is not handed out again; a fresh one replaces it
        // in the slot.
        if (fragment.isAdded()) {
            fragment = new PedometerStaticFragment();
            fragments.put(pagePos, fragment);
        }

        String date = StepCounterManager.getInstance().getDateString(pos);

        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        bundle.putBoolean(ARG_ADAPTER_HIDE_CALORIE, this.hideCalorie);

        // Any Error from setArguments is printed, and the fragment is still returned.
        try {
            fragment.setArguments(bundle);
        } catch (Error e) {
            e.printStackTrace();
        }
        return fragment;
    }

    private void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    @Override
    public int getCount() {
        return this.dayCount;
    }
}
