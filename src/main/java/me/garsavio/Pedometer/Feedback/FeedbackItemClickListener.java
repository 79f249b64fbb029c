/*
 * Handles taps in the feedback list. A History item still flagged viewed has the flag cleared, the
 * saved badge count lowered and its row updated before it navigates. Other Feedback items just
 * navigate.
 */
package me.garsavio.Pedometer.Feedback;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.Pedometer.Feedback.Model.Feedback;
import me.garsavio.Pedometer.Feedback.Model.History;
import me.garsavio.base.GarsavioApp.GarsavioApp;

class FeedbackItemClickListener implements AdapterView.OnItemClickListener {

    final FeedbackSelectionActivity activity;

    FeedbackItemClickListener(FeedbackSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Group title rows match neither check, so tapping them does nothing; History is tested
        // first because it is also a Feedback.
        Object obj = activity.adapter.getItem(position);
        if (obj instanceof History) {
            History h = (History) obj;
            if (h.viewed) {
                int badgeCount = PreferenceUtils.get(GarsavioApp.getAppContext(), "badge_count", 0).intValue();

                // Lowers the badge by one per cleared item, e.g. 3 becomes 2; an unset count reads
                // as 0.
                PreferenceUtils.set(GarsavioApp.getAppContext(), "badge_count", badgeCount - 1);
                h.viewed = false;
                SQLiteDatabase db = activity.db.getWritableDatabase();
                String tableName = h.getClass().getSimpleName();
                ContentValues values = h.toContentValues();
                boolean b = db instanceof SQLiteDatabase;
                if (!b) {
                    // The row is matched by id, so only this item's stored flag changes.
                    db.update(tableName, values, "id=?", new String[]{h.id});
                } else {
                    NBSSQLiteInstrumentation.update((SQLiteDatabase) db, tableName, values, "id=?", new String[]{h.id});
                }
                // Redraws so the red dot, shown while viewed is true, disappears.
                activity.adapter.notifyDataSetChanged();
            }
            h.navigate(activity);
        } else if (obj instanceof Feedback) {
            Feedback sug = (Feedback) obj;
            sug.navigate(activity);
        }
    }

}
