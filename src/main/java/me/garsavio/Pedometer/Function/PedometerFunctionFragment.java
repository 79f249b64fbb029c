/*
 * The counter tab's page set is built once per view, opened on its last page and primed with the
 * best day on record. Live steps are held from onResume to onPause, and while held each step or
 * tab-switch broadcast runs refresh(). refresh() redraws every created day page and then checks
 * today's total against the stored best, raising the record and showing the dialog at most once a
 * day.
 */
package me.garsavio.Pedometer.Function;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

import me.garsavio.Pedometer.Base.PFragment;
import me.garsavio.Pedometer.DailyRequest.DailyRequestManager;
import me.garsavio.Pedometer.Events.EventsActivity;
import me.garsavio.Pedometer.Function.Dialog.PedometerNewRecordDialog;
import me.garsavio.Pedometer.Manager.CalendarUtils;
import me.garsavio.Pedometer.Manager.PedometerFileManager;
import me.garsavio.Pedometer.Manager.StepCounterManager;
import me.garsavio.Pedometer.RemoteViews.BroadcastManager;
import me.garsavio.base.GarsavioApp.NetworkConfig;
import me.garsavio.cypedometer.R;

/**
 * The counter tab: a page per day with step data, opened on today. While it shows, the steps come
 * live and the pages refresh; when today's steps first pass the best day on record, the new-record
 * dialog shows, once that day. The day's event shows once a day above the pages and opens the
 * events index.
 */
public class PedometerFunctionFragment extends PFragment {
    /** This tab's hold on live step updates (BroadcastManager.start/stop). */
    private static final int LIVE_STEPS_HOLDER = 1;
    /**
     * Holds the date on which the new-record dialog last showed; comparing it with today keeps the
     * dialog to one showing a day.
     */
    private static final String PREF_RECORD_DATE = "pedometer_function.new_record_date";

    private PedometerPagerAdapter mAdapter;

    /**
     * Runs for both the step-change broadcast and the tab-switch action that onResume registers.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pedometer_function, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pedometer_vp_days);
        mAdapter = new PedometerPagerAdapter(getChildFragmentManager());
        pager.setAdapter(mAdapter);
        // The last page is today's, so the pager opens there rather than on the oldest day.
        pager.setCurrentItem(mAdapter.getCount() - 1);
        // the best day on record, from the stored days
        PedometerFileManager.getInstance().computeMaxStep();
        TextView event = (TextView) view.findViewById(R.id.pedometer_tv_event);
        // markEventShown() runs right after the event is shown, so shouldShowEvent() keeps it from
        // showing again when the view is recreated.
        if (DailyRequestManager.hasTodayEvent() && DailyRequestManager.shouldShowEvent()) {
            DailyRequestManager.DailyRequest today = DailyRequestManager.getCachedEvent();
            event.setText(today.title + "\n" + today.subtitle);
            event.setVisibility(View.VISIBLE);
            event.setOnClickListener(v -> EventsActivity.start(getActivity(),
                    NetworkConfig.getInstance().getBaseUrl() + "/activity/index/"));
            DailyRequestManager.markEventShown();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hold comes first, so step results sent back after updateSteps() below are broadcast
        // and reach refreshReceiver.
        BroadcastManager.getInstance().start(LIVE_STEPS_HOLDER);
        IntentFilter filter = new IntentFilter(StepCounterManager.ACTION_STEPS_CHANGED);
        filter.addAction("activity_switch_pedometer_function");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, filter);
        // The service's resent results arrive later as broadcasts; the direct refresh() below
        // draws the stored counts now.
        StepCounterManager.getInstance().updateSteps();
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing the hold ends the live broadcasts once this tab is gone, and the receiver is
        // unregistered to match the registration in onResume.
        BroadcastManager.getInstance().stop(LIVE_STEPS_HOLDER);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

    private void refresh() {
        for (PedometerStaticFragment page : mAdapter.fragments.values()) {
            page.refresh();
        }
        int steps = StepCounterManager.getInstance().getTodaySteps();
        int best = PedometerFileManager.getMaxStep();
        // For example, with 8000 steps today and a best of 7500 the record is raised; at 7500 or
        // fewer nothing more happens.
        if (steps <= best) {
            return;
        }
        // The new best is stored before the dialog check, so the next refresh compares against it.
        PedometerFileManager.setMaxStep(steps);
        String today = CalendarUtils.formatDate(Calendar.getInstance());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A best of 0 means no earlier record, so the first counted day shows no dialog; the
        // stored date limits the dialog to one a day.
        if (best > 0 && !today.equals(prefs.getString(PREF_RECORD_DATE, null))) {
            prefs.edit().putString(PREF_RECORD_DATE, today).apply();
            new PedometerNewRecordDialog().showDialog(getActivity());
        }
    }
}
