package me.garsavio.Assistant.adapter;

import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import me.garsavio.Assistant.activity.NewsActivity;
import me.garsavio.Assistant.data.TalkDetail;
import me.garsavio.G7Annotation.Navigator.NV;
import me.garsavio.Pedometer.Base.consts.UMengUtils;

/**
 * Click handler for a news item. It logs an analytics event and opens NewsActivity with the news
 * type as an int.
 */
class AssistantListAdapter$2 implements View.OnClickListener {
    final AssistantListAdapter this$0;
    final Context val$context;
    final TalkDetail val$detail;

    AssistantListAdapter$2(AssistantListAdapter assistantListAdapter, Context context, TalkDetail talkDetail) {
        this.this$0 = assistantListAdapter;
        this.val$context = context;
        this.val$detail = talkDetail;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        UMengUtils.logEvent("AssistantNewsTypeClick");
        // The type is parsed as a double and then truncated. "3.0" and "3.7" both give 3. A
        // non-numeric string throws NumberFormatException, and nothing here catches it.
        NV.o(this.val$context, NewsActivity.class, "z0", Integer.valueOf((int) Double.parseDouble(this.val$detail.getContentDetail().getNewsId())));
    }
}
