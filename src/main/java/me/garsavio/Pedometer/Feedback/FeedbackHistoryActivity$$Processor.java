/*
 * Supplies FeedbackHistoryActivity's layout, its eight view fields and its History extra to the
 * ActivityProcessor base class. bindViewsInternal looks up each view by id through getView and
 * casts it to the field's widget type. parseExtrasInternal takes the History object out of the
 * extras Bundle. The private generic and static helpers repeat these same lookups.
 */
package me.garsavio.Pedometer.Feedback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.garsavio.Pedometer.Feedback.Model.History;
import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.processor.ActivityProcessor;

public class FeedbackHistoryActivity$$Processor<T extends FeedbackHistoryActivity> extends ActivityProcessor {

  @Override
  protected void bindViewsInternal(Activity activity) {
    // The casts assume the layout's views have these types, for example LinearLayout for the
    // screenshot container; a different widget type fails with ClassCastException.
    FeedbackHistoryActivity instance = (FeedbackHistoryActivity) activity;
    instance.mTvType = (TextView) getView(instance, R.id.feedback_tv_type, instance.mTvType);
    instance.mTvContent = (TextView) getView(instance, R.id.feedback_tv_content, instance.mTvContent);
    instance.mLlScreenShot = (LinearLayout) getView(instance, R.id.feedback_ll_screenshot, instance.mLlScreenShot);
    instance.mTvCreate = (TextView) getView(instance, R.id.feedback_tv_create_time, instance.mTvCreate);
    instance.mTvSystemInfo = (TextView) getView(instance, R.id.feedback_tv_systeminfo, instance.mTvSystemInfo);
    instance.mRlReply = (RelativeLayout) getView(instance, R.id.feedback_rl_replay, instance.mRlReply);
    instance.mTvReplyTime = (TextView) getView(instance, R.id.feedback_tv_reply_time, instance.mTvReplyTime);
    instance.mTvReplyContent = (TextView) getView(instance, R.id.feedback_tv_reply_content, instance.mTvReplyContent);
  }

  @Override
  protected int layoutResource(Activity activity, Context context) {
    // Matches the @ContentView id on FeedbackHistoryActivity, so both places must change together.
    return R.layout.activity_feedback_history;
  }

  @Override
  protected void parseExtrasInternal(Activity activity, Bundle extras) {
    FeedbackHistoryActivity instance = (FeedbackHistoryActivity) activity;
    if (extras != null) {
      // The History is assigned only when the key is present, so an absent key keeps the field's
      // current value, which is null on a fresh instance.
      if (extras.containsKey("z13")) {
        // Bundle.get returns Object, so a value of another type under this key fails the cast with
        // ClassCastException.
        instance.mHistory = (History) extras.get("z13");
      }
    }
  }

  private static int getLayoutResource() {
    return R.layout.activity_feedback_history;
  }
  private void bindViews(T instance) {
    instance.mTvType = (TextView) getView(instance, R.id.feedback_tv_type, instance.mTvType);
    instance.mTvContent = (TextView) getView(instance, R.id.feedback_tv_content, instance.mTvContent);
    instance.mLlScreenShot = (LinearLayout) getView(instance, R.id.feedback_ll_screenshot, instance.mLlScreenShot);
    instance.mTvCreate = (TextView) getView(instance, R.id.feedback_tv_create_time, instance.mTvCreate);
    instance.mTvSystemInfo = (TextView) getView(instance, R.id.feedback_tv_systeminfo, instance.mTvSystemInfo);
    instance.mRlReply = (RelativeLayout) getView(instance, R.id.feedback_rl_replay, instance.mRlReply);
    instance.mTvReplyTime = (TextView) getView(instance, R.id.feedback_tv_reply_time, instance.mTvReplyTime);
    instance.mTvReplyContent = (TextView) getView(instance, R.id.feedback_tv_reply_content, instance.mTvReplyContent);
  }
  private static void parseExtras(FeedbackHistoryActivity instance, Bundle extras) {
    if (extras != null) {
      if (extras.containsKey("z13")) {
        instance.mHistory = (History) extras.get("z13");
      }
    }
  }
}
