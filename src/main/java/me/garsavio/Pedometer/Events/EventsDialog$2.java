package me.garsavio.Pedometer.Events;

import me.garsavio.Pedometer.Controler.WebViewController;

class EventsDialog$2 implements WebViewController.UrlLoadingListener {

    final EventsDialog eventsDialog;

    EventsDialog$2(EventsDialog eventsdialog) {
        super();
        eventsDialog = eventsdialog;
    }

    /**
     * Every link in the dialog goes through EventsActivity.start and closes the dialog. Returning
     * true keeps the dialog's own view from loading it.
     */
    public final boolean onUrlLoading(String s) {
        EventsActivity.start(eventsDialog.activity, s);
        eventsDialog.dismiss();
        return true;
    }
}
