/*
 * Models one piece of a chat message; its type string, normally one of the TYPE_ constants, says
 * which of the many fields a view should read, such as news fields, weather fields, step charts or
 * sleep times. TalkDetail builds these from server JSON by creating an instance and calling a
 * setter only for each key that is present, so every field initializer here is also the value seen
 * when the server omits that key. Numeric values such as steps, distance and temperatures are kept
 * as strings, and the three chart lists and the sport list stay null until a setter fills them.
 * The inner row classes are non-static, so each needs an enclosing instance to be created.
 */
package me.garsavio.Assistant.data;

import java.util.ArrayList;

import me.garsavio.base.utils.DateUtils;

import org.json.JSONObject;

/**
 * 对话内容数据结构
 */

public class TalkContentDetail {

    /**
     * Non-static inner class, so creating one needs an enclosing TalkContentDetail, which is why
     * TalkDetail writes new TalkContentDetail().new WeeklyStepData(). Fields stay null when the
     * source JSON lacks their key.
     */
    public class WeeklyStepData {
        public String date; // 日期
        public String steps; // 步数
    }

    /**
     * One point of a day's step chart; the same shape serves both the today and the yesterday
     * list.
     */
    public class DailyStepData {
        public String time; // 时段
        public String steps; // 步数值
    }

    /**
     * One labelled row of the sport length list, read from the keys time_name and time_value.
     */
    public class SportLengthData {
        public String timeName; // 时间名称
        public String timeValue; // 时间数值
    }

    /**
     * These are the exact values the "type" key carries; TalkDetail copies that value unchanged,
     * so comparisons against these constants must match character for character.
     */
    public static final String TYPE_LOADING = "loading"; // 加载loading
    public static final String TYPE_TEXT = "text"; // 文字
    public static final String TYPE_IMAGE = "image"; // 图片
    public static final String TYPE_AUDIO = "audio"; // 音频类
    public static final String TYPE_VIDEO = "video"; // 视频类
    public static final String TYPE_NEWS = "news"; // 新闻类
    public static final String TYPE_SLEEP1 = "sleep1"; // 睡眠记录入口
    public static final String TYPE_SLEEP2 = "sleep2"; // 睡眠记录第二阶段
    public static final String TYPE_WEATHER = "weather"; // 天气类
    public static final String TYPE_WEEKLY_STEP = "weekly_step"; // 一周步数
    public static final String TYPE_COMPARISON_STEP = "comparison_step"; // 一周步数对比
    public static final String TYPE_TODAY_STEP = "today_step"; // 今日步数
    public static final String TYPE_SPORT_LENGTH = "sport_length"; // 运动时长
    public static final String TYPE_WALK_LENGTH = "walk_length"; // 步行时长总结
    public static final String TYPE_RUN_LENGTH = "run_length"; // 跑步时长总结
    public static final String TYPE_MODIFY_SLEEP_DATA = "modify_sleep_data"; // 修改睡眠数据
    public static final String TYPE_CONFIRM_SLEEP_DATA = "confirm_sleep_data"; // 确定睡眠数据
    public static final String TYPE_JUMP_TO_SET_SELF_STARTING = "jump_to_set_self_starting"; // 跳转设置自启动
    public static final String TYPE_JUMP_TO_URL = "jump_to_url";  // h5页面
    public static final String TYPE_SHARE_SCREENSHOT = "share_screenshot";  // 分享截图

    private String action = "";
    /**
     * Default intent-URI text, kept unless the message JSON has a "jump_target" key.
     */
    private String jumpTarget = "#Intent;component=com.miui.securitycenter/com.miui.permcenter.autostart" +
            ".AutoStartManagementActivity;end";
    /**
     * Defaults to TYPE_TEXT, so content parsed without a "type" key reports TYPE_TEXT.
     */
    private String type = TYPE_TEXT; // 消息类型
    private String url = "http://www.assistant.example"; // h5地址
    private String content = "http://media.assistant.example/media/images/2015/07/27/4c8070f7a99b_w640_h1136_.jpg"; // 内容
    private int index = 0; // 在数据列表中的位置(用于音频播放时，获取播放位置)
    private int position = 0; // 在当前界面中的位置
    private boolean checked = false; // 是否选中图片

    private String newsId = "8655"; // 新闻id
    private String imageUrl = "http://media.assistant.example/media/images/2015/07/27/4c8070f7a99b_w640_h1136_.jpg"; // 图片url
    private String title = "标题"; // 标题
    private String digest = "摘要"; // 摘要

