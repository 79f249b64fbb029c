/*
 * Holds the event ID strings the app reports to the UMeng analytics SDK and one method, logEvent,
 * that sends a single event. Callers pass one of these constants, or an element picked from one of
 * the arrays, to logEvent. logEvent forwards it to MobclickAgent.onEvent with the application
 * instance as the context, so callers never supply a Context. The class keeps no state beyond
 * these constants.
 */
package me.garsavio.Pedometer.Base.consts;

import com.umeng.analytics.MobclickAgent;

import me.garsavio.base.GarsavioApp.GarsavioApp;

public class UMengUtils {

    //昨天小助手过来的友盟统计项
    public static final String ASSISTANT_HEIGHT_NEXT_CLICK = "AssistantHeightNextClick";
    /**
     * Each string value is the event ID recorded by the analytics service. Changing a value starts
     * a new event series, while renaming the Java field changes nothing in the reports.
     */
    public static final String ASSISTANT_WEIGHT_NEXT_CLICK = "AssistantWeightNextClick";
    public static final String ASSISTANT_SPORT_TARGET_NEXT_CLICK = "AssistantSportTargetNextClick";
    public static final String ASSISTANT_NEWS_TYPE_SHOW = "AssistantNewsTypeShow";
    public static final String ASSISTANT_NEWS_TYPE_CLICK = "AssistantNewsTypeClick";
    public static final String ASSISTANT_SHARE_IMAGE_CLICK = "AssistantShareImageClick";
    public static final String ASSISTANT_SHARE_IMAGE_SUCCESS = "AssistantShareImageSuccess";

    // 注册流程统计项
    public static final String GENDER_NEXT_CLICK = "GenderNextClick";
    /**
     * These registration steps have ASSISTANT_ counterparts with different IDs, such as
     * ASSISTANT_GENDER_NEXT_CLICK and ASSISTANT_HEIGHT_NEXT_CLICK. The two flows therefore stay
     * apart in the reports as long as each caller uses its matching constant.
     */
    public static final String AGE_NEXT_CLICK = "AgeNextClick";
    public static final String HEIGHT_NEXT_CLICK = "HeightNextClick";
    public static final String WEIGHT_NEXT_CLICK = "WeightNextClick";
    public static final String SPORT_TARGET_NEXT_CLICK = "SportTargetNextClick";

    public static final String WELCOME_SHARE_AD_TO_WECHAT_TALK = "WelcomeShareAdToWechatTalk";
    public static final String WELCOME_SHARE_AD_TO_WECHAT_FRIENDS = "WelcomeShareAdToWechatFriends";

    // 页面展示统计项
    public static final String SHOW_APP = "ShowApp";
    public static final String SHOW_COUNTER_PAGE = "ShowCounterPage";
    public static final String SHOW_ASSISTANT_PAGE = "ShowAssistantPage";
    public static final String SHOW_CONTEST_PAGE = "ShowContestPage";
    public static final String SHOW_CENTER_PAGE = "ShowCenterPage";

    // 底部 tab 切换统计项
    public static final String CLICK_COUNTER_TAB = "ClickCounterTab";
    public static final String CLICK_ASSISTANT_TAB = "ClickAssistantTab";
    public static final String CLICK_CONTEST_TAB = "ClickContestTab";
    public static final String CLICK_CENTER_TAB = "ClickCenterTab";

    //计步页
    public static final String SHOW_COUNTER_HISTORY = "ShowCounterHistory";
    public static final String CLICK_PERSON_STATE_FROM_COUNTER_PAGE = "ClickPersonStateFromCounterPage";
    public static final String LOGIN_FROM_COUNTER_PAGE = "LoginFromCounterPage";
    public static final String CLICK_SHARE_FROM_COUNTER_PAGE = "ClickShareFromCounterPage";
    public static final String CLICK_OPEN_CONTEST = "ClickOpenContest";


    //PK页
    public static final String SHOW_INVITE_CARD = "ShowInviteCard";
    public static final String CLICK_INVITE_CONTEST = "ClickInviteContest";
    public static final String SHOW_WECHAT_RANKING_CARD = "ShowWechatRankingCard";
    public static final String CONTEST_CHECK_WEIXIN_RANKING = "ContestCheckWeixinRanking";
    public static final String SHOW_FRIENDS_CARD = "ShowFriendsCard";
    public static final String COMPETITION_DETAIL_SHARE = "CompetitionDetailShare";
    public static final String COMPETITION_STATISTIC = "CompetitionStatistic";

    //我的页
    public static final String LOGIN_FROM_CENTER = "LoginFromCenter";

