/*
 * Inflates the share success layout and gives its close view and its OK button each a listener
 * that dismisses the dialog.
 */
package me.garsavio.Pedometer.Function.Dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import me.garsavio.cypedometer.R;

/** Says that a share went out; its close view and its button both dismiss it. */
public class ShareSuccesDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_success, container, false);
        view.findViewById(R.id.share_success_close).setOnClickListener(DismissListener.create(this));
        view.findViewById(R.id.share_success_ok).setOnClickListener(DismissListener.create(this));
        return view;
    }

    /**
     * A click listener bound to one dialog. Its private constructor leaves create() as the only
     * way to make one, and each call returns a new instance.
     */
    static final class DismissListener implements View.OnClickListener {
        private final ShareSuccesDialog dialog;

        private DismissListener(ShareSuccesDialog shareSuccesDialog) {
            this.dialog = shareSuccesDialog;
        }

        static View.OnClickListener create(ShareSuccesDialog shareSuccesDialog) {
            return new DismissListener(shareSuccesDialog);
        }

        @Override
        public final void onClick(View view) {
            // The click goes to NBSEventTrace before the dismiss, so it is passed on even though
            // the dialog closes right after.
            NBSEventTrace.onClickEvent(view);
            this.dialog.dismiss();
        }
    }
}
