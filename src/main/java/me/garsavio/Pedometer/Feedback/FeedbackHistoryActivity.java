/*
 * Shows one feedback record and its reply. From the History extra it fills the type, question,
 * creation date, up to four screenshots and, when present, the answer, and it shows device and
 * client version info. It then sends a request to /feedback/is_view/ for the record id. Screenshot
 * URLs reach ViewPhotoOldActivity through the FeedbackManager singleton: onCreate clears it, and a
 * click appends every URL before navigating with the clicked index.
 */
package me.garsavio.Pedometer.Feedback;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import me.garsavio.G7Annotation.Navigator.NV;
import me.garsavio.Pedometer.Base.PActivity;
import me.garsavio.Pedometer.Feedback.Model.History;
import me.garsavio.Pedometer.Settings.ViewPhotoOldActivity;
import me.garsavio.Pedometer.WebOperations.SimpleOperation;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.Pedometer.WebOperations.WebOperationScheduler;
import me.garsavio.base.widget.WebImageView;
import me.garsavio.base.GarsavioApp.VersionInfo;
import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.annotation.ContentView;
import me.garsavio.g7anno.annotation.IntentArgs;
import me.garsavio.g7anno.annotation.ViewBinding;
import me.garsavio.g7network.G7HttpRequestCallback;

/**
 *
 * 反馈历史
 *
 */
@ContentView(id = R.layout.activity_feedback_history)
public class FeedbackHistoryActivity extends PActivity {

  /**
   * Process-wide singleton shared with the photo viewer; this screen writes its screenshot URLs
   * into it.
   */
  FeedbackManager feedbackManager;

  private static final String TAG = "DEBUG-WCL: " + FeedbackHistoryActivity.class.getSimpleName();
  /**
   * Set only when the record has an image string, and then trimmed to at most four entries;
   * onScreenshotClick reads it.
   */
  String[] screenshotUrls;

  /**
   * onCreate dereferences this without a null check, so the History extra must be supplied.
   */
  @IntentArgs (key="z13")
  History mHistory;

  @ViewBinding(id = R.id.feedback_tv_type)
  TextView mTvType;//问题主题

  @ViewBinding(id = R.id.feedback_tv_content)
  TextView mTvContent;//问题内容

  @ViewBinding(id = R.id.feedback_ll_screenshot)
  LinearLayout mLlScreenShot;//截图容器

  @ViewBinding(id = R.id.feedback_tv_create_time)
  TextView mTvCreate;

  @ViewBinding(id = R.id.feedback_tv_systeminfo)
  TextView mTvSystemInfo;//系统信息

  @ViewBinding(id = R.id.feedback_rl_replay)
  RelativeLayout mRlReply;//回复

  @ViewBinding(id = R.id.feedback_tv_reply_time)
  TextView mTvReplyTime;

  @ViewBinding(id = R.id.feedback_tv_reply_content)
  TextView mTvReplyContent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getTitleBar().setTitle(R.string.feedback_detail);
    getTitleBar().showBackButton();
    feedbackManager = FeedbackManager.getInstance();
    // Empties both image lists, so URLs left by an earlier screen are not mixed with this record's
    // URLs when onScreenshotClick appends them.
    feedbackManager.clear();
    //确保截图被清空
    updateSystemInfo();
    mTvType.setText(this.mHistory.type);
    mTvContent.setText(this.mHistory.question);
    // Keeps the text before the first space; a value without a space is shown whole, and a null
    // createTime throws.
    String createTime = this.mHistory.createTime.split(" ")[0];
    mTvCreate.setText(createTime);


