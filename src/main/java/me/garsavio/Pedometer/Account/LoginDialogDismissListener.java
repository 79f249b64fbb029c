/*
 * Click listener that reports the click to NBSEventTrace and then dismisses the LoginDialog given
 * to its constructor, which it keeps for its whole life.
 */
package me.garsavio.Pedometer.Account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class LoginDialogDismissListener implements View.OnClickListener {
    
    final LoginDialog loginDialog;

    LoginDialogDismissListener(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        loginDialog.dismiss();
    }

}
