package me.garsavio.Assistant.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import me.garsavio.Assistant.data.TalkDetail;

/**
 * Click handler that hands the message's action URL and title to the adapter's actionListener.
 */
class AssistantListAdapter$6 implements View.OnClickListener {
    final AssistantListAdapter this$0;
    final TalkDetail val$detail;

    AssistantListAdapter$6(AssistantListAdapter assistantListAdapter, TalkDetail talkDetail) {
        this.this$0 = assistantListAdapter;
        this.val$detail = talkDetail;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // actionListener must be set before any click, otherwise this throws NullPointerException.
        this.this$0.actionListener.onAction(this.val$detail.getContentDetail().getUrl(), this.val$detail.getContentDetail().getTitle());
    }
}
