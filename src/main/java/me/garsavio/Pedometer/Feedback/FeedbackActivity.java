package me.garsavio.Pedometer.Feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import me.garsavio.Pedometer.Base.PActivity;
import me.garsavio.Pedometer.Databse.PedometerDb;
import me.garsavio.Pedometer.Feedback.Model.History;
import me.garsavio.Pedometer.WebOperations.SimpleOperation;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.Pedometer.WebOperations.WebOperationScheduler;
import me.garsavio.cypedometer.R;
import me.garsavio.g7network.G7HttpMethod;
import me.garsavio.g7network.G7HttpRequestCallback;

/**
 * 新建反馈页面: sends a feedback of the category it was opened with ("z4"). The server answers with
 * the saved feedback, which joins the local history; the result is then RESULT_OK.
 */
public class FeedbackActivity extends PActivity {
    private EditText mEtContent;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mType = getIntent().getStringExtra("z4");
        getTitleBar().setTitle(mType);
        getTitleBar().showBackButton();
        mEtContent = (EditText) findViewById(R.id.feedback_et_content);
        findViewById(R.id.feedback_b_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String content = mEtContent.getText().toString().trim();
        if (content.isEmpty()) {
            showToast(R.string.feedback_empty);
            return;
        }
        SimpleOperation op = new SimpleOperation("/feedback/create/", new String[]{"type", mType, "question", content},
                History.class, G7HttpMethod.POST, new WebOperation.WebOperationCallback() {
            @Override
            public void onOperationReturn(WebOperation operation, WebOperation.WebOperationRequestResult result) {
                ArrayList<History> histories = new ArrayList<>();
                histories.add((History) result.getData());
                PedometerDb.getInstance(FeedbackActivity.this).saveHistories(histories);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onOperationError(WebOperation operation, Exception exception) {
                showToast(R.string.load_network_error_msg);
            }
        });
        new WebOperationScheduler(this).execute(op, new G7HttpRequestCallback[0]);
    }
}
