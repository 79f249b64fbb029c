/*
 * Checks that FeedbackFAQActivity shows the question and answer it is started with. NV.o builds
 * the start intent from the arguments after the class, and the test takes that intent from the
 * application's record of started activities. It then builds the activity with that intent and
 * reads the two text views and the action-bar title.
 */
package me.garsavio.Pedometer.Feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.garsavio.G7Annotation.Navigator.NV;
import me.garsavio.cypedometer.R;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFAQActivityTest {

    @Test
    public void showsTheQuestionAndAnswerItWasOpenedWith() {
        Application app = RuntimeEnvironment.getApplication();
        // The arguments after the class are passed as given; the checks below show the question
        // and the answer reaching their two text views.
        NV.o(app, FeedbackFAQActivity.class, "d5", "怎么计步？", "hp12", "带上手机走路即可。");
        Intent intent = shadowOf(app).getNextStartedActivity();

        FeedbackFAQActivity activity = Robolectric.buildActivity(FeedbackFAQActivity.class, intent).setup().get();

        assertEquals("怎么计步？", ((TextView) activity.findViewById(R.id.faq_tv_title)).getText().toString());
        assertEquals("带上手机走路即可。", ((TextView) activity.findViewById(R.id.faq_tv_content)).getText().toString());
        // The title view lives in the action bar's custom view under the id i from the base
        // module's resources.
        TextView title = (TextView) activity.getSupportActionBar().getCustomView().findViewById(me.garsavio.base.R.id.i);
        assertEquals(activity.getString(R.string.feedback_faq), title.getText().toString());
    }
}
