/* Stand-in for the NetworkBench (Tingyun) APM SDK, which no registry serves: called members only. */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/** Click tracing: does nothing here. */
public class NBSEventTrace {
    public static void onClickEvent(View view) {
    }
}
