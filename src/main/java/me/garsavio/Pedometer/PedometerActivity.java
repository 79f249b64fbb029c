/*
 * Runs a tabbed screen in which four fragments share one container. A tab is switched by hiding
 * every fragment and showing the chosen one, which is created on first use or recovered after
 * recreation. selectTabAt, showCenterFragment and selectTabFromAction only select a tab, so all
 * changes go through the TabLayout listener, which calls selectTab and then handleTabSideEffect.
 * handleIntentExtras and selectTabFromAction both read getIntent(), so onNewIntent must call
 * setIntent first. On each resume the portrait and medal badge are refreshed, the coin task runs
 * at most once per day, and a login receiver stays registered until pause; medal results arrive in
 * onStatusChanged.
 */
package me.garsavio.Pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.DrawableRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelbedex.sdk.CyysSdk;
import com.pelbedex.sdk.ad.AdSdk;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;

import me.garsavio.Assistant.app.LocalDocumentsManager;
import me.garsavio.Assistant.db.ArchivesManager;
import me.garsavio.Assistant.fragment.AssistantHomeFragment;
import me.garsavio.GarsavioDoctor.Utility.UpdateUtils;
import me.garsavio.G7Annotation.Navigator.NV;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.Pedometer.Account.LoginHelper;
import me.garsavio.Pedometer.Account.User;
import me.garsavio.Pedometer.Account.WechatAccountUtils;
import me.garsavio.Pedometer.Algorithm.PedometerFactory;
import me.garsavio.Pedometer.Base.PActivity;
import me.garsavio.Pedometer.Base.consts.UMengUtils;
import me.garsavio.Pedometer.Base.model.CYModel;
import me.garsavio.Pedometer.Competition.CompetitionFragment;
import me.garsavio.Pedometer.Competition.WebResults.CardsResult;
import me.garsavio.Pedometer.Function.Dialog.GainMedalDialog;
import me.garsavio.Pedometer.Function.PedometerFunctionFragment;
import me.garsavio.Pedometer.Manager.CalendarUtils;
import me.garsavio.Pedometer.Manager.SleepManager;
import me.garsavio.Pedometer.RemoteViews.BroadcastManager;
import me.garsavio.Pedometer.Settings.SettingsActivity;
import me.garsavio.Pedometer.Settings.TencentUploader;
import me.garsavio.Pedometer.center.CenterFragment;
import me.garsavio.Pedometer.consts.OtherConsts;
import me.garsavio.Pedometer.medal.MedalUtil;
import me.garsavio.Pedometer.models.cointasks.CoinTaskModel;
import me.garsavio.Pedometer.models.medal.CheckLatestMedalModel;
import me.garsavio.Pedometer.models.medal.CheckMedalModel;
import me.garsavio.Pedometer.models.medal.CheckMedalResult;
import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.annotation.BroadcastResponder;

public class PedometerActivity extends PActivity implements CYModel.OnModelStatusChangedListener {
    public static final String TAG = "DEBUG-WCL: " + PedometerActivity.class.getSimpleName();
    /**
     * Tab positions; they index TAB_ICONS and follow the order in which onCreate adds the tabs.
     */
    public static final int TAB_COUNTER = 0;
    public static final int TAB_CONTEST = 1;
    public static final int TAB_CENTER = 2;
    public static final int TAB_ASSISTANT = 3;
    private static final String FIRST_GUIDE_PAGE_PREFS = "me.garsavio.pedometer.pedometer_activity.first_guide_page_prefs";
    private static final String TAB_ASSISTANT_GUIDE_PREFS = "me.garsavio.pedometer.pedometer_activity.tab_assistant_guide_page_prefs";
    private static final String TODAY_DATE_PREFS = "me.garsavio.pedometer.pedometer_activity.today_date_prefs";
    @Bind(R.id.main_tl_tab_bar)
    TabLayout mTlTabBar;

