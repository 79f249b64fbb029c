package me.garsavio.Pedometer.Events;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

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
        activity = getActivity();
        url = getArguments().getString("url");
        View view = inflater.inflate(R.layout.dialog_events, container, false);
        WebViewController controller = new WebViewController((WebView) view.findViewById(R.id.events_dialog_wv));
        controller.setUrlLoadingListener(new EventsDialog$2(this));
        controller.loadUrl(url);
        view.findViewById(R.id.events_dialog_close).setOnClickListener(new EventsDialog$1(this));
        return view;
    }
}
