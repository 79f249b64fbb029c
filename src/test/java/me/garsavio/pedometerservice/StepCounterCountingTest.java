/*
 * Checks that step counter readings from the counting service become today's count, both in the
 * sensor record database and in StepCounterManager.
 */
package me.garsavio.pedometerservice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import me.garsavio.Pedometer.Manager.StepCounterManager;
import me.garsavio.pedometerservice.database.CYStepSensorRecordDB;
import me.garsavio.testing.Counting;

@RunWith(RobolectricTestRunner.class)
public class StepCounterCountingTest {

    @Test
    public void stepCounterReadingsBecomeTodaysCountInTheRecordAndInTheApp() {
        // the baseline, two walks, then an implausible jump of 20000 steps at once
        Counting.stepCounterReads(1000f, 1005f, 1012f, 21012f);

        // The first reading is the baseline, and the walks add 5 and 7, giving 12. The jump of
        // 20000 adds nothing.
        assertEquals(12, CYStepSensorRecordDB.getCurrentStep(new Date()));
        assertEquals(12, StepCounterManager.getInstance().getTodaySteps());
    }
}
