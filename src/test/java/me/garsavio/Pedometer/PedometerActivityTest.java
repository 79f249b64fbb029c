/*
 * Checks that the activity_assistant_center action resolves to PedometerActivity and that
 * launching with it selects the assistant tab.
 */
package me.garsavio.Pedometer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.garsavio.cypedometer.R;

@RunWith(RobolectricTestRunner.class)
public class PedometerActivityTest {

    @Test
    public void thePushActionForTheAssistantSelectsItsTab() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("activity_assistant_center").setPackage(app.getPackageName());
        assertEquals(PedometerActivity.class.getName(),
                app.getPackageManager().resolveActivity(push, 0).activityInfo.name);
        PedometerActivity main = Robolectric.buildActivity(PedometerActivity.class, push).setup().get();
        // Runs posted work so that a tab selection queued during setup has taken effect.
        shadowOf(Looper.getMainLooper()).idle();
        // Tab positions are zero-based, so 3 is the fourth tab.
        assertEquals(3, ((TabLayout) main.findViewById(R.id.main_tl_tab_bar)).getSelectedTabPosition());
    }
}
