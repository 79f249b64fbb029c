/*
 * Drives CompetitionFragment through its signed-out and signed-in states against the local backend
 * from BackendStandIn. The test shifts the default time zone so the local clock reads noon and
 * fixes today's counted steps at 10000. It changes account state through User and then sends the
 * activity_switch_competition broadcast, after which the fragment reloads its friend cards. It
 * then checks the card texts built from the friends response and, for an account with no friends,
 * the invite card that sends a WeChat webpage message through WXAPIFactory.
 */
package me.garsavio.Pedometer.Competition;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

import me.garsavio.Pedometer.Account.User;
import me.garsavio.Pedometer.Widget.PileupListView;
import me.garsavio.cypedometer.R;
import me.garsavio.standin.BackendStandIn;
import me.garsavio.testing.Wait;
import me.garsavio.testing.Counting;

@RunWith(RobolectricTestRunner.class)
public class CompetitionFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone originalZone = TimeZone.getDefault();

    /**
     * The test changes process-wide state: the default time zone and WXAPIFactory's installed
     * flag. Both are reset so later tests see the defaults.
     */
    @After
    public void restoreZone() {
        TimeZone.setDefault(originalZone);
        WXAPIFactory.setInstalled(false);
    }

    private static FragmentActivity showTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be looked up as soon as
        // this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CompetitionFragment()).commitNow();
        return host;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void signedOutItOffersTheBindingSignedInEachFriendGetsACardWithTheirStepsAgainstTodaysAndTheResultOrAnInviteCard() throws Exception {
        // a zone where it is noon now: the day's contest is still running (it ends at 21:00)
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is 12 minus the current UTC hour, which puts local time at noon. At 3 UTC the
        // zone is GMT+9, and at 20 UTC it is GMT-8.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)));
        Counting.serviceCounted(10000);
        try (BackendStandIn server = BackendStandIn.start()) {
            FragmentActivity host = showTab();
            PileupListView list = (PileupListView) host.findViewById(R.id.competition_lv_cards);
            // Signed out, the bind prompt is visible and the card list is hidden.
            assertEquals(View.VISIBLE, host.findViewById(R.id.competition_tv_bind).getVisibility());
            assertEquals(View.GONE, list.getVisibility());

            User.getInstance().setUnionId("union-k1");
            User.getInstance().activateAccount();
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("activity_switch_competition"));
            // The reload runs in the background, so the test polls until the adapter holds three
            // cards.
            Wait.until(() -> list.getAdapter().getCount() == 3);
            // The first friends request carries the union id set above as union_id.
            assertEquals("union-k1", server.requestsTo("/api/pedometer/friends/").get(0).params.get("union_id"));

            Adapter cards = list.getAdapter();
            View won = cards.getView(0, null, new FrameLayout(host));
            assertEquals("小明", text(won, R.id.card_textview_friend_name));
            assertEquals("8200步", text(won, R.id.card_textview_steps_friend));
            assertEquals("10000步", text(won, R.id.card_textview_steps_me));
            // The lead is one's own 10000 steps minus the friend's 8200, which is 1800.
            assertEquals("你已领先1800步，小明被甩在身后！", text(won, R.id.card_textview_result));

            View lost = cards.getView(1, null, new FrameLayout(host));
            assertEquals("12500步", text(lost, R.id.card_textview_steps_friend));
            // Here the friend is ahead: 12500 minus 10000 gives 2500.
            assertEquals("小红领先你2500步，出去溜达溜达灭了TA！", text(lost, R.id.card_textview_result));

            View frozen = cards.getView(2, null, new FrameLayout(host));
            // The third card shows an action button in place of a result line.
            assertEquals(View.VISIBLE, frozen.findViewById(R.id.card_textview_button).getVisibility());
            assertEquals("唤醒好友", text(frozen, R.id.card_textview_button));

            // an account without friends gets one invite card, which invites through WeChat
            User.getInstance().setUnionId("union-k2");
            // Activation is kept and only the union id changes, so this broadcast reloads the
            // cards for union-k2.
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("activity_switch_competition"));
            Wait.until(() -> list.getAdapter().getCount() == 1);
            View invite = cards.getView(0, null, new FrameLayout(host));
            assertEquals("邀请好友", text(invite, R.id.card_textview_invite));
            // The installed flag is set just before the tap, so the last entry in SENT is the
            // request this click produced.
            WXAPIFactory.setInstalled(true);
            invite.findViewById(R.id.card_textview_invite).performClick();
            SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1);
            assertEquals("来和我比比今天谁走得多吧！", sent.message.description);
            // The shared link carries the current account's union id as its query parameter.
            assertEquals("http://www.health-service.example/pedometer/?union_id=union-k2",
                    ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
        }
    }
}
