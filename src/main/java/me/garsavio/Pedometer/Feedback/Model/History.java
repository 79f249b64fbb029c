/*
 * Feedback record whose id, type, question, image URL, create and answer times and answer are all
 * strings, plus a viewed flag stored under is_viewed. The question is its summary, isViewed
 * returns that flag, and navigate passes the whole object with FeedbackHistoryActivity to NV.o.
 */
package me.garsavio.Pedometer.Feedback.Model;

import android.content.Context;

import me.garsavio.G7Annotation.Navigator.NV;
import me.garsavio.Pedometer.Feedback.FeedbackHistoryActivity;
import me.garsavio.g7json.annotation.JSONDict;

public class History extends Feedback {

    @JSONDict(key = "id")
    public String id;

    @JSONDict(key = "type")
    public String type;

    @JSONDict(key = "question")
    public String question;

    @JSONDict(key = "image_url")
    public String imageUrl;

    @JSONDict(key = "create_time")
    public String createTime;

    @JSONDict(key = "answer")
    public String answer;

    @JSONDict(key = "answer_time")
    public String answerTime;

    /**
     * Declared boolean, so getCreateSql gives it a text column while fillFromCursor reads it as an
     * integer where non-zero means true.
     */
    @JSONDict(key = "is_viewed")
    public boolean viewed;

    /**
     * 通知界面跳转至反馈详情页
     */
    @Override
    public final void navigate(Context context) {
        NV.o(context, FeedbackHistoryActivity.class, "z13", this);
    }

    @Override
    public final String getSummary() {
        return question;
    }

    @Override
    public final boolean isViewed() {
        return viewed;
    }
}
