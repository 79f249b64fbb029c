package me.garsavio.Assistant.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import me.garsavio.cypedometer.R;

/**
 * Long-click handler for one message item. It copies the captured text to the clipboard and shows
 * a short confirmation toast.
 */
class AssistantListAdapter$1 implements View.OnLongClickListener {
    final AssistantListAdapter this$0;
    final Context val$context;
    final String val$text;

    AssistantListAdapter$1(AssistantListAdapter assistantListAdapter, String str, Context context) {
        this.this$0 = assistantListAdapter;
        this.val$text = str;
        this.val$context = context;
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View view) {
        ((ClipboardManager) view.getContext().getSystemService("clipboard")).setText(this.val$text);
        Toast.makeText(view.getContext(), this.val$context.getResources().getString(R.string.assistant_paste_content), 0).show();
        // Returning true consumes the long press, so no ordinary click fires after the copy.
        return true;
    }
}
