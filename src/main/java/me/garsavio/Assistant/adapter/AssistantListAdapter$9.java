package me.garsavio.Assistant.adapter;

import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import me.garsavio.Assistant.data.TalkDetail;
import me.garsavio.Assistant.widget.ViewPhotoActivity;
import me.garsavio.G7Annotation.Navigator.NV;
import me.garsavio.base.GarsavioApp.NetworkConfig;

/**
 * Click handler that opens ViewPhotoActivity for an image message.
 */
class AssistantListAdapter$9 implements View.OnClickListener {
    final AssistantListAdapter this$0;
    final Context val$context;
    final TalkDetail val$detail;

    AssistantListAdapter$9(AssistantListAdapter assistantListAdapter, Context context, TalkDetail talkDetail) {
        this.this$0 = assistantListAdapter;
        this.val$context = context;
        this.val$detail = talkDetail;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The raw content goes through NetworkConfig.toMediaUrl first. The result is passed under
        // the key "j5".
        NV.o(this.val$context, ViewPhotoActivity.class, "j5", NetworkConfig.toMediaUrl(this.val$detail.getContentDetail().getContent()));
    }
}
