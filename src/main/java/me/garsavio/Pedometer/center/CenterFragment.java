/*
 * Drives a data screen made of a pager of step or sleep charts by day, week or month, a four-row
 * summary of the selected slot, a profile panel and an ad banner. onViewCreated binds views, takes
 * the step and sleep data processes, fills the profile panel and calls initData. initData pairs
 * sleep pages with step pages from the newest end so both lists share page indices, then selectTab
 * and selectPeriod choose the lists the CenterAdapter shows. Chart taps arrive through
 * onCurIndexChanged and page swipes through the pager listener; both feed updateChartValues, which
 * rebuilds the summary rows. While the fragment is resumed, two local broadcasts refresh the
 * profile and patch today's totals in place.
 */
package me.garsavio.Pedometer.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelbedex.sdk.ad.AdSdk;
import com.pelbedex.sdk.ad.AdStatusListener;
import com.pelbedex.sdk.ad.data.AdClickAnimType;
import com.pelbedex.sdk.ad.data.AdReceiveState;
import com.pelbedex.sdk.ad.data.AdShowState;
import com.pelbedex.sdk.ad.manager.AdManager;
import com.pelbedex.sdk.ad.view.AdBannerView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Collections;

import me.garsavio.Assistant.db.ArchivesManager;
import me.garsavio.GarsavioDoctor.Utility.SNSUtils.WXSharePlatform;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.Pedometer.Account.User;
import me.garsavio.Pedometer.Account.WechatAccountUtils;
import me.garsavio.Pedometer.Base.PFragment;
import me.garsavio.Pedometer.Base.consts.UMengUtils;
import me.garsavio.Pedometer.Manager.SleepManager;
import me.garsavio.Pedometer.Manager.StepCounterManager;
import me.garsavio.Pedometer.Manager.UserInfoManager;
import me.garsavio.Pedometer.ToastHelper;
import me.garsavio.Pedometer.Widget.StepChartView;
import me.garsavio.Pedometer.consts.OtherConsts;
import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.annotation.ContentView;

@ContentView(id = R.layout.fragment_center)
public class CenterFragment extends PFragment implements AdStatusListener, StepChartView.CurIndexCallback {
    /**
     * Period codes, also passed to CenterAdapter as its type. The tag of each period header view
     * must parse to one of these for CursorOnClickListener.
     */
    public static final int PERIOD_DAY = 0;
    public static final int PERIOD_WEEK = 1;
    public static final int PERIOD_MONTH = 2;

    /**
     * Tab codes stored in dataType: 0 puts the step row first in the summary, 1 the sleep row.
     */
    public static final int TAB_STEP = 0;
    public static final int TAB_SLEEP = 1;
    /**
     * pageIndex is the pager page the summary reads from, periodType the current PERIOD_* value,
     * and selectedItem the slot within that page's int[] that is highlighted.
     */
    int pageIndex;
    int periodType;
    int selectedItem;
    CenterAdapter adapter;
    private AdManager adManager;


    /**
     * Content for one summary row (drawable id, caption, formatted value), built by buildDataItems
     * and applied by bindDataItems.
     */
    public static class DataItem {
        private final int iconRes;
        private final String title;
        private final String value;

        public DataItem(int iconRes, String title, String value) {
            this.iconRes = iconRes;
            this.title = title;
            this.value = value;
        }

        public final int getIconRes() {
            return iconRes;
        }

        public final String getTitle() {
            return title;
        }

        public final String getValue() {
            return value;
        }
    }

    /**
     * One instance is shared by the day, week and month headers, and the clicked view's tag text
     * decides the period. A tag that isn't an integer string throws NumberFormatException, and a
     * missing tag throws NullPointerException.
     */
    private class CursorOnClickListener implements View.OnClickListener {
        private CursorOnClickListener() {
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            int periodType = Integer.valueOf(v.getTag().toString()).intValue();
            // The field is set before selectPeriod because later page and slot callbacks read
            // periodType to choose which lists to index.
            CenterFragment.this.periodType = periodType;
            CenterFragment.this.selectPeriod(periodType);
            CenterFragment.this.trackPeriodView(periodType);
        }
    }

