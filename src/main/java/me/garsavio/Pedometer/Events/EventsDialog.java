/*
 * Shows a web page in a dialog fragment. show() puts the URL into the argument bundle and displays
 * the fragment. onCreateView reads the URL back, loads it into the layout's WebView through a
 * WebViewController and wires two listeners. The close view dismisses the dialog. A link the page
 * tries to load opens in EventsActivity instead, and the dialog then dismisses itself.
 */
package me.garsavio.Pedometer.Events;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import me.garsavio.Pedometer.Controler.WebViewController;
import me.garsavio.cypedometer.R;

/** A lottery result page over the events screen; a link in it opens a new events screen. */
public class EventsDialog extends DialogFragment {
    FragmentActivity activity;
    private String url;

    public static void show(FragmentActivity activity, String url) {
        EventsDialog dialog = new EventsDialog();
        dialog.activity = activity;
        Bundle args = new Bundle();
        args.putString("url", url);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "events_dialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is taken again from the host here. The field that show() set is lost when
        // the system re-creates the fragment, but the argument bundle is kept.
        activity = getActivity();
        url = getArguments().getString("url");
        View view = inflater.inflate(R.layout.dialog_events, container, false);
        WebViewController controller = new WebViewController((WebView) view.findViewById(R.id.events_dialog_wv));
        controller.setUrlLoadingListener(new OpenLinkListener(this));
        controller.loadUrl(url);
        view.findViewById(R.id.events_dialog_close).setOnClickListener(new CloseListener(this));
        return view;
    }

    static class CloseListener implements View.OnClickListener {

        final EventsDialog eventsDialog;

        CloseListener(EventsDialog eventsdialog) {
            super();
            eventsDialog = eventsdialog;
        }

        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            eventsDialog.dismiss();
        }
    }

    static class OpenLinkListener implements WebViewController.UrlLoadingListener {

        final EventsDialog eventsDialog;

        OpenLinkListener(EventsDialog eventsdialog) {
            super();
            eventsDialog = eventsdialog;
        }

        public final boolean onUrlLoading(String s) {
            // The link opens through the activity read in onCreateView, so it still works after
            // the fragment was re-created.
            EventsActivity.start(eventsDialog.activity, s);
            eventsDialog.dismiss();
            return true;
        }
    }
}
