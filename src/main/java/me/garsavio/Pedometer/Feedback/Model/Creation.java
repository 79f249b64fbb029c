/*
 * Feedback entry that holds one title, mapped under key title, and returns it as its summary while
 * always reporting not viewed; navigate passes REQUEST_CODE and the title to NV.or.
 */
package me.garsavio.Pedometer.Feedback.Model;

import android.app.Activity;
import android.content.Context;

import me.garsavio.G7Annotation.Navigator.NV;
import me.garsavio.Pedometer.Feedback.FeedbackActivity;
import me.garsavio.g7json.annotation.JSONDict;

public class Creation extends Feedback {

    // 进入反馈详情页
    public final static int REQUEST_CODE = 37282;

    @JSONDict(key = "title")
    public String title;

    public Creation() {
        super();
    }

    public Creation(String title) {
        super();
        this.title = title;
    }

    /**
     * 通知界面跳转至反馈详情页
     */
    @Override
    public final void navigate(Context context) {
        // The context is cast to Activity, so any other Context type throws ClassCastException
        // here.
        NV.or((Activity) context, REQUEST_CODE, FeedbackActivity.class, "z4", this.title);
    }

    @Override
    public final String getSummary() {
        return title;
    }

    @Override
    public final boolean isViewed() {
        return false;
    }
}
