/*
 * Click handler that logs the click, then reads the publisher id typed into a text field, stores
 * it on the owning screen and passes it to the ad SDK.
 */
package com.pelbedex.FtSdkAndroid4;

import android.view.View;
import android.widget.EditText;

import com.pelbedex.sdk.ad.AdSdk;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class PublisherIdClickListener implements View.OnClickListener {

	final FtSdkAndroid4 owner;
	final EditText pid;

	PublisherIdClickListener(FtSdkAndroid4 owner, EditText pid) {
		this.owner = owner;
		this.pid = pid;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		owner.pidStr = pid.getEditableText().toString();
		AdSdk.setPublisherId(pid.getEditableText().toString());
	}
}
