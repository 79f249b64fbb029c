/*
 * Builds an AlertDialog from a title and up to two button labels, which the chained setters supply
 * before the dialog is shown. onCreateDialog puts the first label on the positive button and the
 * second on the negative one. Each button gets a wrapper listener that reports the label's
 * position in the array instead of Android's button constant.
 */
package me.garsavio.GarsavioDoctor.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A question with buttons: the first button is the positive one, the second the negative one.
 * The listener hears the index of the pressed button (0 for the first).
 */
public class AlertDialogFragment extends DialogFragment {
    private String title;
    /**
     * Starts empty, so a dialog without setButtons has no buttons; labels after the second are
     * ignored.
     */
    private String[] buttons = new String[0];
    private DialogInterface.OnClickListener listener;

    public final AlertDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public final AlertDialogFragment setButtons(String... buttons) {
        this.buttons = buttons;
        return this;
    }

    public final AlertDialogFragment setOnButtonClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title);
        if (buttons.length > 0) {
            builder.setPositiveButton(buttons[0], buttonListener(0));
        }
        if (buttons.length > 1) {
            builder.setNegativeButton(buttons[1], buttonListener(1));
        }
        return builder.create();
    }

    private DialogInterface.OnClickListener buttonListener(final int index) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is read at click time, so one set after the dialog is built still
                // hears the click. Without a listener, a click only closes the dialog.
                if (listener != null) {
                    listener.onClick(dialog, index);
                }
            }
        };
    }
}
