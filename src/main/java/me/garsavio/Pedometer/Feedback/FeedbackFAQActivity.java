/*
 * Shows one FAQ entry. The title and content strings arrive as intent extras and are copied into
 * mTitle and mContent. onCreate then writes them into the two bound TextViews and sets up the
 * title bar. It relies on those fields being filled by the time super.onCreate returns.
 */
package me.garsavio.Pedometer.Feedback;

import android.os.Bundle;
import android.widget.TextView;

import me.garsavio.Pedometer.Base.PActivity;
import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.annotation.ContentView;
import me.garsavio.g7anno.annotation.IntentArgs;
import me.garsavio.g7anno.annotation.ViewBinding;

/**
 *
 * FAQ详情页面
 */
@ContentView(id = R.layout.activity_feedback_faq)
public class FeedbackFAQActivity extends PActivity {

  /**
   * The key must match the one read in FeedbackFAQActivity$$Processor.
   */
  @IntentArgs(key="d5")
  String mTitle;

  @IntentArgs(key="hp12")
  String mContent;

  @ViewBinding(id = R.id.faq_tv_title)
  TextView mTvTitle;

  @ViewBinding(id = R.id.faq_tv_content)
  TextView mTvContent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.mTvTitle.setText(mTitle);
    this.mTvContent.setText(mContent);
    getTitleBar().setTitle(R.string.feedback_faq);
    getTitleBar().showBackButton();

  }
}
