/*
 * Handles the history request the same way as the FAQ callback. A non-null reply replaces the
 * activity's histories and the stored history rows. An error shows its text and falls back to
 * stored histories. Both paths call checkLoaded once.
 */
package me.garsavio.Pedometer.Feedback;

import me.garsavio.Pedometer.Feedback.Model.History;
import me.garsavio.Pedometer.WebOperations.WebOperation;

class HistoryLoadCallback implements WebOperation.WebOperationCallback {

    final FeedbackSelectionActivity activity;

    HistoryLoadCallback(FeedbackSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOperationReturn(WebOperation operation, WebOperation.WebOperationRequestResult result) {
        FeedbackSelectionActivity.FeedbackHistory fhistory = (FeedbackSelectionActivity.FeedbackHistory) result.getData();
        if (fhistory != null) {
            activity.histories = fhistory.result;
            // update db
            activity.db.deleteAll(History.class);
            activity.db.saveHistories(activity.histories);
        }

        // Called even for a null payload, keeping the activity's two-load count correct.
        activity.checkLoaded();
    }

    @Override
    public final void onOperationError(WebOperation operation, Exception exception) {
        activity.showToast(exception.toString());

        // load from db
        activity.histories = activity.db.loadHistories();
        activity.checkLoaded();
    }

}
