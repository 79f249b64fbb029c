package me.garsavio.Pedometer.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import me.garsavio.Pedometer.Manager.CalendarUtils;
import me.garsavio.Pedometer.Manager.PedometerDailyData;
import me.garsavio.Pedometer.Manager.PedometerFileManager;
import me.garsavio.cypedometer.R;
import me.garsavio.pedometerservice.consts.IntentConsts;

@RunWith(RobolectricTestRunner.class)
public class PedometerFunctionFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The counting service's result broadcast with the count it stored for today. */
    private void serviceCounted(int steps) {
        app.sendBroadcast(new Intent(IntentConsts.STEP_COUNTER_SENSOR_VALUE_FILTER).setPackage(app.getPackageName())
                .putExtra(IntentConsts.STORE_STEP_SENSOR_VALUE_EXTRA, steps));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void storeDay(int daysAgo, int steps) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        PedometerDailyData data = new PedometerDailyData();
        data.key = CalendarUtils.formatDate(day);
        data.updateValue(20, steps);
        PedometerFileManager.getInstance().writeDailyData(data);
        PedometerFileManager.getInstance().loadFileNames();
    }

    private static FragmentActivity showTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PedometerFunctionFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static String pageSteps(FragmentActivity host, int page) {
        ViewPager pager = (ViewPager) host.findViewById(R.id.pedometer_vp_days);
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
    public void theTabShowsTodaysCountAndEachStoredDayAndANewRecordOnceThatDay() {
        storeDay(2, 9000);
        storeDay(1, 4000);
        PedometerFileManager.setMaxStep(9000);
        serviceCounted(5000);
        FragmentActivity host = showTab();

        ViewPager pager = (ViewPager) host.findViewById(R.id.pedometer_vp_days);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("5000", pageSteps(host, 2));
        assertEquals("9000", pageSteps(host, 0));
        assertEquals("4000", pageSteps(host, 1));
        assertNull(recordDialog(host));

        serviceCounted(9500);
        assertEquals("9500", pageSteps(host, 2));
        DialogFragment record = recordDialog(host);
        assertNotNull(record);
        assertEquals("9500", ((TextView) record.getDialog().findViewById(R.id.step_counter_record_tv_steps)).getText().toString());
        record.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        serviceCounted(9800);
        assertNull(recordDialog(host));
    }
}
