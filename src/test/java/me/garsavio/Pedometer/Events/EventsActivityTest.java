/*
 * Follows the day's event from the counter tab into EventsActivity and its dialogs. The event is
 * fetched once while the backend runs, then shown on PedometerFunctionFragment. A click while
 * signed out opens the login dialog; after activation the same click starts EventsActivity on the
 * events index, whose URL is built from the union id, today's steps and the day key. Links
 * followed inside the page open a lottery dialog, and a prize link there starts another activity
 * and closes the dialog. The share button sends the event to WeChat, and afterwards a new tab
 * hides the event.
 */
package me.garsavio.Pedometer.Events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import me.garsavio.Pedometer.Account.User;
import me.garsavio.Pedometer.DailyRequest.DailyRequestManager;
import me.garsavio.Pedometer.Function.PedometerFunctionFragment;
import me.garsavio.Pedometer.Manager.StepCounterManager;
import me.garsavio.cypedometer.R;
import me.garsavio.standin.BackendStandIn;
import me.garsavio.testing.Wait;
import me.garsavio.testing.Counting;

@RunWith(RobolectricTestRunner.class)
public class EventsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static FragmentActivity counterTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PedometerFunctionFragment()).commitNow();
        return host;
    }

    private static boolean follow(WebView page, String url) {
        // Asks the page's WebViewClient whether it takes over the URL, as happens when a link
        // inside the page is tapped.
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    @Test
    public void theDaysEventOpensTheEventsIndexBehindTheSignInItsLotteryDialogLeadsOnAndItsShareSendsTheEvent() throws Exception {
        Counting.serviceCounted(2345);
        try (BackendStandIn server = BackendStandIn.start()) {
            // The server closes once the event is cached, so the steps up to the share run with no
            // backend.
            DailyRequestManager.requestDailyEvent(app);
            Wait.until(DailyRequestManager::hasTodayEvent);
        }
        FragmentActivity host = counterTab();
        TextView event = (TextView) host.findViewById(R.id.pedometer_tv_event);
        // The cached event's title and subtitle are joined by a newline.
        assertEquals("每日活动\n今天走满一万步", event.getText().toString());

        event.performClick();
        // The login dialog arrives through a fragment transaction; idling the main looper lets it
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("login"));
        // While signed out, the click starts no activity.
        assertNull(shadowOf(host).getNextStartedActivity());

        User.getInstance().setUnionId("union-e1");
        User.getInstance().activateAccount();
        event.performClick();
        // Signed in, the same click starts an activity whose url extra points at the events index.
        Intent index = shadowOf(host).getNextStartedActivity();
        assertTrue(index.getStringExtra("url").contains("activity/index"));
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class, index).setup().get();
        WebView page = (WebView) events.findViewById(R.id.events_wv_container);
        // The loaded URL ends with the union id, the 2345 counted steps and the key of today's
        // daily data from StepCounterManager. The message argument prints the actual URL if the
        // check fails.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/activity/index/?union_id=union-e1&steps=2345&date="
                + StepCounterManager.getInstance().getDailyData().key));

        // A lucky_draw link from the index adds a dialog fragment tagged events_dialog, which
        // loads that link in its own WebView.
        follow(page, "http://www.health-service.example/activity/lucky_draw/?union_id=union-e1");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment lottery = (DialogFragment) events.getSupportFragmentManager().findFragmentByTag("events_dialog");
        WebView lotteryPage = (WebView) lottery.getView().findViewById(R.id.events_dialog_wv);
        assertTrue(shadowOf(lotteryPage).getLastLoadedUrl().contains("activity/lucky_draw"));
        // A my_prize link inside the dialog starts a new activity with that URL and removes the
        // dialog.
        follow(lotteryPage, "http://www.health-service.example/activity/my_prize/");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://www.health-service.example/activity/my_prize/", shadowOf(events).getNextStartedActivity().getStringExtra("url"));
        assertNull(events.getSupportFragmentManager().findFragmentByTag("events_dialog"));

        // the index's share: the invite dialog without Weibo and QQ; WeChat gets the event's text, link and photo
        try (BackendStandIn server = BackendStandIn.start()) {
            // The right action-bar button opens the share dialog tagged share.
            events.findViewById(R.id.actionbar_piv_right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View share = ((DialogFragment) events.getSupportFragmentManager().findFragmentByTag("share")).getView();
            // This share dialog hides the Weibo and QQ targets.
            assertEquals(View.GONE, share.findViewById(R.id.dialog_dau_share_weibo).getVisibility());
            assertEquals(View.GONE, share.findViewById(R.id.dialog_dau_share_qq).getVisibility());
            assertEquals("邀请好友", ((TextView) share.findViewById(R.id.dialog_dau_title)).getText().toString());
            // The flag is set only for this share; the finally block clears it even if a check
            // fails.
            WXAPIFactory.setInstalled(true);
            share.findViewById(R.id.dialog_dau_share_wx).performClick();
            // Picasso hands the image over after a delay on its own looper, which runs on the shadow clock
            Wait.until(() -> {
                // Each pass advances the shadow clock by 50 ms so delayed messages run, and the
                // loop ends once a request appears in SENT.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return !WXAPIFactory.SENT.isEmpty();
            });
            SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
            // The message carries the event's share text as its title, the share link, and a
            // thumbnail that isn't empty.
            assertEquals("一起来参加每日活动", sent.message.title);
            assertEquals("http://media.assistant.example/yunying_activity/share/", ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
            assertTrue(sent.message.thumbData.length > 0);
        } finally {
            WXAPIFactory.setInstalled(false);
        }

        // once a day
        assertEquals(View.GONE, counterTab().findViewById(R.id.pedometer_tv_event).getVisibility());
    }
}