    private static final String LOG_TAG = ("DEBUG-WCL: " + CenterFragment.class.getSimpleName());
    private static final int WEEK_LENGTH = 7;
    /**
     * Holds the daily-data key of the day the history was last reloaded; ActivitySwitchReceiver
     * compares against it to notice a new day.
     */
    private static final String TODAY_DATE_PREFS_KEY = "center_fragment.toady_date_prefs";
    /**
     * Views from here through closeImage are assigned by ButterKnife.bind in onViewCreated and are
     * null before it runs.
     */
    @Bind({R.id.center_rl_date_1})
    RelativeLayout mRlPeriodDay;
    @Bind({R.id.center_rl_date_2})
    RelativeLayout mRlPeriodWeek;
    @Bind({R.id.center_rl_date_3})
    RelativeLayout mRlPeriodMonth;
    @Bind({R.id.center_iv_date_selected_1})
    ImageView mIvSelectedDay;
    @Bind({R.id.center_iv_date_selected_2})
    ImageView mIvSelectedWeek;
    @Bind({R.id.center_iv_date_selected_3})
    ImageView mIvSelectedMonth;
    @Bind({R.id.center_tv_date_1})
    TextView mTvDay;
    @Bind({R.id.center_tv_date_2})
    TextView mTvWeek;
    @Bind({R.id.center_tv_date_3})
    TextView mTvMonth;
    @Bind({R.id.center_vp_chart})
    ViewPager mVpContainer;
    @Bind({R.id.center_iv_person_gender})
    ImageView mIvPersonGender;
    @Bind({R.id.center_tv_person_name})
    TextView mTvPersonName;
    @Bind({R.id.center_iv_person_gender_icon})
    ImageView mIvPersonGenderIcon;
    @Bind({R.id.center_tv_person_weight})
    TextView mTvPersonWeight;
    @Bind({R.id.center_tv_person_height})
    TextView mTvPersonHeight;
    @Bind({R.id.center_rl_person_info_layout})
    RelativeLayout mRlPersonInfo;
    @Bind({R.id.center_rl_login_info})
    RelativeLayout mRlLoginInfo;
    @Bind({R.id.center_rl_logout_info})
    RelativeLayout mRlLogoutInfo;
    @Bind({R.id.center_tv_no_info_text})
    TextView mNoInfoText;
    @Bind({R.id.center_tv_no_data})
    TextView mTvNoChartData;
    @Bind({R.id.center_tab_step})
    TextView mTabStep;
    @Bind({R.id.center_tab_sleep})
    TextView mTabSleep;
    @Bind({R.id.center_iv_data_type_1})
    ImageView mIvDataType1;
    @Bind({R.id.center_tv_data_desc_1})
    TextView mTvDataDesc1;
    @Bind({R.id.center_tv_data_content_1})
    TextView mTvDataContent1;
    @Bind({R.id.center_iv_data_type_2})
    ImageView mIvDataType2;
    @Bind({R.id.center_tv_data_desc_2})
    TextView mTvDataDesc2;
    @Bind({R.id.center_tv_data_content_2})
    TextView mTvDataContent2;
    @Bind({R.id.center_iv_data_type_3})
    ImageView mIvDataType3;
    @Bind({R.id.center_tv_data_desc_3})
    TextView mTvDataDesc3;
    @Bind({R.id.center_tv_data_content_3})
    TextView mTvDataContent3;
    @Bind({R.id.center_iv_data_type_4})
    ImageView mIvDataType4;
    @Bind({R.id.center_tv_data_desc_4})
    TextView mTvDataDesc4;
    @Bind({R.id.center_tv_data_content_4})
    TextView mTvDataContent4;
    @Bind({R.id.center_fl_info_setting})
    FrameLayout mFlInfoSetting;
    @Bind({R.id.center_v_line_1})
    View mVLine1;
    @Bind({R.id.center_v_line_2})
    View mVLine2;
    @Bind({R.id.placeholder})
    View mPlaceHolder;
    @Bind({R.id.ad_view})
    AdBannerView mBanner;
    @Bind({R.id.ad_layout})
    View mAdLayout;
    @Bind({R.id.ad_close_button})
    ImageView closeImage;
    /**
     * Parallel row lists: index i of each list is one summary row (icon, caption, value), built by
     * initDataViews in row order 1 to 4.
     */
    private ArrayList<ImageView> dataTypeIcons;
    private ArrayList<TextView> dataDescViews;
    private ArrayList<TextView> dataContentViews;
    /**
     * One label list per chart page. selectPeriod takes their size as the page count when it sets
     * pageIndex.
     */
    private ArrayList<ArrayList<String>> dayLabels;
    private ArrayList<ArrayList<String>> weekLabels;
    private ArrayList<ArrayList<String>> monthLabels;
    /**
     * TAB_STEP or TAB_SLEEP, set by selectTab; it decides the row order in buildDataItems and the
     * events trackPeriodView logs.
     */
    private int dataType;
    /**
     * Values shown in the summary, overwritten together by updateChartValues.
     */
    private int stepCount = 0;
    private float distance = 0.0f;
    private int calories = 0;
    private int sleepMinutes = 0;
    private LocalBroadcastManager broadcastManager;
    /**
     * currentProcess is stepProcess or sleepProcess according to the tab, and here it only
     * supplies getTodayIndex.
     */
    StepDataProcess stepProcess;
    private SleepDataProcess sleepProcess;
    private CoreDataProcess currentProcess;
    /**
     * Each element is one chart page: an int[] of slot values plus its labels, with the newest
     * page last. After buildChartPairs, each sleep list has exactly as many pages as its step
     * list, so one page index works in both.
     */
    ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> stepDayData;
    ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> stepWeekData;
    ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> stepMonthData;
    ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> sleepDayData;
    ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> sleepWeekData;
    ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> sleepMonthData;
    /**
     * The lists the pager shows; they are the step or sleep list objects themselves, so in-place
     * changes to those lists are seen here too.
     */
    ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> currentDayData;
    private ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> currentWeekData;
    private ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> currentMonthData;
    /**
     * Step and sleep arrays for the same page plus the step labels, the intermediate result
     * buildChartPairs turns into the aligned sleep lists.
     */
    private ArrayList<Pair<Pair<int[], int[]>, ArrayList<Pair<String, String>>>> combinedDayData;
    private ArrayList<Pair<Pair<int[], int[]>, ArrayList<Pair<String, String>>>> combinedWeekData;
    private ArrayList<Pair<Pair<int[], int[]>, ArrayList<Pair<String, String>>>> combinedMonthData;


    /**
     * Created once per fragment so that the same instances can be registered in onResume and
     * unregistered in onPause.
     */
    final BroadcastReceiver personInfoReceiver;
    final BroadcastReceiver activityReceiver;


    public CenterFragment() {
        this.stepCount = 0;
        this.distance = 0.0f;
        this.calories = 0;
        this.sleepMinutes = 0;
        this.personInfoReceiver = new PersonInfoReceiver();
        this.activityReceiver = new ActivitySwitchReceiver();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bind first, because every step below touches bound views.
        ButterKnife.bind((Object) this, view);
        this.stepProcess = StepDataProcess.getStepData();
        // When the step process reports its load as over, refreshData re-reads the data and
        // rebuilds the screen.
        this.stepProcess.setLoadOverCallback(this.loadOverCallback);
        this.sleepProcess = SleepDataProcess.getInstance();
        this.broadcastManager = LocalBroadcastManager.getInstance(GarsavioApp.getInstance());
        this.mRlPersonInfo.setClickable(true);
        updateUserInfo();
        // initData has to run before the arguments are applied, because selectSleepTab needs the
        // lists it builds.
        initData();
        Bundle args = getArguments();
        if (args != null) {
            if (args.getBoolean("arg_hide_info_settings", false)) {
                hideInfoSettings();
            }
            // getInt returns 0 (TAB_STEP) when the key is absent, so only an explicit TAB_SLEEP
            // changes the tab that initData already chose.
            if (args.getInt("arg_selected_data_type") == TAB_SLEEP) {
                selectSleepTab();
            }
        }
        initAd();
    }

    /**
     * Starts the banner ad and registers this fragment with AdSdk, so onShowAdSuccess can reveal
     * the close button. The manager is stopped in onStop.
     */
    private void initAd() {
        this.adManager = new AdManager(getActivity());
        this.adManager.addAdNeeder(this.mBanner);
        this.adManager.setDownloadInterval(0);
        AdSdk.setAdClickAnimType(AdClickAnimType.anim_none);
        AdSdk.addAdStatusListener(this);
        this.adManager.start();
    }

    private static Resources appResources() {
        return GarsavioApp.getInstance().getResources();
    }

    /**
     * Runs on the step process's load-over callback. Since initData always ends in
     * selectTab(TAB_STEP), a refresh puts the screen back on the step tab and the day period.
     */
    private void refreshData() {
        updateUserInfo();
        initData();
    }

    private void hideInfoSettings() {
        this.mFlInfoSetting.setVisibility(View.GONE);
        this.mVLine1.setVisibility(View.GONE);
        this.mVLine2.setVisibility(View.GONE);
    }

    private StepDataProcess.LoadOverCallback loadOverCallback = () -> refreshData();

