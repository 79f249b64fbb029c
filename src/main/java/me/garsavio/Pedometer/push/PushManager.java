/*
 * Records which news and tip ids have already been seen, so a repeat can be told apart from a
 * first arrival. Each kind keeps its own list: a JSON array of ids saved as a string in
 * preferences under its own key. markReceived loads that list, appends an unseen id, trims it to
 * the newest ten and writes it back. Load and parse failures fall back to an empty list, and any
 * other failure counts as "not first time".
 */
package me.garsavio.Pedometer.push;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.base.GarsavioApp.GarsavioApp;

import org.json.JSONArray;

public class PushManager {
    /**
     * Cap on stored ids per key; once exceeded, the oldest entry is dropped.
     */
    private static final int MAX_RECORDED_IDS = 10;
    public static final String KEY_RECEIVED_NEWS = "me.garsavio.model.app.PK.KEY_MIPUSH_RECEIVED_NEWS";
    public static final String KEY_RECEIVED_TIP = "me.garsavio.model.app.PK.KEY_MIPUSH_RECEIVED_TIP";

    private Context context;
    private static PushManager sInstance;
    private PushManager(Context context) {
        super();
        this.context = context;
    }

    /**
     * Synchronized, so only one instance is created; it keeps whichever context the first caller
     * passed.
     */
    private synchronized static PushManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushManager(context);
        }
        return sInstance;
    }

    static private boolean hasReceivedNews(int id) {
        return markReceived(KEY_RECEIVED_NEWS, id);
    }

    static private boolean hasReceivedTip(int id) {
        return markReceived(KEY_RECEIVED_TIP, id);
    }



    // Records the id and returns true only the first time it is seen; keeps the newest ids only.
    static private boolean markReceived(String key, int id) {

        boolean firstTime = false;
        try {
            JSONArray array = loadReceivedIds(key);
            // A repeat id leaves the stored list untouched and returns false.
            if (!containsValue(array, id)) {
                array.put(id);
                // After the put, a full list holds 11 entries; copying indexes 1 through 10 drops
                // the oldest and leaves 10.
                if (array.length() > MAX_RECORDED_IDS) {
                    JSONArray newArray = new JSONArray();
                    for (int i = 1; i < array.length(); i++) {
                        newArray.put(array.get(i));
                    }
                    array = newArray;
                }
                // The list is persisted before returning true, so the next call with the same id
                // sees it.
                PreferenceUtils.set(GarsavioApp.getAppContext(), key, NBSJSONArrayInstrumentation.toString(array));
                firstTime = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            firstTime = false;
        }
        return firstTime;
    }

    static private <T> boolean containsValue(JSONArray array, T obj) {
        try {
            for (int i = 0; i < array.length(); i++) {
                if (array.get(i).equals(obj)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A missing key reads as "[]", giving an empty array; an unparseable stored string is also
     * replaced by an empty array.
     */
    static private JSONArray loadReceivedIds(String key) {
        JSONArray array = null;
        try {
            array = NBSJSONArrayInstrumentation.init(PreferenceUtils.get(GarsavioApp.getAppContext(), key, "[]"));
        } catch (Exception e) {
            e.printStackTrace();
            array = new JSONArray();
        }
        return array;
    }
}
