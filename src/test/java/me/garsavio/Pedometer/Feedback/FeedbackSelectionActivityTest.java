/*
 * Exercises the feedback hub FeedbackSelectionActivity, whose adapter mixes item types such as
 * History answers and a Creation entry, against the local backend and PedometerDb. The first test
 * saves answers and makes the history request fail, so the hub shows only what the database holds,
 * then checks the stored viewed flags after one answer is opened. The second test walks a whole
 * feedback. It picks two screenshots through content URIs, deletes one in the photo viewer,
 * submits once with a failing upload and once successfully. The sent feedback then reappears in a
 * new hub, opens in FeedbackHistoryActivity, is marked viewed and has its screenshot fetched from
 * the served URL.
 */
package me.garsavio.Pedometer.Feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import me.garsavio.Pedometer.Feedback.Model.Creation;
import me.garsavio.Pedometer.Databse.PedometerDb;
import me.garsavio.Pedometer.Feedback.Model.History;
import me.garsavio.Pedometer.Settings.ViewPhotoOldActivity;
import me.garsavio.cypedometer.R;
import me.garsavio.standin.BackendStandIn;
import me.garsavio.testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class FeedbackSelectionActivityTest {

    /** Opens the hub and waits for its history and FAQ; returns the list position of the first item of the class. */
    private static int position(FeedbackSelectionActivity hub, Class<?> type) {
        // Scans the adapter in order and returns the first position whose item is an instance of
        // type, or -1 while none is present; callers poll this until the hub has loaded.
        for (int i = 0; i < hub.adapter.getCount(); i++) {
            if (type.isInstance(hub.adapter.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    private static void tap(FeedbackSelectionActivity hub, int position) {
        ListView list = (ListView) hub.findViewById(R.id.feedback_lv_container);
        // Builds the row view and passes the position as both position and id, as a tap on the
        // list would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void answersNotYetSeenStaySoInTheDatabaseUntilEachIsOpened() throws Exception {
        ArrayList<History> answers = new ArrayList<>();
        for (String question : new String[]{"步数不动了", "睡眠不准"}) {
            History answered = new History();
            // Ids are 1 and 2 in array order, and createTime ends in the id, so the second
            // question is the later one.
            answered.id = String.valueOf(answers.size() + 1);
            answered.question = question;
            answered.createTime = "2026-12-0" + answered.id;
            // Both answers are saved as viewed, so any false flag afterwards was written by the
            // hub.
            answered.viewed = true;
            answers.add(answered);
        }
        PedometerDb db = PedometerDb.getInstance(RuntimeEnvironment.getApplication());
        db.saveHistories(answers);
        // Confirms the database keeps the viewed flag before the hub runs.
        assertTrue(db.loadHistories().get(0).viewed);

        // offline, the hub shows the stored answers; opening the newest leaves the other as it was
        try (BackendStandIn server = BackendStandIn.start()) {
            // The history request returns 500, so the hub can only list what PedometerDb holds.
            server.failNext("/feedback/history/", 500);
            FeedbackSelectionActivity hub = Robolectric.buildActivity(FeedbackSelectionActivity.class).setup().get();
            Wait.until(() -> position(hub, History.class) >= 0);
            // Taps the first History row, which is the newest answer.
            tap(hub, position(hub, History.class));
        }
        ArrayList<History> stored = db.loadHistories();
        // Stored order puts the later answer first.
        assertEquals("睡眠不准", stored.get(0).question);
        assertFalse(stored.get(0).viewed);
        assertEquals("步数不动了", stored.get(1).question);
        assertTrue(stored.get(1).viewed);
    }

    @Test
    public void aFeedbackWithAScreenshotSentFromTheHubComesBackInItsHistoryAndOpensThere() throws Exception {
        // two pictures as a picker hands them over
        Uri[] shots = {Uri.parse("content://pictures.test/1"), Uri.parse("content://pictures.test/2")};
        byte[][] pictures = new byte[2][];
        for (int i = 0; i < shots.length; i++) {
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            // The images are 4 and 5 pixels wide, so their PNG bytes differ and the served file
            // can be matched to one of them.
            ImageIO.write(new BufferedImage(4 + i, 4, BufferedImage.TYPE_INT_RGB), "png", picture);
            pictures[i] = picture.toByteArray();
            // The lambda needs an effectively final copy of the loop index.
            int index = i;
            // Every time the URI is opened, the content resolver hands out a new stream over that
            // picture's bytes.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(shots[i],
                    () -> new ByteArrayInputStream(pictures[index]));
        }
        try (BackendStandIn server = BackendStandIn.start()) {
            FeedbackSelectionActivity hub = Robolectric.buildActivity(FeedbackSelectionActivity.class).setup().get();
            Wait.until(() -> position(hub, Creation.class) >= 0);
            tap(hub, position(hub, Creation.class));
            ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class,
                    shadowOf(hub).getNextStartedActivity()).setup();
            FeedbackActivity feedback = controller.get();
            for (Uri shot : shots) {
                feedback.findViewById(R.id.feedback_b_add_image).performClick();
                Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
                assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
                assertEquals("image/*", pick.getType());
                // Delivers the result as if the picker returned this shot's URI.
                shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(shot));
            }
            // The thumbnails are checked after a pause and resume cycle; two picks give two
            // thumbnails.
            controller.pause().resume();
            LinearLayout thumbnails = (LinearLayout) feedback.findViewById(R.id.feedback_ll_images);
            assertEquals(2, thumbnails.getChildCount());

            // the first picture deleted in the viewer
            thumbnails.getChildAt(0).performClick();
            ViewPhotoOldActivity viewer = Robolectric.buildActivity(ViewPhotoOldActivity.class,
                    shadowOf(feedback).getNextStartedActivity()).setup().get();
            // The viewer's right action-bar button asks for confirmation, and the positive button
            // confirms the deletion.
            viewer.findViewById(R.id.actionbar_piv_right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            controller.pause().resume();
            // One thumbnail remains, so pictures[1] is the only image left to upload.
            assertEquals(1, thumbnails.getChildCount());

            // a failed upload: nothing is posted, the text and the picture stay
            EditText text = (EditText) feedback.findViewById(R.id.feedback_et_content);
            text.setText("步数不动了");
            // The upload returns 500; the checks below show no feedback is created, the text stays
            // and the picture stays.
            server.failNext("/files/upload/", 500);
            feedback.findViewById(R.id.feedback_b_submit).performClick();
            Wait.until(() -> ShadowToast.getLatestToast() != null);
            assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
            assertTrue(server.requestsTo("/feedback/create/").isEmpty());
            assertEquals("步数不动了", text.getText().toString());
            assertEquals(1, thumbnails.getChildCount());

            // With no failure queued, the second submit goes through and the activity finishes.
            feedback.findViewById(R.id.feedback_b_submit).performClick();
            Wait.until(feedback::isFinishing);

            // A new hub loads the history from the backend, which now includes the sent feedback.
            FeedbackSelectionActivity again = Robolectric.buildActivity(FeedbackSelectionActivity.class).setup().get();
            Wait.until(() -> position(again, History.class) >= 0);
            History sent = (History) again.adapter.getItem(position(again, History.class));
            assertEquals("步数不动了", sent.question);
            // The message argument shows the image URL if it doesn't match the uploader's media
            // path.
            assertTrue(sent.imageUrl, sent.imageUrl.matches("http://media\\.uploader\\.example/@/media/[^\r]+"));
            File served = new File(RuntimeEnvironment.getApplication().getCacheDir(), "served.png");
            // Downloading the served file and comparing bytes proves the remaining second picture
            // was uploaded unchanged.
            try (InputStream in = new URL(sent.imageUrl).openStream()) {
                Files.copy(in, served.toPath());
            }
            assertArrayEquals(pictures[1], Files.readAllBytes(served.toPath()));
            tap(again, position(again, History.class));
            FeedbackHistoryActivity shown = Robolectric.buildActivity(FeedbackHistoryActivity.class,
                    shadowOf(again).getNextStartedActivity()).setup().get();
            assertEquals("步数不动了", ((TextView) shown.findViewById(R.id.feedback_tv_content)).getText().toString());
            // Opening the history reports it to /feedback/is_view/ with the item's id, 1.
            Wait.until(() -> server.requestsTo("/feedback/is_view/").size() == 1);
            assertEquals("1", server.requestsTo("/feedback/is_view/").get(0).params.get("id"));

            // its one screenshot opens in the viewer, from the served URL
            String path = URI.create(sent.imageUrl).getPath();
            // Counts earlier requests for the image path, so the viewer's fetch shows up as a rise
            // in the count.
            int fetched = server.requestsTo(path).size();
            ((LinearLayout) shown.findViewById(R.id.feedback_ll_screenshot)).getChildAt(0).performClick();
            Intent opened = shadowOf(shown).getNextStartedActivity();
            // The default of true would fail the check, so the intent must carry the extra set to
            // false: the viewer opens without delete.
            assertFalse(opened.getBooleanExtra(ViewPhotoOldActivity.SHOW_DELETE_KEY, true));
            Robolectric.buildActivity(ViewPhotoOldActivity.class, opened).setup();
            // Each pass advances the shadow clock 50 ms, until the viewer requests the image path
            // again.
            Wait.until(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return server.requestsTo(path).size() > fetched;
            });
        }
    }
}