    /**
     * Reads all history from both processes, aligns sleep pages with step pages, shows the step
     * tab by day and sets the tab click listeners. Each setOnClickListener replaces the earlier
     * one, so repeated calls do not stack listeners.
     */
    final void initData() {
        this.stepDayData = this.stepProcess.getWeekData();
        this.stepMonthData = this.stepProcess.getMonthlyData();
        this.stepWeekData = this.stepProcess.getGroupedData();
        this.dayLabels = this.stepProcess.getDayLabels();
        this.weekLabels = this.stepProcess.getGroupRangeLabels();
        this.monthLabels = this.stepProcess.getMonthlyLabels();
        this.sleepDayData = this.sleepProcess.getWeekData();
        this.sleepMonthData = this.sleepProcess.getMonthlyData();
        this.sleepWeekData = this.sleepProcess.getGroupedData();

        // Pair step and sleep entries from the newest end; missing sleep entries are zero-filled
        this.combinedDayData = new ArrayList();
        // Reversing puts the newest page at index 0 in both lists, so index i pairs the pages that
        // are i steps back from the newest. Example: 5 step pages and 3 sleep pages give 5
        // combined pages whose 2 oldest carry zero arrays; sleep pages beyond the step count are
        // dropped.
        Collections.reverse(this.stepDayData);
        Collections.reverse(this.sleepDayData);
        int index = 0;
        while (index < this.stepDayData.size()) {
            Pair<Pair<int[], int[]>, ArrayList<Pair<String, String>>> item;
            Pair<int[], ArrayList<Pair<String, String>>> stepPair = this.stepDayData.get(index);
            if (index < this.sleepDayData.size()) {
                Pair<int[], ArrayList<Pair<String, String>>> sleepPair = this.sleepDayData.get(index);
                // Labels always come from the step page.
                item = Pair.create(Pair.create(stepPair.first, sleepPair.first), stepPair.second);
            } else {
                item = Pair.create(Pair.create(stepPair.first, createZeroArray()), stepPair.second);
            }
            this.combinedDayData.add(item);
            index++;
        }
        // Reverse back so the fields are oldest-first again and the combined list follows the same
        // order.
        Collections.reverse(this.stepDayData);
        Collections.reverse(this.sleepDayData);
        Collections.reverse(this.combinedDayData);
        // Week and month pages are aligned the same way, newest to newest.
        this.combinedWeekData = new ArrayList();
        Collections.reverse(this.stepWeekData);
        Collections.reverse(this.sleepWeekData);
        index = 0;
        while (true) {
            if (index >= this.stepWeekData.size()) {
                break;
            }
            Pair<int[], ArrayList<Pair<String, String>>> stepPair = this.stepWeekData.get(index);
            if (index < this.sleepWeekData.size()) {
                Pair<int[], ArrayList<Pair<String, String>>> sleepPair = this.sleepWeekData.get(index);
                this.combinedWeekData.add(Pair.create(Pair.create(stepPair.first, sleepPair.first), stepPair.second));
            } else {
                this.combinedWeekData.add(Pair.create(Pair.create(stepPair.first, createZeroArray()), stepPair.second));
            }
            index++;
        }
        Collections.reverse(this.stepWeekData);
        Collections.reverse(this.sleepWeekData);
        Collections.reverse(this.combinedWeekData);
        this.combinedMonthData = new ArrayList();
        Collections.reverse(this.stepMonthData);
        Collections.reverse(this.sleepMonthData);
        index = 0;
        while (true) {
            if (index >= this.stepMonthData.size()) {
                break;
            }
            Pair<int[], ArrayList<Pair<String, String>>> stepPair = this.stepMonthData.get(index);
            if (index < this.sleepMonthData.size()) {
                Pair<int[], ArrayList<Pair<String, String>>> sleepPair = this.sleepMonthData.get(index);
                this.combinedMonthData.add(Pair.create(Pair.create(stepPair.first, sleepPair.first), stepPair.second));
            } else {
                this.combinedMonthData.add(Pair.create(Pair.create(stepPair.first, createZeroArray()), stepPair.second));
            }
            index++;
        }
        Collections.reverse(this.stepMonthData);
        Collections.reverse(this.sleepMonthData);
        Collections.reverse(this.combinedMonthData);
        // Replaces the sleep lists with the aligned ones so that any step page index is also valid
        // in the sleep list.
        buildChartPairs();
        // Every call lands on the step tab, whatever tab was shown before.
        selectTab(TAB_STEP);
        this.mTabStep.setOnClickListener((v)->{
            NBSEventTrace.onClickEvent(v);
            selectStepTab();
        });
        this.mTabSleep.setOnClickListener((v)->{
            NBSEventTrace.onClickEvent(v);
            selectSleepTab();
        });
    }

    private void selectStepTab() {
        selectTab(TAB_STEP);
    }

    private void selectSleepTab() {
        selectTab(TAB_SLEEP);
    }

    /**
     * Switches the pager to step or sleep history and always starts at the day period. The chosen
     * tab view is disabled as the selected marker. A type other than the two tab codes leaves the
     * current lists as they were, which is null before the first valid call.
     */
    final void selectTab(int type) {
        this.periodType = PERIOD_DAY;
        this.dataType = type;
        this.mTabSleep.setEnabled(true);
        this.mTabStep.setEnabled(true);
        switch (type) {
            case TAB_STEP:
                UMengUtils.logEvent("CenterClickStepTab");
                this.mTabStep.setEnabled(false);
                this.currentDayData = this.stepDayData;
                this.currentWeekData = this.stepWeekData;
                this.currentMonthData = this.stepMonthData;
                this.currentProcess = this.stepProcess;
                break;
            case TAB_SLEEP:
                UMengUtils.logEvent("CenterClickSleepTab");
                this.mTabSleep.setEnabled(false);
                this.currentDayData = this.sleepDayData;
                this.currentWeekData = this.sleepWeekData;
                this.currentMonthData = this.sleepMonthData;
                this.currentProcess = this.sleepProcess;
                break;
        }
        // Rebuilds the rows, the period listeners and the adapter before selectPeriod, which needs
        // adapter to exist.
        this.mTvNoChartData.setVisibility(View.GONE);
        initDataViews();
        bindPeriodClicks();
        setupAdapter(LayoutInflater.from(GarsavioApp.getInstance()));
        selectPeriod(this.periodType);
    }

    /**
     * Re-reads the step lists and every label list, without aligning them or refreshing any view.
     */
    private void loadStepData() {
        this.stepDayData = this.stepProcess.getWeekData();
        this.stepMonthData = this.stepProcess.getMonthlyData();
        this.stepWeekData = this.stepProcess.getGroupedData();
        this.dayLabels = this.stepProcess.getDayLabels();
        this.weekLabels = this.stepProcess.getGroupRangeLabels();
        this.monthLabels = this.stepProcess.getMonthlyLabels();
    }

    /**
     * Re-reads the raw sleep lists, which then no longer match the step page count set by
     * buildChartPairs.
     */
    private void loadSleepData() {
        this.sleepDayData = this.sleepProcess.getWeekData();
        this.sleepMonthData = this.sleepProcess.getMonthlyData();
        this.sleepWeekData = this.sleepProcess.getGroupedData();
    }

