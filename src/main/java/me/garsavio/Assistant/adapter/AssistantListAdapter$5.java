package me.garsavio.Assistant.adapter;

import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import me.garsavio.Assistant.activity.AssistantShowCenter;
import me.garsavio.G7Annotation.Navigator.NV;

/**
 * Click handler that reports the click, then calls NV.o with AssistantShowCenter and "z4" set to
 * 0.
 */
class AssistantListAdapter$5 implements View.OnClickListener {
    final AssistantListAdapter this$0;
    final Context val$context;

    AssistantListAdapter$5(AssistantListAdapter assistantListAdapter, Context context) {
        this.this$0 = assistantListAdapter;
        this.val$context = context;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // This matches AssistantListAdapter$4 and $10. $7 differs only by passing 1.
        NV.o(this.val$context, AssistantShowCenter.class, "z4", 0);
    }
}
