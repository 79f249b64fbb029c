/*
 * Creation resets the picture list. A picked image adds its Uri, and every resume redraws the
 * thumbnails from FeedbackManager. submit checks the text, then either sends at once or first
 * uploads every picture. send posts the form; on a reply it stores the result and finishes.
 */
package me.garsavio.Pedometer.Feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import me.garsavio.G7Annotation.Navigator.NV;
import me.garsavio.Pedometer.Base.PActivity;
import me.garsavio.Pedometer.Databse.PedometerDb;
import me.garsavio.Pedometer.Feedback.Model.History;
import me.garsavio.Pedometer.Settings.ViewPhotoOldActivity;
import me.garsavio.Pedometer.WebOperations.SimpleOperation;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.Pedometer.WebOperations.WebOperationScheduler;
import me.garsavio.Pedometer.utils.AppUtils;
import me.garsavio.cypedometer.R;
import me.garsavio.g7network.G7HttpMethod;
import me.garsavio.g7network.G7HttpRequestCallback;
import me.garsavio.uploader.upload.CYFileUploader;
import me.garsavio.uploader.upload.UploadCallback;

/**
 * 新建反馈页面: sends a feedback of the category it was opened with ("z4"), with the screenshots
 * picked for it. The pictures are kept in FeedbackManager as Uris (ViewPhotoOldActivity shows and
 * deletes them there) and uploaded through CYFileUploader; their URLs go with the feedback as
 * image_url, joined by "\r". The server answers with the saved feedback, which joins the local
 * history; the result is then RESULT_OK.
 */
public class FeedbackActivity extends PActivity {
    /**
     * Matched in onActivityResult to tell the image pick apart from other results.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    private EditText mEtContent;
    private LinearLayout mLlImages;
    private String mType;
    private final FeedbackManager feedbackManager = FeedbackManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Also used as the title and sent as "type"; null when the extra is missing.
        mType = getIntent().getStringExtra("z4");
        getTitleBar().setTitle(mType);
        getTitleBar().showBackButton();
        mEtContent = (EditText) findViewById(R.id.feedback_et_content);
        mLlImages = (LinearLayout) findViewById(R.id.feedback_ll_images);
        // a new feedback starts without pictures, kept as Uris
        feedbackManager.clear();
        feedbackManager.setCount(0);
        findViewById(R.id.feedback_b_add_image).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE));
        findViewById(R.id.feedback_b_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, adds nothing.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            feedbackManager.addImageUri(data.getData());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the pictures left, also after the viewer deleted some
        mLlImages.removeAllViews();
        // Thumbnails are 64 dp squares, converted to pixels for this screen.
        int size = AppUtils.dpToPx(this, 64);
        for (int i = 0; i < feedbackManager.getImageUris().size(); i++) {
            ImageView thumbnail = new ImageView(this);
            thumbnail.setImageURI(feedbackManager.getImageUris().get(i));
            // The position goes to the viewer as "f0", so it opens on the tapped picture.
            final int index = i;
            thumbnail.setOnClickListener(v -> NV.o(this, ViewPhotoOldActivity.class, "f0", index));
            mLlImages.addView(thumbnail, new LinearLayout.LayoutParams(size, size));
        }
    }

    private void submit() {
        final String content = mEtContent.getText().toString().trim();
        // Whitespace-only text counts as empty, and nothing is sent.
        if (content.isEmpty()) {
            showToast(R.string.feedback_empty);
            return;
        }
        // A copy, so the indexes used by the upload callbacks stay fixed even if the manager's
        // list changes.
        final ArrayList<Uri> images = new ArrayList<>(feedbackManager.getImageUris());
        if (images.isEmpty()) {
            send(new String[]{"type", mType, "question", content});
            return;
        }
        // one upload a picture; the feedback goes when each has come back with its URL
        final String[] urls = new String[images.size()];
        // A one-element array, so the callbacks can count; urls keeps the picture order by index,
        // whatever order the uploads finish in.
        final int[] returned = {0};
        for (int i = 0; i < images.size(); i++) {
            final int index = i;
            CYFileUploader.upload(this, new UploadCallback() {
                @Override
                public void onUploadSuccess(String url) {
                    urls[index] = url;
                    // Only the last callback goes on. With 3 pictures, the first two just store
                    // their URL and return.
                    if (++returned[0] < urls.length) {
                        return;
                    }
                    for (String uploaded : urls) {
                        if (uploaded == null || !uploaded.startsWith("http://") && !uploaded.startsWith("https://")) {
                            showToast(R.string.load_network_error_msg);
                            return;
                        }
                    }
                    // URLs joined by a carriage return, so two uploads give "a\rb".
                    send(new String[]{"type", mType, "question", content, "image_url", TextUtils.join("\r", urls)});
                }
            }, images.get(i));
        }
    }

    private void send(String[] params) {
        // Posts the form, and the reply is parsed as the saved History.
        SimpleOperation op = new SimpleOperation("/feedback/create/", params,
                History.class, G7HttpMethod.POST, new WebOperation.WebOperationCallback() {
            @Override
            public void onOperationReturn(WebOperation operation, WebOperation.WebOperationRequestResult result) {
                ArrayList<History> histories = new ArrayList<>();
                histories.add((History) result.getData());
                PedometerDb.getInstance(FeedbackActivity.this).saveHistories(histories);
                // Cleared only on success, so after an error the text and pictures stay for
                // another try.
                feedbackManager.clear();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onOperationError(WebOperation operation, Exception exception) {
                // The activity stays open with its input.
                showToast(R.string.load_network_error_msg);
            }
        });
        // Runs the operation with no extra request callbacks.
        new WebOperationScheduler(this).execute(op, new G7HttpRequestCallback[0]);
    }
}