    @Bind(R.id.main_piv_portrait)
    CircleImageView mPivPortrait;
    @Bind(R.id.main_iv_guide_page)
    FrameLayout mFlGuidePage;
    @Bind(R.id.main_portrait_medal)
    ImageView mPortraitMedal;

    /**
     * One icon per tab, in position order. onCreate adds exactly four tabs by index, so this array
     * must keep four entries.
     */
    @DrawableRes
    private static final int[] TAB_ICONS = {
            R.drawable.tab_counter,
            R.drawable.tab_contest,
            R.drawable.tab_center,
            R.drawable.tab_assistant};
    private SharedPreferences prefs;
    private LocalBroadcastManager localBroadcastManager;
    private FragmentManager fragmentManager;
    /**
     * Each fragment stays null until its tab is first selected or the FragmentManager restores it;
     * selectTab then creates it once and reuses it on later switches.
     */
    private PedometerFunctionFragment pedometerFragment;
    private CompetitionFragment competitionFragment;
    private CenterFragment centerFragment;
    private AssistantHomeFragment assistantFragment;
    /**
     * Set from the att extra in handleIntentExtras; a value of 1 makes onResume clear the
     * HasNewPush preference.
     */
    protected int attType;
    /**
     * Time of the back press that last showed the toast; because it starts at 0, the first press
     * always shows the toast.
     */
    private long lastBackPressTime = 0L;
    /**
     * Read by onResume to log the page that is shown again, and by the Meizu menu.
     */
    protected int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the Meizu screen's processor has set this layout already
        if (findViewById(R.id.main_fl_container) == null) {
            setContentView(R.layout.activity_pedometer);
        }
        // Binding must follow setContentView, because the required views are looked up at this
        // point.
        ButterKnife.bind(this);

        // This SDK configuration is released again by CyysSdk.releaseSdkConfig in onDestroy.
        CyysSdk.initSdkConfig(PedometerActivity.this, false);
        AdSdk.initSdkConfig(PedometerActivity.this);
        AdSdk.setPublisherId("99");

