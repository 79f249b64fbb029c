/*
 * Drives AssistantHomeFragment from start to end against a BackendStandIn server in one test: the
 * greeting, the steps answer, a news choice that fails and is retried and then opens NewsActivity,
 * an audio clip, and a sleep-time answer after the times are set in SleepTimeSettingActivity. The
 * helpers use host and talk, which the test sets before calling them. choose blocks until the
 * choices show again, so each assertion reads a finished reply.
 */
package me.garsavio.Assistant.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import me.garsavio.Assistant.activity.NewsActivity;
import me.garsavio.Assistant.activity.SleepTimeSettingActivity;
import me.garsavio.Assistant.app.LocalDocuments;
import me.garsavio.Assistant.data.TalkDetail;
import me.garsavio.Assistant.utils.AssistantAudioLoader;
import me.garsavio.cypedometer.R;
import me.garsavio.standin.BackendStandIn;
import me.garsavio.testing.Counting;
import me.garsavio.testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class AssistantHomeFragmentTest {
    private FragmentActivity host;
    private ListView talk;

    /**
     * Reads the newest talk row; with an empty adapter the index would be -1.
     */
    private TalkDetail last() {
        return (TalkDetail) talk.getAdapter().getItem(talk.getAdapter().getCount() - 1);
    }

    /** Taps the user's choice and waits for the robot's next talk. */
    private void choose(String text) throws Exception {
        LinearLayout choices = (LinearLayout) host.findViewById(R.id.assistant_ll_choices);
        for (int i = 0; i < choices.getChildCount(); i++) {
            Button choice = (Button) choices.getChildAt(i);
            if (choice.getText().toString().equals(text)) {
                choice.performClick();
                // Waits for the choices to become visible again, which happens once the robot's
                // reply has arrived.
                Wait.until(() -> choices.getVisibility() == View.VISIBLE);
                return;
            }
        }
        throw new AssertionError("no choice " + text);
    }

    private void tapLastRow() {
        int position = talk.getAdapter().getCount() - 1;
        // Builds the last row through the adapter with a fresh parent and clicks its bubble, so
        // the row's click handler runs without the ListView having to lay that row out.
        talk.getAdapter().getView(position, null, new FrameLayout(host)).findViewById(R.id.assistant_talk_bubble).performClick();
    }

    private static void pickOnWheel(int slot) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(dialog).getView()).setValue(slot);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button's click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRobotTalksAndAnswersChoicesWithTheStepsNewsAudioAndSleepTimesAndOffersThemAgainAfterAFailure() throws Exception {
        // the step counter's readings, less than two minutes apart: the baseline, then a walk of 61 steps
        // in increments below 10, which the counting service accepts however little time has passed
        Counting.stepCounterReads(1000f, 1008f, 1016f, 1024f, 1032f, 1040f, 1048f, 1056f, 1061f);
        try (BackendStandIn server = BackendStandIn.start()) {
            host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AssistantHomeFragment()).commitNow();
            talk = (ListView) host.findViewById(R.id.assistant_lv_talk);
            // Four buttons means the first set of choices has loaded.
            Wait.until(() -> ((LinearLayout) host.findViewById(R.id.assistant_ll_choices)).getChildCount() == 4);
            assertEquals("你好！我们终于见面了~", ((TalkDetail) talk.getAdapter().getItem(0)).getContentDetail().getContent());
            assertEquals("你好，我是你的健康助手。想了解些什么？", last().getContentDetail().getContent());

            choose("看看今天的步数");
            // The choice is sent as a JSON array of one id.
            assertEquals("[\"steps\"]", server.requestsTo("/robot/p/get_next_dialogue/").get(0).params.get("user_choice"));
            // 1061 - 1000 = 61 steps since the baseline reading.
            assertEquals("今天你走了61步", last().getContentDetail().getContent());

            // The next dialogue request gets an HTTP 500 answer.
            server.failNext("/robot/p/get_next_dialogue/", 500);
            choose("看看健康资讯");
            // The failure shows one of networkErrorPhrases and the four choices again, so the same
            // choice can be retried.
            assertTrue(Arrays.asList(LocalDocuments.networkErrorPhrases).contains(last().getContentDetail().getContent()));
            LinearLayout choices = (LinearLayout) host.findViewById(R.id.assistant_ll_choices);
            assertEquals(4, choices.getChildCount());
            choose("看看健康资讯");
            tapLastRow();
            Intent news = shadowOf(host).getNextStartedActivity();
            assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
            // The news id 42 travels in the "z0" extra and reappears in the page URL that
            // NewsActivity loads.
            assertEquals(42, news.getIntExtra("z0", 0));
            NewsActivity newsScreen = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
            String page = shadowOf((WebView) newsScreen.findViewById(R.id.web_wjv_pager)).getLastLoadedUrl();
            assertTrue(page, page.startsWith("http://www.health-service.example/webapp/news/42/detail/?w="));

            choose("听一段语音");
            String audioUrl = last().getContentDetail().getContent();
            // Registers a 3000 ms clip at the cache path of the audio URL, so the player reads
            // from the cached file.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AssistantAudioLoader.getCacheFilePath(audioUrl)),
                    new ShadowMediaPlayer.MediaInfo(3000, 0));
            tapLastRow();
            assertEquals(1, last().getContentDetail().getAudioState());
            // Advances the main looper one second before waiting for state 2.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Wait.until(() -> last().getContentDetail().getAudioState() == 2);
            // The 3000 ms clip is reported as "3".
            assertEquals("3", last().getContentDetail().getDuration());
            // The clip is fetched from the server once.
            assertEquals(1, server.requestsTo("/media/audio/walk.mp3").size());

            SleepTimeSettingActivity settings = Robolectric.buildActivity(SleepTimeSettingActivity.class).setup().get();
            settings.findViewById(R.id.start_sleep_time_container).performClick();
            pickOnWheel(23 * 12 + 6);
            settings.findViewById(R.id.end_sleep_time_container).performClick();
            pickOnWheel(7 * 12);
            choose("我的睡眠时间");
            // Index 4 is the fifth dialogue request: the steps choice, the failed news, the news
            // retry, the audio, and then the sleep time.
            assertEquals("23:30:00", server.requestsTo("/robot/p/get_next_dialogue/").get(4).params.get("sleep_time"));
            // One row follows the sleep-time answer, so it is read from second-to-last.
            assertEquals("你的睡眠时间是23:30:00到07:00:00", ((TalkDetail) talk.getAdapter().getItem(talk.getAdapter().getCount() - 2))
                    .getContentDetail().getContent());
        }
    }
}
