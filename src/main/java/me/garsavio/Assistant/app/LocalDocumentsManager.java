/*
 * Keeps assistant topic text in the "assistant" SharedPreferences file and limits a server fetch
 * to once per day. saveLocalTopic stores a whole JSON object as a string under the local_topic
 * key. loadLocalTopic reads that string back, finds the nested "local_topic" object, and flattens
 * the contents of the first entry under a given key into a String array. syncLocalDocuments uses
 * the same file only to keep the time of its last enabled response, and that time gates the next
 * fetch.
 */
package me.garsavio.Assistant.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import me.garsavio.Assistant.data.LocalDocumentsDetail;
import me.garsavio.Assistant.data.TalkContentDetail;
import me.garsavio.Assistant.data.TalkDetail;
import me.garsavio.Assistant.operation.GetLocalDocumentsOperation;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.Pedometer.WebOperations.WebOperationScheduler;
import me.garsavio.g7network.G7HttpRequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalDocumentsManager {
    private static LocalDocumentsManager instance = null;
    private static final String TAG = "LocalDocumentsManager";
    private static final String UPLOAD_TIME_KEY = "upload_local_documents_time";

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static LocalDocumentsManager getInstance() {
        if (instance == null) {
            instance = new LocalDocumentsManager();
        }
        return instance;
    }

    public static void saveLocalTopic(Context context, JSONObject jsonObject) throws JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("assistant", 0);
        // commit() writes synchronously; the stored text must hold a top-level "local_topic"
        // object for loadLocalTopic to find anything.
        sharedPreferences.edit().putString(SharePreferenceNameForAssistant.LOCAL_TOPIC,
                !(jsonObject instanceof JSONObject) ? jsonObject.toString()
                : NBSJSONObjectInstrumentation.toString(jsonObject)).commit();
    }

    /**
     * Returns null, not an empty array, when nothing is stored, the nested object or key is
     * missing, or parsing fails. For stored {"local_topic":{"k":[{...}]}} and str "k", it returns
     * the contents of that first entry in list order.
     */
    public static String[] loadLocalTopic(Context context, String str) {
        JSONArray jSONArray;
        String[] strArr = null;
        String string = context.getSharedPreferences("assistant", 0).getString(SharePreferenceNameForAssistant.LOCAL_TOPIC, "");
        try {
            if (!TextUtils.isEmpty(string)) {
                JSONObject init = NBSJSONObjectInstrumentation.init(string);
                if (init.has("local_topic")) {
                    JSONObject jSONObject = init.getJSONObject("local_topic");
                    // Only element 0 is read; an empty array makes get(0) throw a JSONException,
                    // which the catch turns into a null result.
                    if (jSONObject.has(str) && (jSONArray = jSONObject.getJSONArray(str)) != null && jSONArray.get(0) != null) {
                        TalkDetail talkDetail = new TalkDetail().populateFromJSON((JSONObject) jSONArray.get(0));
                        strArr = new String[talkDetail.getContentList().size()];
                        for (int i = 0; i < talkDetail.getContentList().size(); i++) {
                            strArr[i] = ((TalkContentDetail) talkDetail.getContentList().get(i)).getContent();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strArr;
    }

    /**
     * The stored time defaults to 0, so the first call goes ahead; a later call returns early
     * while fewer than 86,400,000 ms (24 hours) have passed since the last saved time.
     */
    public final void syncLocalDocuments(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("assistant", 0);
        // Sync at most once a day
        if (System.currentTimeMillis() - sharedPreferences.getLong(UPLOAD_TIME_KEY, 0L) < 86400000) {
            return;
        }
        GetLocalDocumentsOperation getLocalDocumentsOperation = new GetLocalDocumentsOperation(new WebOperation.WebOperationCallback() {
            @Override // me.garsavio.Pedometer.WebOperations.WebOperation.WebOperationCallback
            public final void onOperationReturn(WebOperation webOperation, WebOperation.WebOperationRequestResult webOperationRequestResult) {
                // Skips null results, null data and data whose string form is empty before casting
                // to LocalDocumentsDetail.
                if (webOperationRequestResult != null && webOperationRequestResult.getData() != null && webOperationRequestResult.getData().toString().length() != 0) {
                    LocalDocumentsDetail localDocumentsDetail = (LocalDocumentsDetail) webOperationRequestResult.getData();
                    if (localDocumentsDetail.enabled) {
                        // The time is saved only when enabled is true. Failed or empty responses
                        // leave it unchanged, so the next call tries again.
                        sharedPreferences.edit().putLong(LocalDocumentsManager.UPLOAD_TIME_KEY, System.currentTimeMillis()).commit();
                    }
                }
            }

            @Override // me.garsavio.Pedometer.WebOperations.WebOperation.WebOperationCallback
            public final void onOperationError(WebOperation webOperation, Exception exc) {
            }
        });
        // Runs the operation with no extra HTTP callbacks; the outcome is handled only in the
        // callback above.
        new WebOperationScheduler(context).execute(getLocalDocumentsOperation, new G7HttpRequestCallback[0]);
    }
}
