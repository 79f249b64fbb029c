package me.garsavio.Assistant.adapter;

import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import me.garsavio.Assistant.activity.AssistantShowFunction;
import me.garsavio.G7Annotation.Navigator.NV;

/**
 * Click handler that reports the click, then calls NV.o with AssistantShowFunction and no extra
 * arguments.
 */
class AssistantListAdapter$11 implements View.OnClickListener {
    final AssistantListAdapter this$0;
    final Context val$context;

    AssistantListAdapter$11(AssistantListAdapter assistantListAdapter, Context context) {
        this.this$0 = assistantListAdapter;
        this.val$context = context;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // An empty array fills the varargs. AssistantListAdapter$3 does the same.
        NV.o(this.val$context, AssistantShowFunction.class, new Object[0]);
    }
}
