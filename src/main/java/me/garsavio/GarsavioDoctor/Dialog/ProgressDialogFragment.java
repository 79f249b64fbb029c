/*
 * Shows a spinner dialog with a message that can be dismissed only when a cancel listener has been
 * set, and reports the fragment's start and stop to the NBS state monitor.
 */
package me.garsavio.GarsavioDoctor.Dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ProgressDialogFragment extends DialogFragment implements TraceFieldInterface
{
  private DialogInterface.OnCancelListener cancelListener = null;
  private String message;

  /**
   * The message is read only in onCreateDialog, so it must be set before the dialog is created.
   * Returns this so calls can be chained.
   */
  public final ProgressDialogFragment setMessage(String message)
  {
    this.message = message;
    return this;
  }

  private ProgressDialogFragment setOnCancelListener(DialogInterface.OnCancelListener onCancelListener)
  {
    this.cancelListener = onCancelListener;
    return this;
  }

  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    ProgressDialog dialog = new ProgressDialog(getActivity());
    dialog.setMessage(this.message);
    dialog.setIndeterminate(true);
    // Cancelability follows the listener: with no listener, back press and outside touches cannot
    // dismiss the dialog.
    if (this.cancelListener != null) {
      setCancelable(true);
      dialog.setOnCancelListener(this.cancelListener);
    } else {
      setCancelable(false);
    }

    return dialog;
  }

  /**
   * Reports under the fragment's simple class name, so the monitor treats this dialog like an
   * activity.
   */
  public void onStart() {
    super.onStart();
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
  }

  public void onStop() {
    super.onStop();
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
  }
}
