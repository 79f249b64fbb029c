/*
 * Feedback entry holding one question and its answer under keys Q and A; the question is its
 * summary, isViewed is always false, and navigate hands both strings with FeedbackFAQActivity to
 * NV.o.
 */
package me.garsavio.Pedometer.Feedback.Model;

import android.content.Context;

import me.garsavio.G7Annotation.Navigator.NV;
import me.garsavio.Pedometer.Feedback.FeedbackFAQActivity;
import me.garsavio.g7json.annotation.JSONDict;

public class FAQ extends Feedback {

    @JSONDict(key = "Q")
    public String question;
    @JSONDict(key = "A")
    public String answer;

    /**
     * 通知界面跳转至反馈详情页
     */
    @Override
    public final void navigate(Context context) {
        NV.o(context, FeedbackFAQActivity.class, "d5", this.question, "hp12", this.answer);
    }

    @Override
    public final String getSummary() {
        return question;
    }

    @Override
    public final boolean isViewed() {
        return false;
    }
}
