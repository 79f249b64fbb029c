package me.garsavio.Pedometer.Feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Pedometer.Feedback.Model.Creation;
import me.garsavio.Pedometer.Feedback.Model.History;
import me.garsavio.cypedometer.R;
import me.garsavio.standin.BackendStandIn;
import me.garsavio.testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class FeedbackSelectionActivityTest {

    /** Opens the hub and waits for its history and FAQ; returns the list position of the first item of the class. */
    private static int position(FeedbackSelectionActivity hub, Class<?> type) {
        for (int i = 0; i < hub.adapter.getCount(); i++) {
            if (type.isInstance(hub.adapter.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    private static void tap(FeedbackSelectionActivity hub, int position) {
        ListView list = (ListView) hub.findViewById(R.id.feedback_lv_container);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void aFeedbackSentFromTheHubComesBackInItsHistoryAndOpensThere() throws Exception {
        try (BackendStandIn server = BackendStandIn.start()) {
            FeedbackSelectionActivity hub = Robolectric.buildActivity(FeedbackSelectionActivity.class).setup().get();
            Wait.until(() -> position(hub, Creation.class) >= 0);
            tap(hub, position(hub, Creation.class));
            Intent create = shadowOf(hub).getNextStartedActivity();
            FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, create).setup().get();
            ((EditText) feedback.findViewById(R.id.feedback_et_content)).setText("步数不动了");
            feedback.findViewById(R.id.feedback_b_submit).performClick();
            Wait.until(feedback::isFinishing);

            FeedbackSelectionActivity again = Robolectric.buildActivity(FeedbackSelectionActivity.class).setup().get();
            Wait.until(() -> position(again, History.class) >= 0);
            History sent = (History) again.adapter.getItem(position(again, History.class));
            assertEquals("步数不动了", sent.question);
            tap(again, position(again, History.class));
            FeedbackHistoryActivity shown = Robolectric.buildActivity(FeedbackHistoryActivity.class,
                    shadowOf(again).getNextStartedActivity()).setup().get();
            assertEquals("步数不动了", ((TextView) shown.findViewById(R.id.feedback_tv_content)).getText().toString());
            Wait.until(() -> server.requestsTo("/feedback/is_view/").size() == 1);
            assertEquals("1", server.requestsTo("/feedback/is_view/").get(0).params.get("id"));
        }
    }
}
