/*
 * Runs the profile wizard twice against a local server. openWizard starts it as the app does and
 * builds the activity from the launch intent; click and drag then work its pages, with drag moving
 * a ruler by whole ticks. The first run must send one create request with the chosen values, store
 * them in UserInfoManager and announce the change by local broadcast. The second run, with the
 * archive already made, must send an update instead. The calories for 10000 steps differ with
 * gender.
 */
package me.garsavio.Pedometer.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import me.garsavio.Assistant.db.ArchivesManager;
import me.garsavio.Pedometer.Manager.UserInfoManager;
import me.garsavio.cypedometer.R;
import me.garsavio.standin.BackendStandIn;
import me.garsavio.testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {
    private BackendStandIn server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Incremented by the receiver registered in setUp, once for each person_info_update_filter
     * broadcast.
     */
    private int profileUpdates;

    @Before
    public void setUp() throws Exception {
        server = BackendStandIn.start();
        WXAPIFactory.setInstalled(true);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                profileUpdates++;
            }
        }, new IntentFilter("person_info_update_filter"));
    }

    @After
    public void tearDown() {
        // The installed flag is static; resetting it keeps it from carrying into other tests.
        WXAPIFactory.setInstalled(false);
        server.close();
    }

    /** Opens the wizard as the app does, through ArchivesManager.loadArchives. */
    private PersonInfoActivity openWizard() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArchivesManager.getInstance().loadArchives(host, -1);
        // The launch can come after loadArchives returns, so the test waits for the started
        // intent.
        Wait.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(PersonInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static void click(PersonInfoActivity wizard, int id) {
        wizard.findViewById(id).performClick();
        // Idling the main looper lets the page change finish before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a ruler by a number of its ticks (8dp each) toward higher values. */
    private static void drag(PersonInfoActivity wizard, int rulerId, boolean horizontal, int ticks) {
        View ruler = wizard.findViewById(rulerId);
        // Ticks are 8dp apart, so the distance in pixels is ticks times 8 times the density; for
        // example, 5 ticks at density 2 is 80 px.
        float distance = ticks * 8 * ruler.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 400, 0));
        // The move goes left or up by that distance, which shifts the ruler toward higher values;
        // horizontal picks the axis.
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE,
                horizontal ? 400 - distance : 400, horizontal ? 400 : 400 - distance, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400, 400, 0));
    }

    @Test
    public void theWizardSavesTheArchiveOnTheServerAndInTheProfileAndASecondSaveUpdatesIt() throws Exception {
        PersonInfoActivity wizard = openWizard();
        click(wizard, R.id.person_ib_gender_girl);
        click(wizard, R.id.person_b_down_step);
        drag(wizard, R.id.person_lo_weight_ruler, true, 5);
        click(wizard, R.id.person_b_down_step);
        drag(wizard, R.id.person_lo_height_ruler, false, 5);
        assertEquals("170", ((android.widget.TextView) wizard.findViewById(R.id.person_tv_height_value)).getText().toString());
        // The fourth page is left untouched, and the age sent below is 25.
        click(wizard, R.id.person_b_down_step);
        click(wizard, R.id.person_b_over_step);
        // The wizard finishes at the end of the save, so the server requests are in by now.
        Wait.until(wizard::isFinishing);

        List<BackendStandIn.Request> created = server.requestsTo("/robot/p/create_ehr/");
        assertEquals(1, created.size());
        assertEquals("f", created.get(0).params.get("sex"));
        assertEquals("25", created.get(0).params.get("age"));
        // Weight and height are sent as float text, 65.0 and 170.0.
        assertEquals("65.0", created.get(0).params.get("weight"));
        assertEquals("170.0", created.get(0).params.get("height"));
        assertEquals(UserInfoManager.GENDER_FEMALE, UserInfoManager.getGender());
        assertEquals(65f, UserInfoManager.getWeight(), 0f);
        assertEquals(170, UserInfoManager.getHeight());
        // At least one profile broadcast was sent during the save.
        assertTrue(profileUpdates > 0);
        // a woman's calories are not reduced by the male factor
        assertEquals(368, UserInfoManager.calculateCalories(10000));

        // A second run over the existing archive, in which only the gender changes, to male.
        wizard = openWizard();
        click(wizard, R.id.person_ib_gender_boy);
        // Three next clicks, pages 1 to 3, reach the last page without touching the rulers.
        for (int page = 1; page < 4; page++) {
            click(wizard, R.id.person_b_down_step);
        }
        click(wizard, R.id.person_b_over_step);
        Wait.until(wizard::isFinishing);
        // Still only one create request, because the second save went to update_ehr.
        assertEquals(1, server.requestsTo("/robot/p/create_ehr/").size());
        assertEquals("m", server.requestsTo("/robot/p/update_ehr/").get(0).params.get("sex"));
        assertEquals(UserInfoManager.GENDER_MALE, UserInfoManager.getGender());
        // For the same 10000 steps, the male result of 312 is lower than the female 368.
        assertEquals(312, UserInfoManager.calculateCalories(10000));
    }
}
