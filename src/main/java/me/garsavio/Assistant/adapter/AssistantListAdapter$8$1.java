package me.garsavio.Assistant.adapter;

/**
 * Delayed task posted by AssistantListAdapter$8 after it sets state 1.
 */
class AssistantListAdapter$8$1 implements Runnable {
    final AssistantListAdapter$8 this$1;

    AssistantListAdapter$8$1(AssistantListAdapter$8 assistantListAdapter$8) {
        this.this$1 = assistantListAdapter$8;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The content is read when the task runs, not when it was posted.
        String url = this.this$1.val$detail.getContentDetail().getContent();
        AssistantListAdapter.access$4700(this.this$1.this$0, url, this.this$1.val$detail);
    }
}