        // Both are taken from the application context, so neither keeps a reference to this
        // activity.
        prefs = PreferenceManager.getDefaultSharedPreferences(GarsavioApp.getAppContext());
        localBroadcastManager = LocalBroadcastManager.getInstance(GarsavioApp.getAppContext());
        fragmentManager = getSupportFragmentManager();
        LocalDocumentsManager.getInstance().syncLocalDocuments(this);
        // Runs before any tab exists, so it handles only the extras; choosing a tab from the
        // intent's action waits for selectTabFromAction at the end.
        handleIntentExtras();
        setupPortraitView();
        // After recreation the FragmentManager has already re-added the old fragments. Finding
        // them here lets selectTab hide and show those instances instead of adding a second copy
        // of each to the container.
        if (savedInstanceState != null && fragmentManager.getFragments() != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof PedometerFunctionFragment) {
                    pedometerFragment = (PedometerFunctionFragment) fragment;
                } else if (fragment instanceof CompetitionFragment) {
                    competitionFragment = (CompetitionFragment) fragment;
                } else if (fragment instanceof CenterFragment) {
                    centerFragment = (CenterFragment) fragment;
                } else if (fragment instanceof AssistantHomeFragment) {
                    assistantFragment = (AssistantHomeFragment) fragment;
                }
            }
        }
        // On a fresh start, or when no counter fragment was restored, the
        // PedometerFunctionFragment is added now; the other fragments wait until their tab is
        // chosen.
        if (pedometerFragment == null) {
            pedometerFragment = new PedometerFunctionFragment();
            fragmentManager.beginTransaction().add(R.id.main_fl_container, pedometerFragment).commit();
        }

        // Every tab change ends up here: selectTab swaps the visible fragment, then
        // handleTabSideEffect does the extra per-tab work. Reselecting the current tab does
        // nothing.
        mTlTabBar.setOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        int position = tab.getPosition();
                        selectTab(position);
                        handleTabSideEffect(position);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
        // Adds four tabs, one per TAB_ICONS entry; this loop bound must stay in step with the
        // length of that array.
        for (int i = 0; i < 4; i++) {
            mTlTabBar.addTab(mTlTabBar.newTab().setIcon(TAB_ICONS[i]));
        }

        selectTabAt(0);

        // The update check runs on every create. The upload also runs again in onNewIntent.
        UpdateUtils.checkUpdate(this, true, false);
        TencentUploader tencentUploader = new TencentUploader(this);
        tencentUploader.upload();
        // Must come after the tabs are added: it selects by position, and getTabAt returns null
        // before the tabs exist.
        selectTabFromAction();
        syncSleep();
    }

    private static void syncSleep() {
        SleepManager.getInstance().init();
    }

    /**
     * Loads the REGIST_TASK coin task at most once per formatted calendar date, and only while
     * isWxAccountActive() is true. The last request date is kept under login_date in the
     * first_login_of_day preferences. onResume, loginReceiver and the login callback all call this
     * method, so the date guard is what stops repeated requests on the same day.
     */
    private void grantDailyLoginCoins() {
        if (User.getInstance().isWxAccountActive()) {
            SharedPreferences sharedPreferences = getSharedPreferences("first_login_of_day", MODE_PRIVATE);
            String lastLoginDate = sharedPreferences.getString("login_date", null);
            String todayDate = CalendarUtils.formatDate(Calendar.getInstance());
            // If a stored date exists and differs from today's, KEY_ALLREADY_REGISTERED is set
            // before the request. When no date is stored yet, that flag is left untouched and the
            // request goes ahead.
            if (lastLoginDate != null) {
                if (todayDate.equalsIgnoreCase(lastLoginDate)) {
                    return;
                } else {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().
                            putBoolean("KEY_ALLREADY_REGISTERED", true).apply();
                }
            }
            CoinTaskModel coinTaskModel = new CoinTaskModel(PedometerActivity.this, CoinTaskModel.REGIST_TASK);
            // Whatever status the coin task reports, a CheckMedalModel is loaded, and its results
            // go to this activity's onStatusChanged.
            coinTaskModel.setStatusListener(new CYModel.OnModelStatusChangedListener() {
                @Override
                public void onStatusChanged(CYModel model, int status) {
                    CheckMedalModel checkMedalModel = new CheckMedalModel(PedometerActivity.this);
                    checkMedalModel.setStatusListener(PedometerActivity.this);
                    checkMedalModel.load();
                }
            });
            coinTaskModel.load();
            // The date is written as soon as the load starts, not when it succeeds, so a failed
            // request is not retried until the formatted date changes.
            sharedPreferences.edit().putString("login_date", todayDate).apply();
        }
    }

    /**
     * Runs the same coin-task-then-medal-check chain as grantDailyLoginCoins, but without the
     * account check or the date guard, so each call loads again.
     */
    private void runCoinTask() {
        CoinTaskModel coinTaskModel = new CoinTaskModel(this, CoinTaskModel.REGIST_TASK);
        coinTaskModel.setStatusListener(new CYModel.OnModelStatusChangedListener() {
            @Override
            public void onStatusChanged(CYModel model, int status) {
                CheckMedalModel checkMedalModel = new CheckMedalModel(PedometerActivity.this);
                checkMedalModel.setStatusListener(PedometerActivity.this);
                checkMedalModel.load();
            }
        });
        coinTaskModel.load();
    }

    /**
     * Repeats the SDK setup done at the start of onCreate.
     */
    private void initAdSdk () {
        CyysSdk.initSdkConfig(PedometerActivity.this, false);
        AdSdk.initSdkConfig(PedometerActivity.this);
        AdSdk.setPublisherId("99");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TencentUploader tencentUploader = new TencentUploader(this);
        tencentUploader.upload();
        // Must come before the two calls below: both read getIntent(), which would otherwise still
        // return the launch intent.
        setIntent(intent);
        handleIntentExtras();
        selectTabFromAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start(1) here is paired with stop(1) in onPause.
        BroadcastManager.getInstance().start(1);
        // Refreshing on every resume also covers a login that finished while loginReceiver was
        // unregistered.
        setupPortraitView();
        // The date guard inside means repeated resumes on one day request nothing new.
        grantDailyLoginCoins();
        if (attType == 1) {
            PreferenceUtils.set(GarsavioApp.getAppContext(), "me.garsavio.Pedometer.HasNewPush", false);
        }
        recordKarmaShowDate();
        // Registered here and unregistered in onPause, so the receiver is active only while the
        // activity is resumed and is never registered twice.
        localBroadcastManager.registerReceiver(loginReceiver, new IntentFilter("login_succeed"));
        UMengUtils.logEvent("ShowApp");
        trackPageShow(currentTab);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BroadcastManager.getInstance().stop(1);
        localBroadcastManager.unregisterReceiver(loginReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CyysSdk.releaseSdkConfig(this);
    }

    /**
     * Called from both onCreate and onResume; setting the click listener again replaces the
     * earlier one.
     */
    private void setupPortraitView() {
        mPivPortrait.setOnClickListener(v -> openSettings());
        refreshPortraitAndMedal();
    }

    private void onSettingsClick() {
        openSettings();
    }

    /**
     * Repeats onCreate's fragment and tab setup without looking for restored fragments. Each call
     * adds a new PedometerFunctionFragment and another TAB_ICONS.length tabs and replaces the tab
     * listener, so it assumes neither the fragment nor the tabs exist yet.
     */
    private void setupFragmentsAndTabs() {
        pedometerFragment = new PedometerFunctionFragment();
        fragmentManager.beginTransaction().add(R.id.main_fl_container, pedometerFragment).commit();

        mTlTabBar.setOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        int position = tab.getPosition();
                        selectTab(position);
                        handleTabSideEffect(position);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
        for (int i = 0; i < TAB_ICONS.length; i++) {
            mTlTabBar.addTab(mTlTabBar.newTab().setIcon(TAB_ICONS[i]));
        }

        selectTabAt(0);
    }

    /**
     * Makes only the fragment for position visible. Every existing fragment is hidden, then the
     * target is created on first use, shown and announced with a local broadcast. Each step is its
     * own commit; the FragmentManager runs commits in order, so the hides take effect before the
     * show. An unknown position logs nothing, hides every fragment and shows none.
     */
    final void selectTab(int position) {
        trackPageShow(position);
        trackTabClick(position);
        if (pedometerFragment != null) {
            fragmentManager.beginTransaction().hide(pedometerFragment).commit();
        }
        if (competitionFragment != null) {
            fragmentManager.beginTransaction().hide(competitionFragment).commit();
        }
        if (centerFragment != null) {
            fragmentManager.beginTransaction().hide(centerFragment).commit();
        }
        if (assistantFragment != null) {
            fragmentManager.beginTransaction().hide(assistantFragment).commit();
        }

        switch (position) {
            case TAB_COUNTER:
                currentTab = TAB_COUNTER;
                if (pedometerFragment == null) {
                    pedometerFragment = new PedometerFunctionFragment();
                    fragmentManager.beginTransaction().add(R.id.main_fl_container, pedometerFragment).commit();
                }
                fragmentManager.beginTransaction().show(pedometerFragment).commit();
                // Each tab sends its own local action, so fragments listening for these actions
                // learn which tab became visible.
                localBroadcastManager.sendBroadcast(new Intent("activity_switch_pedometer_function"));
                break;
            case TAB_CONTEST:
                currentTab = TAB_CONTEST;
                if (competitionFragment == null) {
                    competitionFragment = new CompetitionFragment();
                    fragmentManager.beginTransaction().add(R.id.main_fl_container, competitionFragment).commit();
                }
                fragmentManager.beginTransaction().show(competitionFragment).commit();
                localBroadcastManager.sendBroadcast(new Intent("activity_switch_competition"));
                break;
            case TAB_CENTER:
                currentTab = TAB_CENTER;
                if (centerFragment == null) {
                    centerFragment = new CenterFragment();
                    fragmentManager.beginTransaction().add(R.id.main_fl_container, centerFragment).commit();
                }
                fragmentManager.beginTransaction().show(centerFragment).commit();
                // The tab listener then runs handleTabSideEffect, which logs DataCenterTabClick
                // and sends activity_switch_center again, so receivers of that action can get it
                // more than once per switch.
                UMengUtils.logEvent("DataCenterTabClick");
                localBroadcastManager.sendBroadcast(new Intent("activity_switch_center"));
                break;
            case TAB_ASSISTANT:
                currentTab = TAB_ASSISTANT;
                if (assistantFragment == null) {
                    assistantFragment = new AssistantHomeFragment();
                    fragmentManager.beginTransaction().add(R.id.main_fl_container, assistantFragment).commit();
                }
                fragmentManager.beginTransaction().show(assistantFragment).commit();
                localBroadcastManager.sendBroadcast(new Intent("activity_assistant_center"));
                // Choosing the assistant tab clears the TAB_ASSISTANT_GUIDE_PREFS flag in the
                // default preferences.
                prefs.edit().putBoolean(TAB_ASSISTANT_GUIDE_PREFS, false).apply();
                break;
            default:
                break;
        }
    }

    /**
     * Logs the page-show event for position; positions outside 0 to 3 log nothing. selectTab calls
     * it on every switch, and onResume calls it with currentTab.
     */
    private static void trackPageShow(int position) {
        switch (position) {
            case TAB_COUNTER:
                UMengUtils.logEvent("ShowCounterPage");
                break;
            case TAB_CONTEST:
                UMengUtils.logEvent("ShowContestPage");
                break;
            case TAB_CENTER:
                UMengUtils.logEvent("ShowCenterPage");
                break;
            case TAB_ASSISTANT:
                UMengUtils.logEvent("ShowAssistantPage");
                break;
        }
    }

    /**
     * Logs a click event for each tab. It is called only from selectTab, so it also fires for tabs
     * selected from code, not only for touches.
     */
    private static void trackTabClick(int position) {
        switch (position) {
            case TAB_COUNTER:
                UMengUtils.logEvent("ClickCounterTab");
                break;
            case TAB_CONTEST:
                UMengUtils.logEvent("ClickContestTab");
                break;
            case TAB_CENTER:
                UMengUtils.logEvent("ClickCenterTab");
                break;
            case TAB_ASSISTANT:
                UMengUtils.logEvent("ClickAssistantTab");
                break;
        }
    }

    /**
     * Extra work the tab listener runs after selectTab: the contest tab clears the HasNewPush
     * preference, and the center tab logs and broadcasts the center switch. Other positions do
     * nothing.
     */
    private void handleTabSideEffect(int position) {
        switch (position) {
            case TAB_CONTEST:
                PreferenceUtils.set(GarsavioApp.getAppContext(), "me.garsavio.Pedometer.HasNewPush", false);
                break;
            case TAB_CENTER:
                UMengUtils.logEvent("DataCenterTabClick");
                localBroadcastManager.sendBroadcast(new Intent("activity_switch_center"));
                break;
            default:
                break;
        }
    }

    /**
     * Called by the generated processor for ACTION_SHOW_CENTER_FRAGMENT. It selects the center
     * tab in the tab bar, so the tab listener switches the fragment.
     */
    @BroadcastResponder(action = "me.garsavio.Pedometer.ACTION_SHOW_CENTER_FRAGMENT")
    protected void showCenterFragment(Context context, Intent intent) {
        TabLayout.Tab tab = mTlTabBar.getTabAt(TAB_CENTER);
        if (tab != null) {
            tab.select();
        }
        // Sent even when the center tab was already selected. In that case select() reaches only
        // the empty onTabReselected, and this is the only broadcast sent.
        localBroadcastManager.sendBroadcast(new Intent("activity_switch_center"));
    }

    /**
     * Selects a tab from code, then repeats handleTabSideEffect's work for positions 1 and 2
     * (TAB_CONTEST and TAB_CENTER). If the selection changed, the listener has already done that
     * work once, so it runs twice. If no tab exists at position, nothing happens.
     */
    protected final void selectTabAt(int position) {
        TabLayout.Tab tab = mTlTabBar.getTabAt(position);
        if (tab != null) {
            tab.select();
            switch (position) {
                case 1:
                    PreferenceUtils.set(GarsavioApp.getAppContext(), "me.garsavio.Pedometer.HasNewPush", false);
                    break;
                case 2:
                    UMengUtils.logEvent("DataCenterTabClick");
                    localBroadcastManager.sendBroadcast(new Intent("activity_switch_center"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Used as the portrait's click action; logs the settings event, then passes SettingsActivity
     * to NV.o.
     */
    protected final void openSettings() {
        UMengUtils.logEvent("ClickSettingPage");
        NV.o(this, SettingsActivity.class);
    }

    /**
     * Exits only on a second press within 2000 ms of the press that showed the toast. Example: a
     * press at 10000 ms stores 10000 and shows the toast. A press at 11500 ms gives 1500 < 2000
     * and calls super.onBackPressed(). A press at 12500 ms would instead give 2500, store 12500
     * and show the toast again.
     */
    @Override
    public void onBackPressed() {
        long current = Calendar.getInstance().getTimeInMillis();
        if ((current - lastBackPressTime) < 2000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = current;
            ToastHelper.getInstance().showText("再按一次返回键退出晴天步数");
        }
    }

    /**
     * Uses the same two-press rule as onBackPressed, but calls super.onBackPressed() directly, so
     * it reaches the parent class without passing through this class's override.
     */
    private void handleBackPress() {
        long current = Calendar.getInstance().getTimeInMillis();
        if ((current - lastBackPressTime) < 2000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = current;
            ToastHelper.getInstance().showText("再按一次返回键退出晴天步数");
        }
    }

    /**
     * Stores today's formatted date under karma_show_date, but only when PedometerFactory reports
     * no step sensor and the kbs preference is false. kbs defaults to true, so nothing is stored
     * until it has been set to false. Runs on every resume.
     */
    private static void recordKarmaShowDate() {
        String today = CalendarUtils.formatDate(Calendar.getInstance());
        if (!PedometerFactory.isStepSensorAvailable()) {
            Context context = GarsavioApp.getAppContext();
            if (!(boolean) PreferenceUtils.get(context, "kbs", true)) {
                // 如果已经记录过展示时间不再保存
                if (!today.equals(PreferenceUtils.get(context, "karma_show_date", ""))) {
                    PreferenceUtils.set(context, "karma_show_date", today);
                }
            }
        }
    }

    /**
     * Does the same write as recordKarmaShowDate, with the date passed in and without the
     * step-sensor check.
     */
    private static void saveKarmaShowDate(String today) {
        Context context = GarsavioApp.getAppContext();
        if (!(boolean) PreferenceUtils.get(context, "kbs", true)) {
            // 如果已经记录过展示时间不再保存
            if (!today.equals(PreferenceUtils.get(context, "karma_show_date", ""))) {
                PreferenceUtils.set(context, "karma_show_date", today);
            }
        }
    }

    /**
     * Handles one-shot extras of the current intent. Each handled key is removed, so a later call
     * that sees the same Intent object does not repeat the work.
     */
    private void handleIntentExtras() {
        Intent startIntent = getIntent();
        if(startIntent.hasExtra("goto_usercenter")) {
            startIntent.removeExtra("goto_usercenter");

            MobclickAgent.onEvent(this, "SetUserInfo");

            if (User.getInstance().isWxAccountActive()) {
                ArchivesManager.getInstance().loadArchives(this, OtherConsts.LoginPosition.UNSET);
            } else {
                WechatAccountUtils.bindWechat(null, this);
            }
            BroadcastManager.getInstance().start(2);
        }

        // The att block, including the push tracking inside it, runs only when the intent has
        // extras that contain att.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("att")) {
                // Returns 0 when the key holds no int value.
                int att = bundle.getInt("att", 0);
                getIntent().removeExtra("att");
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("me.garsavio.GarsavioApp.ACTION_APP_INIT"));
                Uri data = getIntent().getData();
                if (data != null) {
                    String result = data.getQueryParameter("push");
                    if (!TextUtils.isEmpty(result)) {
                        // The push query value is mapped first to a type, then to an analytics
                        // key. Example: a data URI with push=competition evening gives type 3 and
                        // logs EveningFromPush. An unlisted value leaves type at -1 and umengKey
                        // null, so nothing is logged.
                        int type = -1;
                        switch (result) {
                            case "pedometer":
                                type = 0;
                                break;
                            case "competition":
                                type = 1;
                                break;
                            case "competition afternoon":
                                type = 2;
                                break;
                            case "competition evening":
                                type = 3;
                                break;
                            case "competition week":
                                type = 4;
                                break;
                            default:
                                break;
                        }
                        String umengKey = null;
                        switch (type) {
                            case 0:
                                umengKey = "PedometerFromPush";
                                break;
                            case 1:
                                umengKey = "CompetitionFromPush";
                                break;
                            case 2:
                                umengKey = "AfternoonFromPush";
                                break;
                            case 3:
                                umengKey = "EveningFromPush";
                                break;
                            case 4:
                                umengKey = "WeeklyFromPush";
                                break;
                            default:
                                break;
                        }
                        if (!TextUtils.isEmpty(umengKey)) {
                            MobclickAgent.onEvent(this, umengKey);
                        }
                    }
                }
                getIntent().removeExtra("z4");
                // attType keeps the last att value seen; intents without att leave it unchanged.
                if (att != attType) {
                    attType = att;
                }
            }
        }
    }

    /**
     * Maps the push query parameter directly to the same analytics keys that handleIntentExtras
     * uses, but without requiring the att extra; empty or unlisted values log nothing.
     */
    private void trackPushSource() {
        Uri data = getIntent().getData();
        if (data != null) {
            String result = data.getQueryParameter("push");
            if (!TextUtils.isEmpty(result)) {
                String umengKey = null;
                switch (result) {
                    case "pedometer":
                        umengKey = "PedometerFromPush";
                        break;
                    case "competition":
                        umengKey = "CompetitionFromPush";
                        break;
                    case "competition afternoon":
                        umengKey = "AfternoonFromPush";
                        break;
                    case "competition evening":
                        umengKey = "EveningFromPush";
                        break;
                    case "competition week":
                        umengKey = "WeeklyFromPush";
                        break;
                }
                if (!TextUtils.isEmpty(umengKey)) {
                    MobclickAgent.onEvent(this, umengKey);
                }
            }
        }
    }

    /**
     * Selects the assistant or center tab when the intent's action names it, and the tab listener
     * then switches the fragment. Any other action, or a null one, leaves the current tab as it
     * is.
     */
    private void selectTabFromAction() {
        String action = getIntent().getAction();
        if (TextUtils.equals(action, "activity_assistant_center")) {
            TabLayout.Tab tab = mTlTabBar.getTabAt(TAB_ASSISTANT);
            if (tab != null) {
                tab.select();
            }
        }
        if (TextUtils.equals(action, "activity_center_notification_filter")) {
            TabLayout.Tab tab = mTlTabBar.getTabAt(TAB_CENTER);
            if (tab != null) {
                tab.select();
            }
        }
    }

    /**
     * The portrait loads only for an active account with a non-empty portrait URL; otherwise the
     * default image is shown and the medal badge is hidden. The badge shows only when the check
     * returns a non-empty latest medal name. A non-null result is expected to carry
     * result.account.latestMedal.
     */
    private void refreshPortraitAndMedal() {
        Context context = GarsavioApp.getAppContext();
        final User user = User.getInstance();
        if (user.isWxAccountActive() && user.getPortrait() != null && !user.getPortrait().isEmpty()) {
            // The tab_portrait drawable shows while the image loads; it is also the image set in
            // the logged-out branch.
            Picasso.with(context).load(User.getInstance().getPortrait()).
                    placeholder(R.drawable.tab_portrait).into(mPivPortrait);
            CheckLatestMedalModel checkLatestMedalModel = new CheckLatestMedalModel(PedometerActivity.this);
            checkLatestMedalModel.setStatusListener(new CYModel.OnModelStatusChangedListener() {
                @Override
                public void onStatusChanged(CYModel model, int status) {
                    // Runs for every status the model reports, not only for success; when
                    // getData() returns null, the badge is hidden.
                    CardsResult result = (CardsResult) model.getData();
                    if (result != null && !TextUtils.isEmpty(result.result.account.latestMedal)) {
                        user.setMedal(result.result.account.latestMedal);
                        mPortraitMedal.setImageResource(MedalUtil.getMedalIcon(user.getMedal(),
                                MedalUtil.MedalLevel.SMALL));
                        mPortraitMedal.setVisibility(View.VISIBLE);
                    } else {
                        mPortraitMedal.setVisibility(View.GONE);
                    }
                }
            });
            checkLatestMedalModel.load();
        } else {
            mPortraitMedal.setVisibility(View.GONE);
            mPivPortrait.setImageResource(R.drawable.tab_portrait);
        }
    }

    /**
     * On success this does the same refresh as loginReceiver.
     */
    public final LoginHelper.LoginCallback createLoginCallback() {
        return new LoginHelper.LoginCallback() {
            @Override
            public void onLoginStart() {
            }

            @Override
            public void onLoginSuccess() {
                refreshPortraitAndMedal();
                grantDailyLoginCoins();
            }

            @Override
            public void onLoginFailed() {
            }
        };
    }

    /**
     * Hears the local login_succeed action only between onResume and onPause. A login that
     * finishes while paused is picked up by onResume's own refresh instead.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshPortraitAndMedal();
            grantDailyLoginCoins();
        }
    };

    /**
     * Receives results from the CheckMedalModel started after a coin task. Only status 3 is
     * handled, and its data is cast to CheckMedalResult. Each medal whose isNew equals "true",
     * ignoring case, gets its own GainMedalDialog with medal_name set, so two new medals add two
     * dialogs, all under the tag check_medal.
     */
    @Override
    public final void onStatusChanged(CYModel cyModel, int status) {
        if (status == 3) {
            CheckMedalResult result = (CheckMedalResult) cyModel.getData();
            if (result.medalList != null && !result.medalList.isEmpty()) {
                for (CheckMedalResult.Medal medal : result.medalList) {
                    if ("true".equalsIgnoreCase(medal.isNew)) {
                        GainMedalDialog gainMedalDialog = new GainMedalDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("medal_name", medal.medalName);
                        gainMedalDialog.setArguments(bundle);
                        // commitAllowingStateLoss lets the dialog be added even after the
                        // activity's state was saved, where commit() would throw
                        // IllegalStateException; a dialog added then may be lost if the activity
                        // is recreated.
                        getSupportFragmentManager().beginTransaction().add(gainMedalDialog, "check_medal").commitAllowingStateLoss();
                    }
                }
            }
        }
    }
}