    // 我的页，计步tab页和睡眠tab页切换统计项
    public static final String CENTER_CLICK_STEP_TAB = "CenterClickStepTab";
    public static final String CENTER_CLICK_SLEEP_TAB = "CenterClickSleepTab";
    public static final String CENTER_CLICK_STEP_WEEK_TAB = "CenterClickStepWeekTab";
    public static final String CENTER_CLICK_STEP_MONTH_TAB = "CenterClickStepMonthTab";
    public static final String CENTER_CLICK_SLEEP_WEEK_TAB = "CenterClickSleepWeekTab";
    public static final String CENTER_CLICK_SLEEP_MONTH_TAB = "CenterClickSleepMonthTab";

    public static final String CLICK_SETTING_PAGE = "ClickSettingPage";
    //唤醒过来的友盟统计项
    public static final String PREVIOUS_RECORD = "PreviousRecord";
    public static final String WEIXIN_AWAKE = "WeiXinAwake";
    public static final String PEDOMETER_NOTIFY = "PedometerNotify";
    public static final String PEDOMETER_FROM_PUSH = "PedometerFromPush";
    public static final String COMPETITION_NOTIFY = "CompetitionNotify";
    public static final String COMPETITION_FROM_PUSH = "CompetitionFromPush";
    public static final String WEEKLY_FROM_PUSH = "WeeklyFromPush";
    public static final String COMPETITION_AFTERNOON = "CompetitionAfternoon";
    public static final String AFTERNOON_FROM_PUSH = "AfternoonFromPush";
    public static final String COMPETITION_EVENING = "CompetitionEvening";
    public static final String EVENING_FROM_PUSH = "EveningFromPush";

    //数据中心点击统计项
    public static final String DATA_CENTER_TAB_CLICK = "DataCenterTabClick";
    public static final String DATA_CENTER_VIEW_BY_DAY = "DataCenterViewByDay";
    public static final String DATA_CENTER_VIEW_BY_WEEK = "DataCenterViewByWeek";
    public static final String DATA_CENTER_VIEW_BY_MONTH = "DataCenterViewByMonth";

    //Welcome点击统计
    public static final String WELCOME_SHOW_AD = "WelcomeShowAd";
    public static final String WELCOME_CLICK_AD = "WelcomeClickAd";

    //web页点击咨询医生
    public static final String WEB_ASK_DOCTOR = "WebAskDoctor";


    //昨天小助手页面友盟统计项
    public static final String ASSISTANT_LOGIN_CLICK = "AssistantLoginClick";
    public static final String ASSISTANT_CREATE_ARCHIVES_CLICK = "AssistantCreateArchivesClick";
    public static final String ASSISTANT_GENDER_NEXT_CLICK = "AssistantGenderNextClick";
    public static final String ASSISTANT_AGE_NEXT_CLICK = "AssistantAgeNextClick";

    private static final String TAG = "DEBUG-WCL: " + UMengUtils.class.getSimpleName();

    //step5000 打卡天数
    public static final String[] STEP_5000_DAYS =
            new String[]{"Step5000Day1", "Step5000Day2", "Step5000Day3", "Step5000Day4", "Step5000Day5"};
    /**
     * Parallel to STEP_5000_DAYS: index i holds the share event for day i+1, so day 1 uses index
     * 0. Both arrays have five entries, so a day count above five indexes past the end and throws
     * ArrayIndexOutOfBoundsException unless the caller limits it.
     */
    public static final String[] STEP_5000_SHARE_DAYS =
            new String[]{"Step5000ShareDay1", "Step5000ShareDay2", "Step5000ShareDay3", "Step5000ShareDay4", "Step5000ShareDay5"};

    // 主页弹窗分享到各个渠道
    public static final String[] MAIN_PAGE_SHARE_CHANNELS = new String[]{
            "MainPageWeiXinShare", "MainPageFriendsShare", "MainPageWeiBoShare", "MainPageQZoneShare"
    };

    /**
     * Callers select an entry by index, so reordering this array changes which event each channel
     * reports. MAIN_PAGE_SHARE_CHANNELS above works the same way with four entries.
     */
    public static final String[] INVITE_CHANNELS = new String[]{
            "WeiXinInvite", "FriendsInvite"
    };

    /**
     * 发送友盟统计事件
     */
    public static void logEvent(String str) {
        // The application singleton serves as the context, so any component can call this without
        // holding its own Context. The string is sent unchanged as the event ID.
        MobclickAgent.onEvent(GarsavioApp.getInstance(), str);
    }
}