    if(TextUtils.isEmpty(mHistory.imageUrl)){
      mLlScreenShot.setVisibility(View.GONE);
    }else{
      // URLs are separated by carriage returns.
      this.screenshotUrls = mHistory.imageUrl.split("\r");
      // Keeps the last four URLs. With six URLs, i runs from 2 to 5 and lands at temp index i - 6
      // + 4, that is 0 to 3; with exactly four the copy is unchanged.
      if(this.screenshotUrls.length >= 4){
        String[] temp = new String[4];
        for(int i = this.screenshotUrls.length - 4; i < this.screenshotUrls.length; i++){
          temp[i - this.screenshotUrls.length + 4] = this.screenshotUrls[i];
        }
        this.screenshotUrls = temp;
      }
      // One listener serves every image; onScreenshotClick works out which one was tapped by
      // comparing identity.
      View.OnClickListener listener = v -> {
          NBSEventTrace.onClickEvent(v);
        onScreenshotClick(v);
      };
      // Each URL goes into the child at the same index, so the container needs at least that many
      // children, each a WebImageView.
      for(int i = 0; i < this.screenshotUrls.length; i++){
        WebImageView imageView = (WebImageView) mLlScreenShot.getChildAt(i);
        imageView.setImageUrl(this.screenshotUrls[i], this);
        imageView.setOnClickListener(listener);
      }
    }

    // The reply section appears only for a non-empty answer, and its time is cut at the first
    // space like the creation time.
    if(!TextUtils.isEmpty(mHistory.answer)){
      mRlReply.setVisibility(View.VISIBLE);
      String reply_time = mHistory.answerTime.split(" ")[0];
      mTvReplyTime.setText(reply_time);
      mTvReplyContent.setText(mHistory.answer);
    }

    // A request is sent only when the record has an id; success is ignored and a failure shows a
    // network error toast.
    if(!TextUtils.isEmpty(this.mHistory.id)) {
      final String url = "/feedback/is_view/" +
          "?id=" + mHistory.id;
      WebOperation.WebOperationCallback callback = new WebOperation.WebOperationCallback() {
        @Override
        public void onOperationReturn(WebOperation op, WebOperation.WebOperationRequestResult result) {

        }

        @Override
        public void onOperationError(WebOperation op, Exception exception) {
          showToast(R.string.load_network_error_msg);
        }
      };
      // The request is built with a null second argument and run with an empty callback array.
      SimpleOperation operation = new SimpleOperation(url, null, callback);
      (new WebOperationScheduler(this)).execute(operation, new G7HttpRequestCallback[0]);
    }

  }

  /**
   * Position 0 is used if the view is not a direct child of the screenshot container.
   */
  private void onScreenshotClick(View v) {
    int clickPosition = 0;
    for(int i = 0; i < mLlScreenShot.getChildCount(); i++){
      if(v == mLlScreenShot.getChildAt(i)){
        clickPosition = i;
        break;
      }
    }
    // URLs are appended in display order, so an index into the container lines up with an index
    // into the manager's path list.
    for(int j = 0; j < this.screenshotUrls.length; j++){
      feedbackManager.addImagePath(this.screenshotUrls[j]);
      feedbackManager.setCount(1);
    }
    // Called with ViewPhotoOldActivity, show_delete false and f0 set to the clicked index.
    NV.o(this, ViewPhotoOldActivity.class, "show_delete", false, "f0", clickPosition);

  }

  /**
   * Sends the same /feedback/is_view/ request that onCreate issues, skipped when the id is empty.
   */
  private void markAsViewed(){
    if(!TextUtils.isEmpty(this.mHistory.id)) {
      final String url = "/feedback/is_view/" +
                         "?id=" + this.mHistory.id;
      WebOperation.WebOperationCallback callback = new WebOperation.WebOperationCallback() {
        @Override
        public void onOperationReturn(WebOperation op, WebOperation.WebOperationRequestResult result) {

        }

        @Override
        public void onOperationError(WebOperation op, Exception exception) {
          showToast(R.string.load_network_error_msg);
        }
      };
      SimpleOperation operation = new SimpleOperation(url, null, callback);
      (new WebOperationScheduler(this)).execute(operation, new G7HttpRequestCallback[0]);
    }
  }

  /**
   * The text is built from the manufacturer, model, OS release and client version number.
   */
  private void updateSystemInfo(){
    // 获取系统信息
    String system = String.format("设备:%s_%s  系统:%s  客户端版本:%s", Build.MANUFACTURER,
      Build.MODEL, Build.VERSION.RELEASE, VersionInfo.getVersionNumber());
    mTvSystemInfo.setText(system);
  }
}
