/*
 * Handles the FAQ web request for FeedbackSelectionActivity. On success it replaces the activity's
 * FAQ list with the reply and rewrites the FAQ table from it. On error it shows the exception text
 * and rebuilds the list from rows stored earlier. Both paths end in checkLoaded, which counts this
 * as one of the activity's two loads.
 */
package me.garsavio.Pedometer.Feedback;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;

import me.garsavio.Pedometer.Databse.PedometerDb;
import me.garsavio.Pedometer.Feedback.Model.FAQ;
import me.garsavio.Pedometer.WebOperations.WebOperation;

class FaqLoadCallback implements WebOperation.WebOperationCallback {

    final FeedbackSelectionActivity activity;

    FaqLoadCallback(FeedbackSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOperationReturn(WebOperation operation, WebOperation.WebOperationRequestResult result) {
        // The operation was built with FeedbackFAQ, so the data is that type; a null payload
        // leaves the current list and table untouched.
        FeedbackSelectionActivity.FeedbackFAQ faqResult = (FeedbackSelectionActivity.FeedbackFAQ) result.getData();
        if (faqResult != null) {
            activity.faqs = faqResult.result;
            // update db
            activity.db.deleteAll(FAQ.class);
            PedometerDb db = activity.db;
            ArrayList<FAQ> faqs = activity.faqs;
            SQLiteDatabase writableDatabase = db.getWritableDatabase();
            // Each FAQ becomes one row in a table named by its class's simple name, with columns
            // from toContentValues.
            for (FAQ faq : faqs) {
                String tableName = faq.getClass().getSimpleName();
                ContentValues values = faq.toContentValues();
                if (!(writableDatabase instanceof SQLiteDatabase)) {
                    writableDatabase.insert(tableName, null, values);
                    continue;
                }
                NBSSQLiteInstrumentation.insert((SQLiteDatabase) writableDatabase, tableName, null, values);
            }
        }

        // Runs even for a null payload, so the load counter still advances and the loading dialog
        // can close.
        activity.checkLoaded();
    }

    @Override
    public final void onOperationError(WebOperation operation, Exception exception) {
        activity.showToast(exception.toString());

        // load from db
        PedometerDb db = activity.db;
        // With no stored rows the list stays empty and the FAQ group is left out of the screen.
        ArrayList<FAQ> list = new ArrayList<FAQ>();
        SQLiteDatabase readableDatabase = db.getReadableDatabase();
        String tableName = FAQ.class.getSimpleName();
        Cursor cursor;
        if (!(readableDatabase instanceof SQLiteDatabase)) {
            cursor = readableDatabase.query(tableName, null, null, null, null, null, null);
        } else {
            cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) readableDatabase, tableName, null, null, null,
                    null, null, null);
        }
        while (cursor.moveToNext()) {
            FAQ faq = new FAQ();
            faq.fillFromCursor(cursor);
            list.add(faq);
        }
        cursor.close();
        activity.faqs = list;
        activity.checkLoaded();
    }

}
