/*
 * Stores past step days, today's count, sleep minutes and a signed-in profile, then hosts
 * CenterFragment in a plain FragmentActivity and reads its labels. All of this is stored before
 * the fragment is added. The step tab is checked for the day value, the week total and the
 * seven-week label range. The sleep tab is checked for its duration, and the profile for updates
 * after the person_info_update_filter broadcast. Last, repeated pause and resume must leave each
 * of the fragment's two local receivers registered exactly once.
 */
package me.garsavio.Pedometer.center;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import me.garsavio.Pedometer.Account.User;
import me.garsavio.Pedometer.Manager.SleepManager;
import me.garsavio.Pedometer.Manager.UserInfoManager;
import me.garsavio.cypedometer.R;
import me.garsavio.testing.Counting;

@RunWith(RobolectricTestRunner.class)
public class CenterFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void uninstallWechat() {
        // The installed flag is static, so it is reset for the tests that follow.
        WXAPIFactory.setInstalled(false);
    }

    private String text(FragmentActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /** How many times the receiver is registered on the app's local broadcasts. */
    private int registrations(BroadcastReceiver receiver) throws Exception {
        // Reads LocalBroadcastManager's private mReceivers map, keyed by receiver, with a list of
        // that receiver's registrations; a missing key counts as 0.
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        List<?> records = (List<?>) ((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(app))).get(receiver);
        return records == null ? 0 : records.size();
    }

    @Test
    public void theTabShowsTheStoredStepsByDayAndWeeksWithoutAGapTheSleepListAndTheSavedProfile() throws Exception {
        // stored days from last week's Sunday on: no partial week comes before the oldest Sunday
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int daysAgo = 1; daysAgo <= weekday + 7; daysAgo++) {
            // Each past day stores 100 steps per day back: 100 for yesterday, 200 for two days
            // ago.
            Counting.storeDay(daysAgo, daysAgo * 100);
        }
        Counting.serviceCounted(500);
        // Seventy-five zero-movement saves, shown below as 1h15m, one minute each.
        for (int minute = 0; minute < 75; minute++) {
            SleepManager.getInstance().saveMovement(0f);
        }
        WXAPIFactory.setInstalled(true);
        User.getInstance().setUnionId("union-c1");
        User.getInstance().setNickname("小王");
        User.getInstance().activateAccount();

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        CenterFragment center = new CenterFragment();
        // commitNow attaches the fragment before the next line, and idling then runs the work it
        // posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, center).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("500步", text(host, R.id.center_tv_data_content_1));
        host.findViewById(R.id.center_rl_date_2).performClick();
        int week = 500;
        // This week's total is today's 500 plus the days back to Sunday; on a Wednesday that is
        // 500 + 100 + 200 + 300 = 1100.
        for (int daysAgo = 1; daysAgo <= weekday; daysAgo++) {
            week += daysAgo * 100;
        }
        assertEquals("本周步数", text(host, R.id.center_tv_data_desc_1));
        assertEquals(week + "步", text(host, R.id.center_tv_data_content_1));
        // the week labels run on without a gap: seven weeks up to this one
        List<String> weeks = new ArrayList<>();
        Calendar sunday = Calendar.getInstance();
        // Goes back to the Sunday six weeks before this week's Sunday.
        sunday.add(Calendar.DAY_OF_MONTH, -weekday - 42);
        // Each pass labels a Sunday to a Saturday by adding 6 days, then the loop's extra day
        // moves on to the next Sunday, giving seven consecutive weeks.
        for (int i = 0; i < 7; i++, sunday.add(Calendar.DAY_OF_MONTH, 1)) {
            String start = new SimpleDateFormat("M/d").format(sunday.getTime());
            sunday.add(Calendar.DAY_OF_MONTH, 6);
            weeks.add(start + "-" + new SimpleDateFormat("M/d").format(sunday.getTime()));
        }
        List<ArrayList<String>> labels = center.stepProcess.getGroupRangeLabels();
        // Only the last group of labels is compared.
        assertEquals(weeks, labels.get(labels.size() - 1));

        host.findViewById(R.id.center_tab_sleep).performClick();
        assertEquals("睡眠时长", text(host, R.id.center_tv_data_desc_1));
        assertEquals("1h15m", text(host, R.id.center_tv_data_content_1));

        // The 72 kg and 181 cm given here feed the weight and height labels checked below.
        UserInfoManager.saveUserInfo(UserInfoManager.GENDER_MALE, 30, 72f, 181, 5000);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("person_info_update_filter"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小王", text(host, R.id.center_tv_person_name));
        assertEquals("72kg", text(host, R.id.center_tv_person_weight));
        assertEquals("181cm", text(host, R.id.center_tv_person_height));

        for (int i = 0; i < 3; i++) {
            // Three pause and resume cycles; the counts staying at 1 show that a resume does not
            // add a registration on top of one already there.
            controller.pause().resume();
        }
        assertEquals(1, registrations(center.personInfoReceiver));
        assertEquals(1, registrations(center.activityReceiver));
    }
}
