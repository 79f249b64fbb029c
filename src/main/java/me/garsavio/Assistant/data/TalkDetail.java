/*
 * Parses and holds one node of a conversation tree received as JSON: the node's role (robot "r" or
 * user "u"), its id, a list of content items and its child nodes. populateFromJSON reads each key
 * only when present. It turns each content_list entry into a TalkContentDetail through
 * parseContentDetail, and each children entry into a new TalkDetail by calling populateFromJSON
 * recursively, so nesting depth follows the JSON. Parsing never touches contentDetail or counter;
 * the constructor, the setters and incrementCounter fill them. The static helpers share one
 * pattern: start from a new object or list and copy a key only if it exists.
 */
package me.garsavio.Assistant.data;

import java.util.ArrayList;

import me.garsavio.g7json.JSONableObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对话数据结构
 */

public class TalkDetail extends JSONableObject {

    public static final String ROLE_ROBOT = "r"; // 机器人
    public static final String ROLE_USER = "u"; // 用户

    private String role; // 角色(用户/机器人)
    private String currentId; // 内容id，为子消息的父id
    private int counter = 0; // 子消息个数统计
    /**
     * Set only by the two-argument constructor or setContentDetail; parsing fills contentList
     * instead.
     */
    private TalkContentDetail contentDetail;
    /**
     * Null until a "children" key is parsed or setChildren is called.
     */
    private ArrayList<TalkDetail> children;
    /**
     * Null unless content_list was present; after that it is a list that may hold null entries for
     * empty content objects.
     */
    private ArrayList<TalkContentDetail> contentList;

    public TalkDetail() {

    }

    public TalkDetail(String role, TalkContentDetail contentDetail) {
        this.role = role;
        this.contentDetail = contentDetail;
    }

    /**
     * Returns this same object, populated, typed as Object to match the base-class signature.
     */
    @Override
    public Object fromJSONObject(JSONObject json) {
        return populateFromJSON(json);
    }

    /**
     * Runs the base-class fromJSONObject first, then overlays role, id, content_list and children.
     * Absent keys leave earlier values in place, so a second call on one object merges rather than
     * resets, except that contentList and children are replaced by new lists when their keys
     * appear. A null json throws.
     */
    public final TalkDetail populateFromJSON(JSONObject json) {
        super.fromJSONObject(json);

        if (json.has("role")) {
            role = json.optString("role");
        }
        if (json.has("id")) {
            currentId = json.optString("id");
        }
        if (json.has("content_list")) {
            contentList = parseContentList(json.optJSONArray("content_list"));
        }
        if (json.has("children")) {
            parseChildren(json);
        }
        return this;
    }

