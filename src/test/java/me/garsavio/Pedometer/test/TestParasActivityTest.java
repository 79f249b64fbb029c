/*
 * Checks that entering an offset of 5000 on TestParasActivity and pressing its offset button
 * leaves StepCounterManager reporting 5000 steps for today.
 */
package me.garsavio.Pedometer.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Pedometer.Manager.StepCounterManager;
import me.garsavio.cypedometer.R;

@RunWith(RobolectricTestRunner.class)
public class TestParasActivityTest {

    @Test
    public void theOffsetStepsActionRaisesTheCountingServicesCount() {
        StepCounterManager counter = StepCounterManager.getInstance();
        TestParasActivity tester = Robolectric.buildActivity(TestParasActivity.class).setup().get();
        ((EditText) tester.findViewById(R.id.test_et_offset)).setText("5000");
        tester.findViewById(R.id.test_b_offset).performClick();
        // The click's effect is read only after the main looper has run the work it posted;
        // reading the count earlier could give the old value.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, counter.getTodaySteps());
    }
}
