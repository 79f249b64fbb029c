package me.garsavio.Pedometer.Events;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Records the click for event tracing, then dismisses the owning dialog.
 */
class EventsDialog$1 implements View.OnClickListener {

    final EventsDialog eventsDialog;

    EventsDialog$1(EventsDialog eventsdialog) {
        super();
        eventsDialog = eventsdialog;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        eventsDialog.dismiss();
    }
}
