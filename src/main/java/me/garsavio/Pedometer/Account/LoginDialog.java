/*
 * Inflates the sign-in prompt. Its sign-in button goes to LoginDialogLoginListener and its cancel
 * button to LoginDialogDismissListener, each constructed with this dialog.
 */
package me.garsavio.Pedometer.Account;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.garsavio.cypedometer.R;

/** Asks to sign in with WeChat first: one button signs in, the other closes. */
public class LoginDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_login, container, false);
        view.findViewById(R.id.login_dialog_login).setOnClickListener(new LoginDialogLoginListener(this));
        view.findViewById(R.id.login_dialog_cancel).setOnClickListener(new LoginDialogDismissListener(this));
        return view;
    }
}