    /**
     * A null or empty JSON array yields an empty list. The catch covers only JSONException from
     * get(i), which is logged and skipped; a non-object element throws ClassCastException out to
     * the caller.
     */
    private static ArrayList<TalkContentDetail> parseContentList(JSONArray json) {
        ArrayList<TalkContentDetail> list = new ArrayList<>();
        if (json != null && json.length() > 0) {
            for (int i = 0; i < json.length(); i++) {
                try {
                    JSONObject contentListJson = (JSONObject) json.get(i);
                    // parseContentDetail returns null for an empty object, and that null is still
                    // added, so consumers of the list must skip nulls.
                    list.add(parseContentDetail(contentListJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Replaces any earlier children list. "children" must be an array of objects: optJSONArray
     * gives null for any other value, which fails on length(), and a non-object element is passed
     * on as null to populateFromJSON, which cannot read it.
     */
    private void parseChildren(JSONObject json) {
        children = new ArrayList<>();
        JSONArray childrenJson = json.optJSONArray("children");
        for (int i = 0; i < childrenJson.length(); i++) {
            JSONObject item = childrenJson.optJSONObject(i);
            // Each child is parsed fully, including its own children, before the next sibling is
            // read.
            TalkDetail childrenDetail = new TalkDetail().populateFromJSON(item);
            if (childrenDetail != null) {
                children.add(childrenDetail);
            }
        }
    }

    /**
     * Returns null for null or {}; otherwise a fresh TalkContentDetail whose defaults remain for
     * every missing key. For example, {"type":"weather","city":"X"} yields type weather and city
     * X, while the high and low temperatures stay "N/A".
     */
    private static TalkContentDetail parseContentDetail(JSONObject json) {
        TalkContentDetail contentDetail = null;
        if (json != null && json.length() != 0) {
            contentDetail = new TalkContentDetail();
            if (json.has("type")) {
                contentDetail.setType(json.optString("type"));
            }
            if (json.has("content")) {
                contentDetail.setContent(json.optString("content"));
            }
            if (json.has("action")) {
                contentDetail.setAction(json.optString("action"));
            }
            if (json.has("jump_target")) {
                contentDetail.setJumpTarget(json.optString("jump_target"));
            }
            if (json.has("url")) {
                contentDetail.setUrl(json.optString("url"));
            }
            if (json.has("news_id")) {
                contentDetail.setNewsId(json.optString("news_id"));
            }
            if (json.has("image_url")) {
                contentDetail.setImageUrl(json.optString("image_url"));
            }
            if (json.has("title")) {
                contentDetail.setTitle(json.optString("title"));
            }
            if (json.has("digest")) {
                contentDetail.setDigest(json.optString("digest"));
            }
            if (json.has("sleep_time")) {
                contentDetail.setSleepTime(json.optString("sleep_time"));
            }
            if (json.has("awake_time")) {
                contentDetail.setAwakeTime(json.optString("awake_time"));
            }
            if (json.has("duration")) {
                contentDetail.setDuration(json.optString("duration"));
            }
            if (json.has("city")) {
                contentDetail.setCity(json.optString("city"));
            }
            if (json.has("weather_type")) {
                contentDetail.setWeatherType(json.optString("weather_type"));
            }
            if (json.has("weather_name")) {
                contentDetail.setWeatherName(json.optString("weather_name"));
            }
            if (json.has("h_tmp")) {
                contentDetail.setHighTemp(json.optString("h_tmp"));
            }
            if (json.has("l_tmp")) {
                contentDetail.setLowTemp(json.optString("l_tmp"));
            }
            if (json.has("air_quality")) {
                contentDetail.setAirQuality(json.optString("air_quality"));
            }
            if (json.has("pollution")) {
                contentDetail.setPollution(json.optString("pollution"));
            }
            if (json.has("steps_target")) {
                contentDetail.setStepsTarget(json.optString("steps_target"));
            }
            // A present key always yields a list, empty if the value is not a non-empty array.
            // Every element must be an object, since a null from optJSONObject would throw on has.
            if (json.has("steps_every_day")) {
                ArrayList<TalkContentDetail.WeeklyStepData> weeklyList = new ArrayList<>();
                JSONArray array = json.optJSONArray("steps_every_day");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject contentListJson = array.optJSONObject(i);
                        // The inner class is non-static, so a throwaway TalkContentDetail is built
                        // as its enclosing instance.
                        TalkContentDetail.WeeklyStepData weeklyStepData = new TalkContentDetail().new WeeklyStepData();
                        if (contentListJson.has("date")) {
                            weeklyStepData.date = contentListJson.optString("date");
                        }
                        if (contentListJson.has("steps")) {
                            weeklyStepData.steps = contentListJson.optString("steps");
                        }
                        weeklyList.add(weeklyStepData);
                    }
                }
                contentDetail.setStepsEveryDay(weeklyList);
            }
            if (json.has("solid_line_name")) {
                contentDetail.setSolidLineName(json.optString("solid_line_name"));
            }
            if (json.has("dotted_line_name")) {
                contentDetail.setDottedLineName(json.optString("dotted_line_name"));
            }
            // today_steps and yesterday_steps share the same row shape and parser, differing only
            // in the key.
            if (json.has("today_steps")) {
                contentDetail.setTodaySteps(parseDailySteps(json, "today_steps"));
            }
            if (json.has("yesterday_steps")) {
                contentDetail.setYesterdaySteps(parseDailySteps(json, "yesterday_steps"));
            }
            // Here "steps" is a single total string, separate from the per-day and per-period step
            // lists above.
            if (json.has("steps")) {
                contentDetail.setSteps(json.optString("steps"));
            }
            if (json.has("finished")) {
                contentDetail.setFinished(json.optString("finished"));
            }
            if (json.has("distance")) {
                contentDetail.setDistance(json.optString("distance"));
            }
            if (json.has("calorie")) {
                contentDetail.setCalorie(json.optString("calorie"));
            }
            if (json.has("sport_length_list")) {
                contentDetail.setSportLengthList(parseSportLengthList(json));
            }
            if (json.has("begin_time")) {
                contentDetail.setBeginTime(json.optString("begin_time"));
            }
            if (json.has("end_time")) {
                contentDetail.setEndTime(json.optString("end_time"));
            }
            if (json.has("length")) {
                contentDetail.setLength(json.optString("length"));
            }
        }
        return contentDetail;
    }


    /**
     * Gives an empty list for a missing or empty array; each element must be an object, or has
     * throws on the null from optJSONObject.
     */
    private static ArrayList<TalkContentDetail.SportLengthData> parseSportLengthList(JSONObject json) {
        ArrayList<TalkContentDetail.SportLengthData> list = new ArrayList<>();
        JSONArray array = json.optJSONArray("sport_length_list");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject contentListJson = array.optJSONObject(i);
                TalkContentDetail.SportLengthData sportLengthData = new TalkContentDetail().new SportLengthData();
                if (contentListJson.has("time_name")) {
                    sportLengthData.timeName = contentListJson.optString("time_name");
                }
                if (contentListJson.has("time_value")) {
                    sportLengthData.timeValue = contentListJson.optString("time_value");
                }
                list.add(sportLengthData);
            }
        }
        return list;
    }

    /**
     * Reads steps_every_day rows into WeeklyStepData, copying date and steps only when present; a
     * missing or empty array gives an empty list.
     */
    private static ArrayList<TalkContentDetail.WeeklyStepData> parseStepsEveryDay(JSONObject json) {
        ArrayList<TalkContentDetail.WeeklyStepData> list = new ArrayList<>();
        JSONArray array = json.optJSONArray("steps_every_day");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject contentListJson = array.optJSONObject(i);
                TalkContentDetail.WeeklyStepData weeklyStepData = new TalkContentDetail().new WeeklyStepData();
                if (contentListJson.has("date")) {
                    weeklyStepData.date = contentListJson.optString("date");
                }
                if (contentListJson.has("steps")) {
                    weeklyStepData.steps = contentListJson.optString("steps");
                }
                list.add(weeklyStepData);
            }
        }
        return list;
    }