    /**
     * Re-reads both processes and rebuilds the combined lists the same way initData does. It does
     * not call buildChartPairs, so the sleep lists keep their own lengths, and no view is
     * refreshed.
     */
    private void reloadData() {
        this.stepDayData = this.stepProcess.getWeekData();
        this.stepMonthData = this.stepProcess.getMonthlyData();
        this.stepWeekData = this.stepProcess.getGroupedData();
        this.dayLabels = this.stepProcess.getDayLabels();
        this.weekLabels = this.stepProcess.getGroupRangeLabels();
        this.monthLabels = this.stepProcess.getMonthlyLabels();
        this.sleepDayData = this.sleepProcess.getWeekData();
        this.sleepMonthData = this.sleepProcess.getMonthlyData();
        this.sleepWeekData = this.sleepProcess.getGroupedData();

        this.combinedDayData = new ArrayList();
        Collections.reverse(this.stepDayData);
        Collections.reverse(this.sleepDayData);
        int index = 0;
        while (index < this.stepDayData.size()) {
            Pair<Pair<int[], int[]>, ArrayList<Pair<String, String>>> item;
            Pair<int[], ArrayList<Pair<String, String>>> stepPair = this.stepDayData.get(index);
            if (index < this.sleepDayData.size()) {
                Pair<int[], ArrayList<Pair<String, String>>> sleepPair = this.sleepDayData.get(index);
                item = Pair.create(Pair.create(stepPair.first, sleepPair.first), stepPair.second);

            } else {
                item = Pair.create(Pair.create(stepPair.first, createZeroArray()), stepPair.second);
            }
            this.combinedDayData.add(item);
            index++;
        }
        Collections.reverse(this.stepDayData);
        Collections.reverse(this.sleepDayData);
        Collections.reverse(this.combinedDayData);
        this.combinedWeekData = new ArrayList();
        Collections.reverse(this.stepWeekData);
        Collections.reverse(this.sleepWeekData);
        index = 0;
        while (true) {
            if (index >= this.stepWeekData.size()) {
                break;
            }
            Pair<int[], ArrayList<Pair<String, String>>> stepPair = this.stepWeekData.get(index);
            if (index < this.sleepWeekData.size()) {
                Pair<int[], ArrayList<Pair<String, String>>> sleepPair = this.sleepWeekData.get(index);
                this.combinedWeekData.add(Pair.create(Pair.create(stepPair.first, sleepPair.first), stepPair.second));
            } else {
                this.combinedWeekData.add(Pair.create(Pair.create(stepPair.first, createZeroArray()), stepPair.second));
            }
            index++;
        }
        Collections.reverse(this.stepWeekData);
        Collections.reverse(this.sleepWeekData);
        Collections.reverse(this.combinedWeekData);
        this.combinedMonthData = new ArrayList();
        Collections.reverse(this.stepMonthData);
        Collections.reverse(this.sleepMonthData);
        index = 0;
        while (true) {
            if (index >= this.stepMonthData.size()) {
                break;
            }
            Pair<int[], ArrayList<Pair<String, String>>> stepPair = this.stepMonthData.get(index);
            if (index < this.sleepMonthData.size()) {
                Pair<int[], ArrayList<Pair<String, String>>> sleepPair = this.sleepMonthData.get(index);
                this.combinedMonthData.add(Pair.create(Pair.create(stepPair.first, sleepPair.first), stepPair.second));
            } else {
                this.combinedMonthData.add(Pair.create(Pair.create(stepPair.first, createZeroArray()), stepPair.second));
            }
            index++;
        }
        Collections.reverse(this.stepMonthData);
        Collections.reverse(this.sleepMonthData);
        Collections.reverse(this.combinedMonthData);
    }

    // Rebuilds the sleep lists from the combined lists so they line up with the step pages
    private void buildChartPairs() {
        ArrayList sleepDay = new ArrayList();
        ArrayList sleepWeek = new ArrayList();
        ArrayList sleepMonth = new ArrayList();
        for (int i = 0; i < this.combinedDayData.size(); i++) {
            // Each entry keeps the combined sleep array, possibly a zero array, together with the
            // step page's labels.
            sleepDay.add(Pair.create(((Pair) this.combinedDayData.get(i).first).second, this.combinedDayData.get(i).second));
        }
        for (int i = 0; i < this.combinedWeekData.size(); i++) {
            sleepWeek.add(Pair.create(((Pair) this.combinedWeekData.get(i).first).second, this.combinedWeekData.get(i).second));
        }
        for (int i = 0; i < this.combinedMonthData.size(); i++) {
            sleepMonth.add(Pair.create(((Pair) this.combinedMonthData.get(i).first).second, this.combinedMonthData.get(i).second));
        }
        this.sleepDayData = sleepDay;
        this.sleepWeekData = sleepWeek;
        this.sleepMonthData = sleepMonth;
    }

    /**
     * Seven zero slots, used as the sleep page when a step page has no sleep page of the same age.
     */
    private static int[] createZeroArray() {
        int[] emptyData = new int[7];
        for (int i = 0; i < 7; i++) {
            emptyData[i] = 0;
        }
        return emptyData;
    }

    /**
     * The same view rebuild as the tail of selectTab, without changing the tab, the lists or the
     * period.
     */
    private void setupChart() {
        this.mTvNoChartData.setVisibility(View.GONE);
        initDataViews();
        bindPeriodClicks();
        setupAdapter(LayoutInflater.from(GarsavioApp.getInstance()));
    }

    /**
     * Rebuilds the row lists in screen order, then fills them from the current summary values.
     */
    private void initDataViews() {
        this.dataTypeIcons = new ArrayList();
        this.dataDescViews = new ArrayList();
        this.dataContentViews = new ArrayList();
        this.dataTypeIcons.add(this.mIvDataType1);
        this.dataDescViews.add(this.mTvDataDesc1);
        this.dataContentViews.add(this.mTvDataContent1);
        this.dataTypeIcons.add(this.mIvDataType2);
        this.dataDescViews.add(this.mTvDataDesc2);
        this.dataContentViews.add(this.mTvDataContent2);

        this.dataTypeIcons.add(this.mIvDataType3);
        this.dataDescViews.add(this.mTvDataDesc3);
        this.dataContentViews.add(this.mTvDataContent3);

        this.dataTypeIcons.add(this.mIvDataType4);
        this.dataDescViews.add(this.mTvDataDesc4);
        this.dataContentViews.add(this.mTvDataContent4);
        bindDataItems(buildDataItems());
    }

    /**
     * Fills rows by position: a fifth item would run past the four-row lists, and an empty item
     * list leaves the rows as they were.
     */
    private void bindDataItems(ArrayList<DataItem> dataItems) {
        for (int i = 0; i < dataItems.size(); i++) {
            ((ImageView) this.dataTypeIcons.get(i)).setImageResource(((DataItem) dataItems.get(i)).getIconRes());
            ((TextView) this.dataDescViews.get(i)).setText(((DataItem) dataItems.get(i)).getTitle());
            ((TextView) this.dataContentViews.get(i)).setText(((DataItem) dataItems.get(i)).getValue());
        }
    }

