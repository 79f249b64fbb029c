/*
 * Holds one shared progress dialog for the whole app. showProgressDialog first dismisses any
 * dialog already held, then shows a new ProgressDialogFragment. dismissProgressDialog closes the
 * held dialog and drops the reference, so repeated calls do nothing.
 */
package me.garsavio.Pedometer.utils;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import me.garsavio.GarsavioDoctor.Dialog.ProgressDialogFragment;

/** One progress dialog at a time, shown with ProgressDialogFragment. */
public class ProgressDialogUtils {
    private static ProgressDialogUtils instance;

    /**
     * The dialog currently shown, or null once dismissed.
     */
    private ProgressDialogFragment dialog;

    public static synchronized ProgressDialogUtils getInstance() {
        if (instance == null) {
            instance = new ProgressDialogUtils();
        }
        return instance;
    }

    public void showProgressDialog(Activity activity, String message) {
        // Dismissing first means at most one dialog is ever held, so a second show never leaves
        // the first on screen.
        dismissProgressDialog();
        dialog = new ProgressDialogFragment().setMessage(message);
        // The activity must be a FragmentActivity, or the cast throws ClassCastException.
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "progress_dialog");
    }

    public void dismissProgressDialog() {
        if (dialog != null) {
            // The state-loss variant still dismisses after the activity has saved its state, where
            // a plain dismiss would throw.
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }
}
