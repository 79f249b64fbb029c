package me.garsavio.Assistant.adapter;

import java.io.File;

import me.garsavio.Assistant.data.TalkDetail;
import me.garsavio.Pedometer.ToastHelper;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.cypedometer.R;

/**
 * Download callback for one audio message. It only ends in state 2 or state 3.
 */
class AssistantListAdapter$12 implements WebOperation.WebOperationCallback {
    final AssistantListAdapter this$0;
    final TalkDetail val$detail;
    final String val$path;
    final String val$url;

    AssistantListAdapter$12(AssistantListAdapter assistantListAdapter, String str, String str2, TalkDetail talkDetail) {
        this.this$0 = assistantListAdapter;
        this.val$path = str;
        this.val$url = str2;
        this.val$detail = talkDetail;
    }

    @Override // me.garsavio.Pedometer.WebOperations.WebOperation.WebOperationCallback
    public final void onOperationReturn(WebOperation webOperation, WebOperation.WebOperationRequestResult webOperationRequestResult) {
        File file = new File(this.val$path);
        // A reported success still counts as a failure unless the file exists, is non-empty, and
        // access$3600 gives a value above zero.
        if (!file.exists() || file.length() <= 0 || AssistantListAdapter.access$3600(this.val$url) <= 0) {
            // Going through onOperationError keeps the failure path in one place: state 3, refresh
            // and toast.
            onOperationError(webOperation, (Exception) null);
            return;
        }
        this.val$detail.getContentDetail().setAudioState(2);
        this.val$detail.getContentDetail().setDuration(String.valueOf(AssistantListAdapter.access$3600(this.val$url)));
        // The list is refreshed before access$5600 runs, so the row already shows state 2.
        this.this$0.notifyDataSetChanged();
        AssistantListAdapter.access$5600(this.this$0, this.val$path, this.val$detail);
    }

    @Override // me.garsavio.Pedometer.WebOperations.WebOperation.WebOperationCallback
    public final void onOperationError(WebOperation webOperation, Exception exc) {
        this.val$detail.getContentDetail().setAudioState(3);
        this.this$0.notifyDataSetChanged();
        ToastHelper.getInstance().showResText(R.string.download_audio_fail);
    }
}