    /**
     * Replaces today's slot on the newest day page with the live count and adds the difference to
     * the last slot of the newest week and month pages. Example: stored 3000, live 3500, newest
     * week slot 20000 gives a day slot of 3500 and a week slot of 20500. The arrays are changed in
     * place, so lists holding the same arrays, such as combinedDayData, see the change too.
     */
    private void updateStepToday() {
        Pair<int[], ArrayList<Pair<String, String>>> dayPair = (Pair) this.stepDayData.get(this.stepDayData.size() - 1);
        int[] dayData = dayPair.first;
        ArrayList<Pair<String, String>> dayEach = dayPair.second;
        int oldTodaySteps = dayData[this.stepProcess.getTodayIndex()];
        dayData[this.stepProcess.getTodayIndex()] = StepCounterManager.getInstance().getTodaySteps();
        this.stepDayData.set(this.stepDayData.size() - 1, Pair.create(dayData, dayEach));
        // The difference uses the value read before the write, so a live count below the stored
        // one subtracts from the week and month totals.
        int stepsOfToday = dayData[this.stepProcess.getTodayIndex()] - oldTodaySteps;
        Pair<int[], ArrayList<Pair<String, String>>> weekPair = (Pair) this.stepWeekData.get(this.stepWeekData.size() - 1);
        int[] weekData = weekPair.first;
        ArrayList<Pair<String, String>> weekEach = weekPair.second;
        int weekIndex = weekData.length - 1;
        weekData[weekIndex] = weekData[weekIndex] + stepsOfToday;
        this.stepWeekData.set(this.stepWeekData.size() - 1, Pair.create(weekData, weekEach));
        Pair<int[], ArrayList<Pair<String, String>>> monthPair = (Pair) this.stepMonthData.get(this.stepMonthData.size() - 1);
        int[] monthData = monthPair.first;
        ArrayList<Pair<String, String>> monthEach = monthPair.second;
        int monthIndex = monthData.length - 1;
        monthData[monthIndex] = monthData[monthIndex] + stepsOfToday;
        this.stepMonthData.set(this.stepMonthData.size() - 1, Pair.create(monthData, monthEach));
    }

