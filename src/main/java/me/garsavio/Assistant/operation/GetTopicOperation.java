/*
 * Builds the POST request that starts or continues an assistant dialogue and decodes the reply
 * into a TopicDetail. The constructor stores all the state, and getUrlPath and getPostData branch
 * on the same tests. With no dialogue id and no choices, the request goes to start_dialogue.
 * Otherwise sleepInfoIncluded chooses get_next_dialogue, or upload_data_and_get_dialogue, which
 * attaches raw sleep and step data. parseResponseString decodes the reply and returns a result
 * with null data when the body is not valid JSON.
 */
package me.garsavio.Assistant.operation;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import me.garsavio.Assistant.data.TopicDetail;
import me.garsavio.Pedometer.Manager.PedometerFileManager;
import me.garsavio.Pedometer.Manager.SleepManager;
import me.garsavio.Pedometer.Manager.StepCounterManager;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.base.utils.DateUtils;
import me.garsavio.base.utils.ModelUtil;
import me.garsavio.g7network.G7HttpMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTopicOperation extends WebOperation {

    /**
     * A null id together with a null or empty choice list starts a new dialogue; otherwise the id
     * is sent and is printed as "null" if it is null.
     */
    private Integer dialogueId;
    private ArrayList<String> userChoices;
    private String currentTime;
    private static final boolean debugMode = ModelUtil.DEBUG & false;
    private Long sleepTime;
    private Long awakeTime;
    private static final String TAG = "GetTopicOperation";
    private boolean sleepInfoIncluded;
    /**
     * Sent through String.valueOf, so a null value is posted as the text "null".
     */
    private Integer isSupportScreenLocked;
    private Integer isSupportSelfStarting;
    
    public GetTopicOperation(Integer _dialogueId, ArrayList<String> _userChoices, 
    		Long _sleepTime, Long _awakeTime, String _currentTime, boolean _sleepInfoIncluded, 
    		Integer _isSupportScreenLocked, Integer _isSupportSelfStarting, WebOperation.WebOperationCallback cb) {
        super(cb);
        dialogueId = _dialogueId;
        userChoices = _userChoices;
        currentTime = _currentTime;
        sleepTime = _sleepTime;
        awakeTime = _awakeTime;
        sleepInfoIncluded = _sleepInfoIncluded;
        isSupportScreenLocked = _isSupportScreenLocked;
        isSupportSelfStarting = _isSupportSelfStarting;
    }

    @Override
    public final String getUrlPath() {

        // 仅仅用于调试
        if (debugMode) {
        	return "/robot/get_dialogue_content/";
        }

        // 没有对话和选项时开始新的对话
        if (dialogueId == null && (userChoices==null || userChoices.size()<=0)) {
            String urlString = "/robot/p/start_dialogue/";
            if(debugMode)
            	urlString += ("&debug=1");
            return urlString;
        }

        // Both sleep branches use the same path; getPostData decides whether sleep_time and
        // awake_time are sent.
        if(sleepInfoIncluded) {
        	if(sleepTime != null && awakeTime != null) {
        		//上传睡眠信息
        		return "/robot/p/get_next_dialogue/";
        	} else {
        		//不上传睡眠信息
        		return "/robot/p/get_next_dialogue/";
        	}
        } else {
        	//上传睡眠数据
        	return String.format("/robot/p/upload_data_and_get_dialogue/");
        }
    }

    @Override
    protected final String[] getPostData() {

        if (debugMode) {
            return new String[] { "debug", "1", "dialogue_id",String.valueOf(dialogueId), "user_choice",
                    toJsonArrayString(userChoices), "current_time", currentTime};
        }

        if (dialogueId == null && (userChoices==null || userChoices.size()<=0)) {
            
        	// A new dialogue sends only the time and the two support flags, with no id or choices.
        	return new String[] {"current_time", currentTime, "is_support_screen_locked", String.valueOf(isSupportScreenLocked),
            		"is_support_self_starting", String.valueOf(isSupportSelfStarting) };
        }

        // A continuing dialogue gets one of three bodies. When sleepInfoIncluded is true and both
        // times are set, it carries the sleep times. When sleepInfoIncluded is true and either
        // time is null, it carries no sleep times. When sleepInfoIncluded is false, it carries raw
        // sleep and step data read from the daily files at the moment this method runs.
        if(sleepInfoIncluded){
        	if(sleepTime != null && awakeTime != null) {
        		//发送睡眠信息
        		return new String[] {"dialogue_id", String.valueOf(dialogueId), "user_choice",
                        toJsonArrayString(userChoices), "current_time", currentTime, "sleep_time", DateUtils.formatTime(sleepTime), "awake_time", DateUtils.formatTime(awakeTime), "is_support_screen_locked", String.valueOf(isSupportScreenLocked),
                		"is_support_self_starting", String.valueOf(isSupportSelfStarting) };
        	} else {
        		//不发送睡眠信息
	            return new String[] {"dialogue_id", String.valueOf(dialogueId), "user_choice",
	                    toJsonArrayString(userChoices), "current_time", currentTime, "is_support_screen_locked", String.valueOf(isSupportScreenLocked),
                		"is_support_self_starting", String.valueOf(isSupportSelfStarting) };
        	}
        } else {
        	//上传原始睡眠数据和步数数据
        	return new String[] {"dialogue_id", String.valueOf(dialogueId), "user_choice",
                    toJsonArrayString(userChoices), "current_time", currentTime,
                    "sleep_raw_data", SleepManager.getInstance().getRawDataJson(PedometerFileManager.getInstance().listDailyFiles(1)),
                    "steps_data", StepCounterManager.getInstance().getStepsDataJson(PedometerFileManager.getInstance().listDailyFiles(2)),
                    "is_support_screen_locked", String.valueOf(isSupportScreenLocked),
	                "is_support_self_starting", String.valueOf(isSupportSelfStarting) };
        }
    }

    /**
     * Encodes the choices as a JSON array string, e.g. choices "1" and "3" become ["1","3"]; an
     * empty list gives [].
     */
    private static String toJsonArrayString(ArrayList<String> choices) {
        // 调试时使用固定的选项
        if (debugMode) {
        	choices = new ArrayList<String>();
        	choices.add("1");
        	choices.add("2");
        }

        // Null is treated like an empty list and also gives [].
        if (choices == null)
            return NBSJSONArrayInstrumentation.toString(new JSONArray());

        JSONArray array = new JSONArray();

        for (String choice : choices) {
            array.put(choice);
        }

        return NBSJSONArrayInstrumentation.toString(array);
    }

    @Override
    public G7HttpMethod getMethod() {
        return G7HttpMethod.POST;
    }

    @Override
    protected final WebOperation.WebOperationRequestResult parseResponseString(Context ctx, String t) {
        WebOperation.WebOperationRequestResult requestResult = null;
        try {
            // Malformed JSON throws JSONException, which is caught below; the result then carries
            // null data, which callbacks must check.
            JSONObject jo = NBSJSONObjectInstrumentation.init(t);
            // parseFromJSON fills the new instance and returns that same instance.
            TopicDetail topicDetail = new TopicDetail().parseFromJSON(jo);
            requestResult = new WebOperation.WebOperationRequestResult(topicDetail);
        } catch (JSONException e) {
            e.printStackTrace();
            requestResult = new WebOperation.WebOperationRequestResult(null);
        }
        return requestResult;
    }
}
