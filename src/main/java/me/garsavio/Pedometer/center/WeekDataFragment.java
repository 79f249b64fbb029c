/*
 * Plain support fragment whose only behavior is reporting its start and stop, by simple class
 * name, to the imported application-state monitor singleton, each after the superclass callback
 * runs.
 */
package me.garsavio.Pedometer.center;

import android.support.v4.app.Fragment;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class WeekDataFragment extends Fragment implements TraceFieldInterface {
    @Override
    public void onStart() {
        super.onStart();
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
    }
}
