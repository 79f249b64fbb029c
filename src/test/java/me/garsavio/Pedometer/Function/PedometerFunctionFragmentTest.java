/*
 * Checks PedometerFunctionFragment's day pager and its new-record dialog. Two earlier days are
 * stored through Counting, the saved best is set below both, and the counting service reports
 * today's steps. The pager then holds one page per stored day plus today, with today last and
 * current. Raising today's count above the best stored day shows PedometerNewRecordDialog once,
 * and later counts the same day don't show it again.
 */
package me.garsavio.Pedometer.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextSwitcher;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Pedometer.Manager.PedometerFileManager;
import me.garsavio.cypedometer.R;
import me.garsavio.testing.Counting;

@RunWith(RobolectricTestRunner.class)
public class PedometerFunctionFragmentTest {
    private static FragmentActivity showTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PedometerFunctionFragment()).commitNow();
        // Idling runs the page and count updates posted during setup before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static String pageSteps(FragmentActivity host, int page) {
        ViewPager pager = (ViewPager) host.findViewById(R.id.pedometer_vp_days);
        // Switching without smooth scroll and then idling makes the pager create that page's
        // fragment, whose TextSwitcher holds the count.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        PedometerStaticFragment fragment = ((PedometerPagerAdapter) pager.getAdapter()).getFragment(page);
        TextSwitcher steps = (TextSwitcher) fragment.getView().findViewById(R.id.pedometer_static_ns_steps);
        return ((TextView) steps.getCurrentView()).getText().toString();
    }

    private static DialogFragment recordDialog(FragmentActivity host) {
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("PedometerNewRecordDialog");
    }

    @Test
    public void theTabShowsTodaysCountAndEachStoredDayAndANewRecordAboveTheBestStoredDayOnceThatDay() {
        // The assertions put 306 on page 0 and 200 on page 1, so the day stored with 2 comes
        // before the day stored with 1.
        Counting.storeDay(2, 306);
        Counting.storeDay(1, 200);
        // the best that the tab saw when it was last shown, before more steps were stored
        PedometerFileManager.setMaxStep(100);
        // 180 is above the saved best of 100 but below the stored 306, and no dialog appears, so
        // the record is judged against the best stored day.
        Counting.serviceCounted(180);
        FragmentActivity host = showTab();

        ViewPager pager = (ViewPager) host.findViewById(R.id.pedometer_vp_days);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("180", pageSteps(host, 2));
        assertEquals("306", pageSteps(host, 0));
        assertEquals("200", pageSteps(host, 1));
        assertNull(recordDialog(host));

        // 307 beats the best stored day, 306, by one, so the dialog appears showing 307.
        Counting.serviceCounted(307);
        assertEquals("307", pageSteps(host, 2));
        DialogFragment record = recordDialog(host);
        assertNotNull(record);
        assertEquals("307", ((TextView) record.getDialog().findViewById(R.id.step_counter_record_tv_steps)).getText().toString());
        record.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // 400 is higher still on the same day, but the dialog is not shown again.
        Counting.serviceCounted(400);
        assertNull(recordDialog(host));
    }
}