    /**
     * key selects which array to read, for example "today_steps". Rows copy time and steps when
     * present, and a missing key or empty array gives an empty list.
     */
    private static ArrayList<TalkContentDetail.DailyStepData> parseDailySteps(JSONObject json, String key) {
        ArrayList<TalkContentDetail.DailyStepData> list = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject contentListJson = array.optJSONObject(i);
                TalkContentDetail.DailyStepData dailyStepData = new TalkContentDetail().new DailyStepData();
                if (contentListJson.has("time")) {
                    dailyStepData.time = contentListJson.optString("time");
                }
                if (contentListJson.has("steps")) {
                    dailyStepData.steps = contentListJson.optString("steps");
                }
                list.add(dailyStepData);
            }
        }
        return list;
    }

    /**
     * Returns the stored list, not a copy; it is null if the node was never parsed with children
     * and setChildren was never called.
     */
    public final ArrayList<TalkDetail> getChildren () {
        return children;
    }

    public final void setChildren (ArrayList<TalkDetail> children) {
        this.children = children;
    }

    public final TalkContentDetail getContentDetail() {
        return contentDetail;
    }

    /**
     * May be null or contain null entries; see parseContentList.
     */
    public final ArrayList<TalkContentDetail> getContentList () {
        return contentList;
    }

    public final void setContentList (ArrayList<TalkContentDetail> list) {
        this.contentList = list;
    }

    public final void setContentDetail(TalkContentDetail contentDetail) {
        this.contentDetail = contentDetail;
    }

    public final String getCurrentId() {
        return currentId;
    }

    public final void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    public final String getRole() {
        return role;
    }

    public final void setRole(String role) {
        this.role = role;
    }

    /**
     * Prints children recursively through their own toString, but leaves out contentList and
     * counter.
     */
    @Override
    public String toString() {
        return "TalkDetail{" +
                "mChildrenList=" + this.children +
                ", mContentDetail=" + contentDetail +
                ", mRole='" + role + '\'' +
                ", mCurrentId=" + currentId +
                '}';
    }

    public final int getCounter() {
        return counter;
    }

    /**
     * Adds one with no upper check; parsing never changes the counter, and setCounter can
     * overwrite the total.
     */
    public final void incrementCounter() {
        counter++;
    }

    public final void setCounter(int counter) {
        this.counter = counter;
    }

}
