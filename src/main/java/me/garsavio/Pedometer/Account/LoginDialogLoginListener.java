/*
 * Click listener for a LoginDialog that reports the click, starts WeChat binding through
 * WechatAccountUtils.bindWechat with the dialog's activity, then dismisses the dialog.
 */
package me.garsavio.Pedometer.Account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class LoginDialogLoginListener implements View.OnClickListener {

    final LoginDialog loginDialog;

    LoginDialogLoginListener(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        WechatAccountUtils.bindWechat(null, loginDialog.getActivity());
        loginDialog.dismiss();
    }
}
