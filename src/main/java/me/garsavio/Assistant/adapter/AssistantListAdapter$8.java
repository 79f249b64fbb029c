package me.garsavio.Assistant.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;

import me.garsavio.Assistant.data.TalkDetail;
import me.garsavio.Assistant.utils.AssistantAudioLoader;

/**
 * Tap handler for an audio message. Its behaviour depends on the detail's current audio state.
 */
class AssistantListAdapter$8 implements View.OnClickListener {
    final AssistantListAdapter this$0;
    final TalkDetail val$detail;

    AssistantListAdapter$8(AssistantListAdapter assistantListAdapter, TalkDetail talkDetail) {
        this.this$0 = assistantListAdapter;
        this.val$detail = talkDetail;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Play the cached audio file, or download it first when it is missing
        if (this.val$detail.getContentDetail().getAudioState() == 0 || this.val$detail.getContentDetail().getAudioState() == 3) {
            String path = AssistantAudioLoader.getCacheFilePath(this.val$detail.getContentDetail().getContent());
            // Unlike AssistantListAdapter$12, this check does not test the file length. It needs
            // the file to exist and access$3600 to be above zero.
            if (!new File(path).exists() || AssistantListAdapter.access$3600(this.val$detail.getContentDetail().getContent()) <= 0) {
                this.val$detail.getContentDetail().setAudioState(1);
                this.this$0.notifyDataSetChanged();
                // The row is shown in state 1 first. access$4700 then runs one second later
                // through the adapter's handler.
                this.this$0.handler.postDelayed(new AssistantListAdapter$8$1(this), 1000L);
                return;
            }
            this.val$detail.getContentDetail().setAudioState(2);
            this.val$detail.getContentDetail().setDuration(String.valueOf(AssistantListAdapter.access$3600(this.val$detail.getContentDetail().getContent())));
            this.this$0.notifyDataSetChanged();
            AssistantListAdapter.access$5600(this.this$0, path, this.val$detail);
        } else if (this.val$detail.getContentDetail().getAudioState() == 2) {
            // State 2 replays the file directly without checking that it still exists.
            AssistantListAdapter.access$5600(this.this$0, AssistantAudioLoader.getCacheFilePath(this.val$detail.getContentDetail().getContent()), this.val$detail);
        }
    }
}