    /**
     * Both times are read from the clock each time an instance is constructed, including the
     * throwaway instances TalkDetail creates only to build inner-class rows.
     */
    private String sleepTime = DateUtils.formatTime(System
            .currentTimeMillis()); // 睡眠时间
    private String awakeTime = DateUtils.formatTime(System
            .currentTimeMillis()); // 起床时间
    private String duration = "480";
    private String city = "未知错误"; // 城市
    private String weatherType = "5"; // 天气类型
    private String weatherName = "晴"; // 天气名称
    private String highTemp = "N/A"; // 高温
    private String lowTemp = "N/A"; // 低温
    private String airQuality = "100"; // 空气质量
    private String pollution = "未知错误"; // 污染情况

    private String stepsTarget = "8000"; // 步数目标

    /**
     * Legend labels for the two chart lines, today and the weekly average, replaced by
     * solid_line_name and dotted_line_name when those keys are sent.
     */
    private String solidLineName = "今日";
    private String dottedLineName = "周平均";

    /**
     * All four stay "0" when the JSON omits them, so a view shows zeros rather than blanks.
     */
    private String steps = "0"; // 步数
    private String finished = "0"; // 达成率
    private String distance = "0"; // 距离
    private String calorie = "0"; // 卡路里

    /**
     * Empty strings, not null, when begin_time or end_time is absent.
     */
    private String beginTime = ""; // 开始时间
    private String endTime = ""; // 结束时间
    private String length = "0";  // 时间长短

    /**
     * Null until set; TalkDetail assigns a list, possibly empty, only when the matching key
     * exists, so readers must check for null.
     */
    private ArrayList<WeeklyStepData> stepsEveryDay;
    private ArrayList<DailyStepData> todaySteps;
    private ArrayList<DailyStepData> yesterdaySteps;

    private ArrayList<SportLengthData> sportLengthList;

    /**
     * 音频状态
     */
    public static class AudioStatus {
        public static final int IDLE = 0; // 结束position
        public static final int PLAYING = 1; // 正在播放
        public static final int PAUSED = 2; // 暂停
        public static final int STOPPED = 3; // 停止
    }

    /** An audio row's state: 0 idle, 1 downloading, 2 ready to play, 3 failed (AssistantListAdapter). */
    private int audioState;

    /**
     * Leaves every field at its initializer value; TalkDetail uses this constructor before
     * applying parsed keys.
     */
    public TalkContentDetail() {
    }

    /**
     * Starts at 0 because the field has no initializer.
     */
    public final int getAudioState() {
        return audioState;
    }

    public final void setAudioState(int audioState) {
        this.audioState = audioState;
    }

    /**
     * Sets only content; type stays TYPE_TEXT.
     */
    public TalkContentDetail(String content) {
        this.content = content;
    }

    /**
     * The flag argument is not read. This overload sets content to null instead of the default
     * image address and takes the type, giving a message that carries only a type, such as
     * TYPE_LOADING.
     */
    public TalkContentDetail(String type, byte flag) {
        this.content = null;
        this.type = type;
    }

    /**
     * Copies date and steps only when each key exists; an absent key leaves the field null, and a
     * null json throws on has.
     */
    private WeeklyStepData parseWeeklyStepData(JSONObject json) {
        WeeklyStepData data = new WeeklyStepData();
        if (json.has("date")) {
            data.date = json.optString("date");
        }
        if (json.has("steps")) {
            data.steps = json.optString("steps");
        }
        return data;
    }

    /**
     * Same pattern for the keys time and steps.
     */
    private DailyStepData parseDailyStepData(JSONObject json) {
        DailyStepData data = new DailyStepData();
        if (json.has("time")) {
            data.time = json.optString("time");
        }
        if (json.has("steps")) {
            data.steps = json.optString("steps");
        }
        return data;
    }

    /**
     * Same pattern for time_name and time_value.
     */
    private SportLengthData parseSportLengthData(JSONObject json) {
        SportLengthData data = new SportLengthData();
        if (json.has("time_name")) {
            data.timeName = json.optString("time_name");
        }
        if (json.has("time_value")) {
            data.timeValue = json.optString("time_value");
        }
        return data;
    }

    /**
     * Prints only content and type; no other field appears.
     */
    @Override
    public String toString() {
        return "TalkContentDetail{" +
                "mContent='" + content + '\'' +
                ", mType='" + type + '\'' +
                '}';
    }

