/*
 * Support-library Fragment with no content of its own; after the base Fragment handles onStart and
 * onStop, it reports each one to the NBS application state monitor under the runtime class's
 * simple name.
 */
package me.garsavio.Pedometer.center;

import android.support.v4.app.Fragment;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MonthDataFragment extends Fragment implements TraceFieldInterface{

    @Override
    public void onStart() {
        super.onStart();
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
    }
}