    /**
     * The same patch for sleep minutes. The sleep lists are the aligned ones from buildChartPairs,
     * so today's slot may sit in a zero array made for a missing page.
     */
    private void updateSleepToday() {
        Pair<int[], ArrayList<Pair<String, String>>> dayPair = (Pair) this.sleepDayData.get(this.sleepDayData.size() - 1);
        int[] dayData = dayPair.first;
        ArrayList<Pair<String, String>> dayEach = dayPair.second;
        int oldTodaySleep = dayData[this.sleepProcess.getTodayIndex()];
        dayData[this.sleepProcess.getTodayIndex()] = SleepManager.getInstance().getTodaySleepMinutes();
        this.sleepDayData.set(this.sleepDayData.size() - 1, Pair.create(dayData, dayEach));

        int sleepOfToday = dayData[this.sleepProcess.getTodayIndex()] - oldTodaySleep;
        Pair<int[], ArrayList<Pair<String, String>>> weekPair = (Pair) this.sleepWeekData.get(this.sleepWeekData.size() - 1);
        int[] weekData = weekPair.first;
        ArrayList<Pair<String, String>> weekEach = weekPair.second;
        int weekIndex = weekData.length - 1;
        weekData[weekIndex] = weekData[weekIndex] + sleepOfToday;
        this.sleepWeekData.set(this.sleepWeekData.size() - 1, Pair.create(weekData, weekEach));

        Pair<int[], ArrayList<Pair<String, String>>> monthPair = (Pair) this.sleepMonthData.get(this.sleepMonthData.size() - 1);
        int[] monthData = monthPair.first;
        ArrayList<Pair<String, String>> monthEach = monthPair.second;
        int monthIndex = monthData.length - 1;
        monthData[monthIndex] = monthData[monthIndex] + sleepOfToday;
        this.sleepMonthData.set(this.sleepMonthData.size() - 1, Pair.create(monthData, monthEach));
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserInfo();
        // Registered on each resume and removed on each pause.
        this.broadcastManager.registerReceiver(this.personInfoReceiver, new IntentFilter("person_info_update_filter"));
        // activity_switch_center triggers ActivitySwitchReceiver, which patches today's totals and
        // redraws the pager.
        this.broadcastManager.registerReceiver(this.activityReceiver, new IntentFilter("activity_switch_center"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with adManager.start in initAd.
        this.adManager.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.broadcastManager.unregisterReceiver(this.personInfoReceiver);
        this.broadcastManager.unregisterReceiver(this.activityReceiver);
    }

    /**
     * Chooses one of four profile states, checked in this order: WeChat timeline unsupported,
     * WeChat account inactive, logged in without a profile, logged in with a profile. Each call
     * replaces the panel's click listener, so the latest state decides what a tap does.
     */
    final void updateUserInfo() {
        boolean weChatActive = User.getInstance().isWxAccountActive();
        boolean hasUserInfo = UserInfoManager.hasUserInfo();

        // No usable WeChat app: show the logged-out panel and a toast on tap.
        if (!WXSharePlatform.isTimelineSupported(GarsavioApp.getInstance())) {
            this.mIvPersonGender.setImageResource(R.drawable.dc_figure_no_gender);
            this.mNoInfoText.setText(GarsavioApp.getInstance().getResources().getString(R.string.person_no_login_prompt));
            this.mRlLoginInfo.setVisibility(View.INVISIBLE);
            this.mRlLogoutInfo.setVisibility(View.VISIBLE);
            this.mRlPersonInfo.setOnClickListener((v)->{
                NBSEventTrace.onClickEvent(v);
                showNoWeixinToast();
            });
        } else if (!weChatActive) {
            this.mIvPersonGender.setImageResource(R.drawable.dc_figure_no_gender);
            this.mNoInfoText.setText(GarsavioApp.getInstance().getResources().getString(R.string.person_no_login_prompt));
            this.mRlLoginInfo.setVisibility(View.INVISIBLE);
            this.mRlLogoutInfo.setVisibility(View.VISIBLE);
            this.mRlPersonInfo.setOnClickListener((v)->{
                NBSEventTrace.onClickEvent(v);
                promptLogin();
            });
            UMengUtils.logEvent("LoginFromCenter");
        } else if (!hasUserInfo) {
            this.mNoInfoText.setText(GarsavioApp.getInstance().getResources().getString(R.string.person_login_no_info));
            this.mRlLoginInfo.setVisibility(View.VISIBLE);
            this.mRlLogoutInfo.setVisibility(View.INVISIBLE);
            this.mRlPersonInfo.setOnClickListener((v)->{
                NBSEventTrace.onClickEvent(v);
                openArchivesFirst();
            });
        } else {
            this.mRlLoginInfo.setVisibility(View.VISIBLE);
            this.mRlLogoutInfo.setVisibility(View.INVISIBLE);
            this.mRlPersonInfo.setOnClickListener((v)->{
                NBSEventTrace.onClickEvent(v);
                openArchivesSecond();
            });
            updatePersonDetails();
        }
    }

    private static void showNoWeixinToast() {
        ToastHelper.getInstance().showText(GarsavioApp.getInstance().getResources().getString(R.string.no_weixin_app));
    }

    private void promptLogin() {
        gotoLogin();
    }

    private void openArchivesFirst() {
        ArchivesManager.getInstance().loadArchives(getActivity(), OtherConsts.LoginPosition.UNSET);
    }

    private void openArchivesSecond() {
        ArchivesManager.getInstance().loadArchives(getActivity(), OtherConsts.LoginPosition.UNSET);
    }

    /**
     * Once binding completes, the callback refreshes the profile panel.
     */
    public void gotoLogin() {
        WechatAccountUtils.bindWechat(() -> {
          updateUserInfo();
        },getActivity());
    }

    /**
     * Builds a new adapter for the current period and tab, shows its last (newest) page, and fills
     * the summary from today's slot. Any period code other than week or month is treated as day.
     */
    private void setupAdapter(LayoutInflater inflater) {
        switch (this.periodType) {
            case 0:
                this.adapter = new CenterAdapter(inflater, this.currentDayData, this, 0, this.dayLabels, this.dataType);
                break;
            case 1:
                this.adapter = new CenterAdapter(inflater, this.currentWeekData, this, 1, this.weekLabels, this.dataType);
                break;
            case 2:
                this.adapter = new CenterAdapter(inflater, this.currentMonthData, this, 2, this.monthLabels, this.dataType);
                break;
            default:
                this.adapter = new CenterAdapter(inflater, this.currentDayData, this, 0, this.dayLabels, this.dataType);
                break;
        }
        this.mVpContainer.setAdapter(this.adapter);
        this.mVpContainer.setCurrentItem(this.adapter.getCount() - 1);
        int pos = this.mVpContainer.getCurrentItem();
        // The summary reads day data here, at today's slot, even when periodType is week or month;
        // selectTab has already reset it to day before calling this.
        if (!(this.currentDayData == null || this.currentDayData.size() == 0)) {
            updateChartValues(this.stepDayData.get(pos).first[this.currentProcess.getTodayIndex()], this.sleepDayData.get(pos).first[this.currentProcess.getTodayIndex()]);
        }
        this.adapter.setSelectedPosition(this.currentProcess.getTodayIndex());
        // Cleared first so the new listener doesn't run alongside one from an earlier adapter.
        this.mVpContainer.clearOnPageChangeListeners();
        this.mVpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int postion) {
                StepChartView v;
                // Remembered so onCurIndexChanged reads the page the user is on.
                CenterFragment.this.pageIndex = postion;
                if (CenterFragment.this.periodType == CenterFragment.PERIOD_DAY) {
                    int maxIndex = CenterFragment.this.stepProcess.getTodayIndex();
                    // On today's page, no day after today can stay selected
                    if (postion == CenterFragment.this.currentDayData.size() - 1 && CenterFragment.this.selectedItem > maxIndex) {
                        // Example: todayIndex 3 with selectedItem 5 carried over from an older
                        // page becomes 3.
                        CenterFragment.this.selectedItem = maxIndex;
                    }
                    // The summary shows the step and sleep values of the same slot whichever tab
                    // is active; both lists share page indices after buildChartPairs.
                    CenterFragment.this.updateChartValues(((int[]) ((Pair) CenterFragment.this.stepDayData.get(postion)).first)[CenterFragment.this.selectedItem], ((int[]) ((Pair) CenterFragment.this.sleepDayData.get(postion)).first)[CenterFragment.this.selectedItem]);
                    // Finds the chart by a tag of "StepChartView" + adapter type + page, e.g.
                    // "StepChartView05" for the day type on page 5. It is null when that page's
                    // view isn't built, and then only the summary changes.
                    v = (StepChartView) CenterFragment.this.mVpContainer.findViewWithTag(new StringBuilder("StepChartView").append(CenterFragment.this.adapter.getType()).append(CenterFragment.this.mVpContainer.getCurrentItem()).toString());
                    if (v != null) {
                        v.setCurIndex(CenterFragment.this.selectedItem);
                    }
                } else if (CenterFragment.this.periodType == CenterFragment.PERIOD_WEEK) {
                    // Week and month keep the slot from the previous page without clamping it.
                    v = (StepChartView) CenterFragment.this.mVpContainer.findViewWithTag(new StringBuilder("StepChartView").append(CenterFragment.this.adapter.getType()).append(CenterFragment.this.mVpContainer.getCurrentItem()).toString());
                    if (v != null) {
                        v.setCurIndex(CenterFragment.this.selectedItem);
                    }
                    CenterFragment.this.updateChartValues(((int[]) ((Pair) CenterFragment.this.stepWeekData.get(postion)).first)[CenterFragment.this.selectedItem], ((int[]) ((Pair) CenterFragment.this.sleepWeekData.get(postion)).first)[CenterFragment.this.selectedItem]);
                } else if (CenterFragment.this.periodType == CenterFragment.PERIOD_MONTH) {
                    v = (StepChartView) CenterFragment.this.mVpContainer.findViewWithTag(new StringBuilder("StepChartView").append(CenterFragment.this.adapter.getType()).append(CenterFragment.this.mVpContainer.getCurrentItem()).toString());
                    if (v != null) {
                        v.setCurIndex(CenterFragment.this.selectedItem);
                    }
                    CenterFragment.this.updateChartValues(((int[]) ((Pair) CenterFragment.this.stepMonthData.get(postion)).first)[CenterFragment.this.selectedItem], ((int[]) ((Pair) CenterFragment.this.sleepMonthData.get(postion)).first)[CenterFragment.this.selectedItem]);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
    }

    private void updatePersonDetails() {
        // Starts from the default name so an empty nickname still shows a name.
        this.mTvPersonName.setText(GarsavioApp.getInstance().getResources().getText(R.string.center_person_name_def));
        String userName = User.getInstance().getNickname();
        if (!userName.isEmpty()) {
            this.mTvPersonName.setText(userName);
        }
        // Gender 1 is female and 0 male; any other value shows the no-gender figure and leaves the
        // gender icon unchanged.
        if (UserInfoManager.getGender() == 1) {
            this.mIvPersonGender.setImageResource(R.drawable.dc_figure_female);
            this.mIvPersonGenderIcon.setImageResource(R.drawable.dc_icon_female);
        } else if (UserInfoManager.getGender() == 0) {
            this.mIvPersonGender.setImageResource(R.drawable.dc_figure_male);
            this.mIvPersonGenderIcon.setImageResource(R.drawable.dc_icon_male);
        } else {
            this.mIvPersonGender.setImageResource(R.drawable.dc_figure_no_gender);
        }
        // Weight is cut to whole kilograms, e.g. 62.8 becomes "62kg".
        this.mTvPersonWeight.setText(String.valueOf(new StringBuilder(String.valueOf((int) UserInfoManager.getWeight())).append("kg").toString()));
        this.mTvPersonHeight.setText(String.valueOf(new StringBuilder(String.valueOf(UserInfoManager.getHeight())).append("cm").toString()));
    }

    @Override
    public final void onCurIndexChanged(int currentIndex) {
        this.selectedItem = currentIndex;
        if (this.periodType == PERIOD_DAY) {
            // pageIndex can point past the end after a list shrank, so it is pulled back to the
            // last page.
            this.pageIndex = clampIndex(this.stepDayData, this.pageIndex);
            updateChartValues(this.stepDayData.get(this.pageIndex).first[this.selectedItem], this.sleepDayData.get(this.pageIndex).first[this.selectedItem]);
        } else if (this.periodType == PERIOD_WEEK) {
            this.pageIndex = clampIndex(this.stepWeekData, this.pageIndex);
            updateChartValues(this.stepWeekData.get(this.pageIndex).first[this.selectedItem], this.sleepWeekData.get(this.pageIndex).first[this.selectedItem]);
        } else if (this.periodType == PERIOD_MONTH) {
            this.pageIndex = clampIndex(this.stepMonthData, this.pageIndex);
            updateChartValues(this.stepMonthData.get(this.pageIndex).first[this.selectedItem], this.sleepMonthData.get(this.pageIndex).first[this.selectedItem]);
        }
    }

    /**
     * Returns pageIndex when it is below the size, otherwise size - 1; e.g. index 9 on 6 pages
     * gives 5. An empty list yields -1, and negative inputs pass through unchanged.
     */
    private static int clampIndex(ArrayList<Pair<int[], ArrayList<Pair<String, String>>>> dayData, int pageIndex) {
        int size = dayData.size();
        if (pageIndex < size) {
            return pageIndex;
        }
        return size - 1;
    }

    /**
     * Distance and calories are derived from the step count alone, then all four rows are rebuilt
     * from the new values.
     */
    private void updateChartValues(int step, int sleep) {
        this.stepCount = step;
        this.distance = UserInfoManager.calculateDistance(step);
        this.calories = UserInfoManager.calculateCalories(step);
        this.sleepMinutes = sleep;
        bindDataItems(buildDataItems());
    }

    /**
     * One listener serves all three headers; CursorOnClickListener tells them apart by tag.
     */
    private void bindPeriodClicks() {
        View.OnClickListener listener = new CursorOnClickListener();
        this.mRlPeriodDay.setOnClickListener(listener);
        this.mRlPeriodWeek.setOnClickListener(listener);
        this.mRlPeriodMonth.setOnClickListener(listener);
    }

    /**
     * Builds the rows from the stored values. Only the step caption depends on the period, and
     * dataType decides the order.
     */
    private ArrayList<DataItem> buildDataItems() {
        DataItem step = null;
        switch (this.periodType) {
            case 0:
                step = new DataItem(R.drawable.dc_icon_steps, appResources().getString(R.string.center_show_day_step), this.stepCount + appResources().getString(R.string.center_steps_unit));
                break;
            case 1:
                step = new DataItem(R.drawable.dc_icon_steps, appResources().getString(R.string.center_show_week_step), this.stepCount + appResources().getString(R.string.center_steps_unit));
                break;
            case 2:
                step = new DataItem(R.drawable.dc_icon_steps, appResources().getString(R.string.center_show_month_step), this.stepCount + appResources().getString(R.string.center_steps_unit));
                break;
            default:
                step = new DataItem(R.drawable.dc_icon_steps, appResources().getString(R.string.center_show_day_step), this.stepCount + appResources().getString(R.string.center_steps_unit));
                break;
        }

        // distance is appended as a float, so it shows in decimal form, e.g. 1.5 followed by the
        // unit.
        DataItem distance = new DataItem(R.drawable.dc_icon_distance, appResources().getString(R.string.center_distance_desc), this.distance + appResources().getString(R.string.center_distance_unit));
        DataItem calories = new DataItem(R.drawable.dc_icon_calorie, appResources().getString(R.string.center_calorie_desc), this.calories + appResources().getString(R.string.center_calorie_unit));
        int sleepMinutes = this.sleepMinutes;
        // Minutes become hours and minutes, e.g. 135 gives "2h15m".
        DataItem sleepDuration = new DataItem(R.drawable.dc_icon_assistant, appResources().getString(R.string.center_show_sleep_time), (sleepMinutes / 60) + "h" + (this.sleepMinutes % 60) + "m");
        ArrayList<DataItem> dataItems = new ArrayList();
        // Step tab puts the step row first and sleep tab the sleep row first; any other dataType
        // returns no rows, so bindDataItems changes nothing.
        if (this.dataType == 0) {
            dataItems.add(step);
            dataItems.add(distance);
            dataItems.add(calories);
            dataItems.add(sleepDuration);
        } else if (this.dataType == 1) {
            dataItems.add(sleepDuration);
            dataItems.add(step);
            dataItems.add(distance);
            dataItems.add(calories);
        }
        return dataItems;
    }

    @Override
    public void onReceiveAdSuccess(String s) {

    }

    @Override
    public void onReceiveAdFailad(String s, AdReceiveState adReceiveState) {

    }

    @Override
    public void onClick(String s) {

    }

    /**
     * The close button appears only once an ad has been displayed, and its click hides the whole
     * ad area.
     */
    @Override
    public void onShowAdSuccess(String s) {
        this.closeImage.setVisibility(View.VISIBLE);
        this.closeImage.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                closeAds();
            }
        });
    }