    public final String getDottedLineName() {
        return dottedLineName;
    }

    public final void setDottedLineName(String dottedLineName) {
        this.dottedLineName = dottedLineName;
    }

    public final String getSolidLineName() {
        return solidLineName;
    }

    public final void setSolidLineName(String solidLineName) {
        this.solidLineName = solidLineName;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getAirQuality() {
        return airQuality;
    }

    public final void setAirQuality(String airQuality) {
        this.airQuality = airQuality;
    }

    public final String getPollution() {
        return pollution;
    }

    public final void setPollution(String pollution) {
        this.pollution = pollution;
    }

    public final String getBeginTime() {
        return beginTime;
    }

    public final void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public final String getEndTime() {
        return endTime;
    }

    public final void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public final String getLength() {
        return length;
    }

    public final void setLength(String length) {
        this.length = length;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this message.
     */
    public final ArrayList<SportLengthData> getSportLengthList() {
        return sportLengthList;
    }

    /**
     * Stores the reference as given; null is accepted and restores the unset state.
     */
    public final void setSportLengthList(ArrayList<SportLengthData> sportLengthList) {
        this.sportLengthList = sportLengthList;
    }

    public final String getJumpTarget() {
        return jumpTarget;
    }

    public final void setJumpTarget(String jumpTarget) {
        this.jumpTarget = jumpTarget;
    }

    public final String getAction() {
        return action;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final String getAwakeTime() {
        return awakeTime;
    }

    public final void setAwakeTime(String awakeTime) {
        this.awakeTime = awakeTime;
    }

    public final String getCalorie() {
        return calorie;
    }

    public final void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getDigest() {
        return digest;
    }

    public final void setDigest(String digest) {
        this.digest = digest;
    }

    public final String getDistance() {
        return distance;
    }

    public final void setDistance(String distance) {
        this.distance = distance;
    }

    public final String getDuration() {
        return duration;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final String getFinished() {
        return finished;
    }

    public final void setFinished(String finished) {
        this.finished = finished;
    }

    /**
     * Returns "N/A" when h_tmp was not sent.
     */
    public final String getHighTemp() {
        return highTemp;
    }

    public final void setHighTemp(String highTemp) {
        this.highTemp = highTemp;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getLowTemp() {
        return lowTemp;
    }

    public final void setLowTemp(String lowTemp) {
        this.lowTemp = lowTemp;
    }

    public final String getNewsId() {
        return newsId;
    }

    public final void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public final String getSleepTime() {
        return sleepTime;
    }

    public final void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public final String getSteps() {
        return steps;
    }

    /**
     * The default "8000" applies when steps_target is absent.
     */
    public final void setSteps(String steps) {
        this.steps = steps;
    }

    public final String getStepsTarget() {
        return stepsTarget;
    }

    public final void setStepsTarget(String stepsTarget) {
        this.stepsTarget = stepsTarget;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final ArrayList<DailyStepData> getTodaySteps() {
        return todaySteps;
    }

    public final void setTodaySteps(ArrayList<DailyStepData> todaySteps) {
        this.todaySteps = todaySteps;
    }

    public final String getWeatherName() {
        return weatherName;
    }

    public final void setWeatherName(String weatherName) {
        this.weatherName = weatherName;
    }

    /**
     * Returned as the raw string from weather_type.
     */
    public final String getWeatherType() {
        return weatherType;
    }

    public final void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    /**
     * Accepts null, which is also what the (String, byte) constructor leaves.
     */
    public final void setContent(String content) {
        this.content = content;
    }

    public final ArrayList<WeeklyStepData> getStepsEveryDay() {
        return stepsEveryDay;
    }

    public final void setStepsEveryDay(ArrayList<WeeklyStepData> stepsEveryDay) {
        this.stepsEveryDay = stepsEveryDay;
    }

    public final ArrayList<DailyStepData> getYesterdaySteps() {
        return yesterdaySteps;
    }

    public final void setYesterdaySteps(ArrayList<DailyStepData> yesterdaySteps) {
        this.yesterdaySteps = yesterdaySteps;
    }

    public final String getContent() {
        return content;
    }

    /**
     * Any string is accepted; values outside the TYPE_ constants are stored unchanged.
     */
    public final void setType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }

    /**
     * TalkDetail's parser does not set it; it stays 0 until setIndex is called.
     */
    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }
}
