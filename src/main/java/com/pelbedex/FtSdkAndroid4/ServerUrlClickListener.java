/*
 * Click handler that logs the click, then copies the field's current text into the static server
 * host setting, which every reader of the config class shares.
 */
package com.pelbedex.FtSdkAndroid4;

import android.view.View;
import android.widget.EditText;

import com.pelbedex.sdk.base.config.Config;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ServerUrlClickListener implements View.OnClickListener {

	final FtSdkAndroid4 owner;
	final EditText url;

	ServerUrlClickListener(FtSdkAndroid4 owner, EditText url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		Config.serverHost = url.getEditableText().toString();
	}
}
