/*
 * Fetches a daily event from the server at most once per day after a successful reply and caches
 * it in shared preferences, keyed by today's formatted date. requestDailyEvent stores the date and
 * the event text, and hasTodayEvent and getCachedEvent read them back. shouldShowEvent and
 * markEventShown keep a separate date so the event is shown once per day. Callers are expected to
 * check hasTodayEvent before getCachedEvent, because the cached text is only parsed there.
 */
package me.garsavio.Pedometer.DailyRequest;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;

import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.Pedometer.Manager.CalendarUtils;
import me.garsavio.Pedometer.WebOperations.SimpleOperation;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.Pedometer.WebOperations.WebOperationScheduler;
import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7json.annotation.JSONDict;
import me.garsavio.g7network.G7HttpRequestCallback;

public class DailyRequestManager {

    public static final String PREFS_NAME = "me.garsavio.pedometer.request";

    public static final String DATE_KEY = "event_date";
    public static final String DETAIL_KEY = "event_detail";
    public static final String SHOW_DATE_KEY = "event_show_date";

    public static void requestDailyEvent(Context ctx){
        final String date = PreferenceUtils.getFrom(GarsavioApp.getAppContext(), PREFS_NAME, DATE_KEY, "");
        final String today = CalendarUtils.formatDate(Calendar.getInstance());

        // Skips the request when today's date is already stored. A failed request stores nothing,
        // so the next call tries again.
        if(!today.equals(date)){
            WebOperation op = new SimpleOperation("/yunying_activity/",
                    DailyRequest.class,
                    new WebOperation.WebOperationCallback() {

                        @Override
                        public void onOperationReturn(WebOperation operation,
                                 WebOperation.WebOperationRequestResult requestResult) {
                            DailyRequest result = (DailyRequest)requestResult.getData();
                            // An empty url still records today's date with an empty detail, so no
                            // further request is made today and hasTodayEvent returns false.
                            if(!TextUtils.isEmpty(result.url)){
                                PreferenceUtils.setTo(GarsavioApp.getAppContext(),
                                        PREFS_NAME,
                                        DATE_KEY, today,
                                        DETAIL_KEY, result.toString());
                            }else{
                                PreferenceUtils.setTo(GarsavioApp.getAppContext(),
                                        PREFS_NAME,
                                        DATE_KEY, today,
                                        DETAIL_KEY, "");
                            }

                        }

                        @Override
                        public void onOperationError(WebOperation operation,
                                 Exception exception) {
                        }
                    });
            // Runs the operation with no extra HTTP callbacks, so results arrive only through the
            // callback above.
            new WebOperationScheduler(ctx).execute(op, new G7HttpRequestCallback[0]);
        }
    }

    public static boolean hasTodayEvent(){
        final String date = PreferenceUtils.getFrom(GarsavioApp.getAppContext(), PREFS_NAME, DATE_KEY, "");
        final String today = CalendarUtils.formatDate(Calendar.getInstance());
        final String detail = PreferenceUtils.getFrom(GarsavioApp.getAppContext(), PREFS_NAME, DETAIL_KEY, "");

        // Both conditions are needed: a detail cached on an earlier day is ignored, and so is an
        // empty detail cached today.
        if(today.equals(date) && !TextUtils.isEmpty(detail)){
            return true;
        }else{
            return false;
        }
    }

    public static DailyRequest getCachedEvent(){
        final String result = PreferenceUtils.getFrom(GarsavioApp.getAppContext(), PREFS_NAME, DETAIL_KEY, "");

        // The stored text is parsed back as JSON, and then the url field is split on CRLF. For
        // example, Walk more CRLF Ten thousand steps gives the title Walk more and the subtitle
        // Ten thousand steps. The url must hold at least one CRLF, or reading index 1 throws.
        DailyRequest request = (DailyRequest)new DailyRequest().fromJSONString(result);
        String[] dayStrs = request.url.split("\r\n");
        request.title = dayStrs[0];
        request.subtitle = dayStrs[1];
        return request;
    }

    public static boolean shouldShowEvent(){
        final String date = PreferenceUtils.getFrom(GarsavioApp.getAppContext(), PREFS_NAME, SHOW_DATE_KEY, "");
        final String today = CalendarUtils.formatDate(Calendar.getInstance());

        // Compares only against the shown date, not the event date, so it returns true on any day
        // on which markEventShown was not called.
        if(today.equals(date)){
            return false;
        }else{
            return true;
        }
    }

    public static void markEventShown(){
        final String today = CalendarUtils.formatDate(Calendar.getInstance());
        PreferenceUtils.setTo(GarsavioApp.getAppContext(),
                PREFS_NAME,
                SHOW_DATE_KEY, today);

    }

    public static class DailyRequest extends JSONableObject{

        @JSONDict(key="url")
        public String url;
        /**
         * Not mapped from JSON; getCachedEvent fills it from the url text.
         */
        public String title;
        public String subtitle;

        @JSONDict(key="share_photo")
        public String sharePhoto;
        @JSONDict(key="share_url")
        public String shareUrl;
        @JSONDict(key="share_text")
        public String shareText;

        public DailyRequest(){

        }

    }
}