    private void closeAds(){
        // Nothing in this class makes mAdLayout visible again.
        this.mAdLayout.setVisibility(View.GONE);
    }

    @Override
    public void onShowAdFailed(String s, AdShowState adShowState) {

    }

    @Override
    public void onAdClosed(String s) {

    }

    @Override
    public void onAdFullScreenShow(String s) {

    }

    @Override
    public void onAdFullScreenClose(String s) {

    }

    /**
     * Refreshes the profile panel when a profile change is broadcast.
     */
    class PersonInfoReceiver extends BroadcastReceiver {
        PersonInfoReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            updateUserInfo();
        }
    }

    /**
     * Runs on activity_switch_center while the fragment is resumed. It reloads history on a new
     * day, patches today's values, then rebuilds the pager at its newest page for the current
     * period.
     */
    class ActivitySwitchReceiver extends BroadcastReceiver {
        ActivitySwitchReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String todayDate = StepCounterManager.getInstance().getDailyData().key;
            // Reload the history when the day has changed since the last refresh
            if (!todayDate.equals(PreferenceUtils.getPreference(GarsavioApp.getInstance(), TODAY_DATE_PREFS_KEY))) {
                // loadData refreshes the processes themselves; this fragment's lists are re-read
                // in initData, which the step process's load-over callback reaches through
                // refreshData.
                CenterFragment.this.stepProcess.loadData();
                CenterFragment.this.sleepProcess.loadData();
                // The key is stored after the reload, so the reload runs once per new day key.
                PreferenceUtils.set(GarsavioApp.getInstance(), TODAY_DATE_PREFS_KEY, todayDate);
            }
            // Today's slots are patched in the existing arrays before the pager is rebuilt, so the
            // redrawn pages include the live totals.
            CenterFragment.this.updateStepToday();
            CenterFragment.this.updateSleepToday();
            if (CenterFragment.this.periodType == PERIOD_DAY) {
                // Re-setting the adapter makes the pager recreate its pages with the updated data.
                CenterFragment.this.adapter.updateData(CenterFragment.this.currentDayData);
                CenterFragment.this.mVpContainer.setAdapter(CenterFragment.this.adapter);
                CenterFragment.this.mVpContainer.setCurrentItem(CenterFragment.this.adapter.getCount() - 1);
                CenterFragment.this.updateChartValues(CenterFragment.this.stepDayData.get(CenterFragment.this.mVpContainer.getCurrentItem()).first[CenterFragment.this.currentProcess.getTodayIndex()], CenterFragment.this.sleepDayData.get(CenterFragment.this.mVpContainer.getCurrentItem()).first[CenterFragment.this.currentProcess.getTodayIndex()]);
            } else if (CenterFragment.this.periodType == PERIOD_WEEK) {
                CenterFragment.this.adapter.updateData(CenterFragment.this.currentWeekData);
                CenterFragment.this.mVpContainer.setAdapter(CenterFragment.this.adapter);
                CenterFragment.this.mVpContainer.setCurrentItem(CenterFragment.this.adapter.getCount() - 1);
                // Week and month read slot 6, the last of a seven-slot page, as the newest period.
                CenterFragment.this.updateChartValues(CenterFragment.this.stepWeekData.get(CenterFragment.this.mVpContainer.getCurrentItem()).first[6], CenterFragment.this.sleepWeekData.get(CenterFragment.this.mVpContainer.getCurrentItem()).first[6]);
            } else if (CenterFragment.this.periodType == PERIOD_MONTH) {
                CenterFragment.this.adapter.updateData(CenterFragment.this.currentMonthData);
                CenterFragment.this.mVpContainer.setAdapter(CenterFragment.this.adapter);
                CenterFragment.this.mVpContainer.setCurrentItem(CenterFragment.this.adapter.getCount() - 1);
                CenterFragment.this.updateChartValues(CenterFragment.this.stepMonthData.get(CenterFragment.this.mVpContainer.getCurrentItem()).first[6], CenterFragment.this.sleepMonthData.get(CenterFragment.this.mVpContainer.getCurrentItem()).first[6]);
            }
        }
    }

    /**
     * Logs the chosen period. Week and month also log a step or sleep event, where any dataType
     * other than TAB_STEP counts as sleep.
     */
    private void trackPeriodView(int periodType) {
        switch (periodType) {
            case PERIOD_DAY:
                UMengUtils.logEvent("DataCenterViewByDay");
                return;
            case PERIOD_WEEK:
                UMengUtils.logEvent("DataCenterViewByWeek");
                if (this.dataType == 0) {
                    UMengUtils.logEvent("CenterClickStepWeekTab");
                    return;
                } else {
                    UMengUtils.logEvent("CenterClickSleepWeekTab");
                    return;
                }
            case PERIOD_MONTH:
                UMengUtils.logEvent("DataCenterViewByMonth");
                if (this.dataType == TAB_STEP) {
                    UMengUtils.logEvent("CenterClickStepMonthTab");
                    return;
                } else {
                    UMengUtils.logEvent("CenterClickSleepMonthTab");
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Marks one period header as selected, loads its pages into the adapter and highlights a slot
     * on the newest page: today's slot for day, slot 6 for week and month. adapter must already
     * exist, so selectTab or setupAdapter has to have run first.
     */
    private void selectPeriod(int periodType) {
        this.mTvDay.setEnabled(true);
        this.mIvSelectedDay.setVisibility(View.INVISIBLE);
        this.mTvWeek.setEnabled(true);
        this.mIvSelectedWeek.setVisibility(View.INVISIBLE);
        this.mTvMonth.setEnabled(true);
        this.mIvSelectedMonth.setVisibility(View.INVISIBLE);
        // An unknown period leaves all three headers unmarked and the adapter data unchanged.
        switch (periodType) {
            case PERIOD_DAY:
                this.mTvDay.setEnabled(false);
                this.mIvSelectedDay.setVisibility(View.VISIBLE);
                this.adapter.setData(this.currentDayData, 0, this.dayLabels);
                this.adapter.setSelectedPosition(this.currentProcess.getTodayIndex());
                updateChartValues(this.stepDayData.get(this.stepDayData.size() - 1).first[this.currentProcess.getTodayIndex()], this.sleepDayData.get(this.sleepDayData.size() - 1).first[this.currentProcess.getTodayIndex()]);
                this.selectedItem = this.currentProcess.getTodayIndex();
                // pageIndex takes the label count as the page count.
                this.pageIndex = this.dayLabels.size() - 1;
                break;
            case PERIOD_WEEK:
                this.mTvWeek.setEnabled(false);
                this.mIvSelectedWeek.setVisibility(View.VISIBLE);
                this.adapter.setData(this.currentWeekData, 1, this.weekLabels);
                this.adapter.setSelectedPosition(6);
                // The sleep list is indexed with the step list's size; the two are equal after
                // buildChartPairs.
                updateChartValues(this.stepWeekData.get(this.stepWeekData.size() - 1).first[6], this.sleepWeekData.get(this.stepWeekData.size() - 1).first[6]);
                this.selectedItem = 6;
                this.pageIndex = this.weekLabels.size() - 1;
                break;
            case PERIOD_MONTH:
                this.mTvMonth.setEnabled(false);
                this.mIvSelectedMonth.setVisibility(View.VISIBLE);
                this.adapter.setData(this.currentMonthData, 2, this.monthLabels);
                this.adapter.setSelectedPosition(6);
                updateChartValues(this.stepMonthData.get(this.stepMonthData.size() - 1).first[6], this.sleepMonthData.get(this.sleepMonthData.size() - 1).first[6]);
                this.selectedItem = 6;
                this.pageIndex = this.monthLabels.size() - 1;
                break;
        }
        // Re-setting the adapter makes the pager rebuild its pages for the new data; then it jumps
        // to the newest page.
        this.mVpContainer.setAdapter(this.adapter);
        this.mVpContainer.setCurrentItem(this.adapter.getCount() - 1);
    }
}
