/*
 * Supplies FeedbackFAQActivity's layout, view fields and intent extras to the ActivityProcessor
 * base class. layoutResource returns the FAQ layout id, bindViewsInternal fills the title and
 * content TextView fields through getView, and parseExtrasInternal copies the title and content
 * strings out of the extras Bundle. The private generic and static helpers repeat the same lookups
 * for a typed instance.
 */
package me.garsavio.Pedometer.Feedback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.processor.ActivityProcessor;

public class FeedbackFAQActivity$$Processor<T extends FeedbackFAQActivity> extends ActivityProcessor {

  @Override
  protected void bindViewsInternal(Activity activity) {
    FeedbackFAQActivity instance = (FeedbackFAQActivity) activity;
    // Each lookup passes the field's current value as the last argument to getView, and the result
    // is cast to TextView.
    instance.mTvTitle = (TextView) getView(instance, R.id.faq_tv_title, instance.mTvTitle);
    instance.mTvContent = (TextView) getView(instance, R.id.faq_tv_content, instance.mTvContent);
  }

  @Override
  protected int layoutResource(Activity activity, Context context) {
    return R.layout.activity_feedback_faq;
  }

  @Override
  protected void parseExtrasInternal(Activity activity, Bundle extras) {
    FeedbackFAQActivity instance = (FeedbackFAQActivity) activity;
    // A null bundle leaves both fields as they were, and a missing key also keeps the current
    // value because that value is passed as getString's default.
    if (extras != null) {
      // These keys must match the @IntentArgs keys declared on FeedbackFAQActivity.
      instance.mTitle = extras.getString("d5", instance.mTitle);
      instance.mContent = extras.getString("hp12", instance.mContent);
    }
  }

  private static int getLayoutResource() {
    return R.layout.activity_feedback_faq;
  }
  private void bindViews(T instance) {
    instance.mTvTitle = (TextView) getView(instance, R.id.faq_tv_title, instance.mTvTitle);
    instance.mTvContent = (TextView) getView(instance, R.id.faq_tv_content, instance.mTvContent);
  }
  private static void parseExtras(FeedbackFAQActivity instance, Bundle extras) {
    if (extras != null) {
      instance.mTitle = extras.getString("d5", instance.mTitle);
      instance.mContent = extras.getString("hp12", instance.mContent);
    }
  }
}
