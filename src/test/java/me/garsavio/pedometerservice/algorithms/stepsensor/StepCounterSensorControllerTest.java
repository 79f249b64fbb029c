/*
 * Checks that StepCounterSensorController turns a step counter's running totals into deltas. The
 * first reading gives 0, an implausible jump gives nothing, and a drop in the total starts a new
 * baseline. The test also checks that a failed batch registration does not stop a later one from
 * working.
 */
package me.garsavio.pedometerservice.algorithms.stepsensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StepCounterSensorControllerTest {

    @Test
    public void firstReadingIsTheBaselineAndLaterReadingsAreDeltas() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensorManager);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadow.addSensor(sensor);

        final List<Integer> deltas = new ArrayList<>();
        // Only deltas are recorded; the running value callback is ignored here.
        StepCounterSensorController.getInstance(context).start(new StepCounterSensorCallback() {
            @Override
            public void onStepDelta(int delta) {
                deltas.add(delta);
            }

            @Override
            public void onStepValueChanged(int stepValue) {
            }
        });

        // baseline, a walk, an implausible value, a counter reset (reboot), then steps after it
        for (float value : new float[]{1200f, 1215f, 10000000f, 40f, 50f}) {
            // Each reading goes to the listener the controller registered on start.
            shadow.sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{value}).build());
        }

        // a sensor that once refused a batched listener is still listened to on the next screen-off
        shadow.setForceListenersToFail(true);
        // Robolectric makes this registration fail, as a sensor refusing the listener would.
        StepCounterSensorController.getInstance(context).registerSensor(StepCounterSensorController.MODE_BATCH);
        shadow.setForceListenersToFail(false);
        // The retry with listeners working again must register, because the 57 reading that
        // follows is expected to arrive.
        StepCounterSensorController.getInstance(context).registerSensor(StepCounterSensorController.MODE_BATCH);
        shadow.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{57f}).build());
        // Stopping unregisters the listener, so no callbacks are added after the list is compared.
        StepCounterSensorController.getInstance(context).stop();

        // 1200 gives 0 and 1215 gives 15. The jump to 10000000 gives no delta, and 40 gives none
        // but becomes the new base. So 50 gives 10, and 57 arrives through the batch listener and
        // gives 7.
        List<Integer> expected = new ArrayList<>();
        expected.add(0);
        expected.add(15);
        expected.add(10);
        expected.add(7);
        assertEquals(expected, deltas);
    }
}
