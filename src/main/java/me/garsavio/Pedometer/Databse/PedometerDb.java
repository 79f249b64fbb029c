/*
 * Process-wide database for feedback data, holding a History table and a FAQ table that are
 * created on first open. Callers get the shared helper from getInstance, which builds it lazily
 * from the application context. release closes the helper, so the next getInstance opens a fresh
 * one. Histories are inserted one row per call and read back newest first by create_time; FAQ rows
 * are stored and read the same way, without ordering.
 */
package me.garsavio.Pedometer.Databse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;

import me.garsavio.Pedometer.Feedback.Model.FAQ;
import me.garsavio.Pedometer.Feedback.Model.History;

public class PedometerDb extends DbHelper {

    /**
     * Passed to DbHelper as the database file name.
     */
    private static final String DATABASE_NAME = "me.garsavio.pedometer.db";

    private static final int DATABASE_VERSION = 1;

    /**
     * Shared helper; null until getInstance runs, and null again after release.
     */
    private static PedometerDb instance;

    private PedometerDb(Context context) {
        // Keeps the application context so the long-lived singleton does not hold the caller's
        // activity.
        super(context.getApplicationContext(), DATABASE_NAME);
    }

    /**
     * Builds the helper on the first call only; later calls ignore the context argument.
     */
    public static PedometerDb getInstance(Context context) {
        if (instance == null) {
            instance = new PedometerDb(context);
        }
        return instance;
    }

    /**
     * Returns the current helper without creating one, so the result can be null.
     */
    public static PedometerDb peekInstance() {
        return instance;
    }

    /**
     * Closes the helper and drops the reference. The next getInstance builds a new one.
     */
    public static void release() {
        if (instance != null) {
            instance.close();
        }
        instance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates History first, then FAQ; each record's getCreateSql supplies the statement.
        execute(db, new History());
        execute(db, new FAQ());
    }

    /**
     * Empty: no schema change is applied when the versions differ.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts each history on its own, outside any transaction; an empty list writes nothing.
     */
    public final void saveHistories(final ArrayList<History> histories) {
        SQLiteDatabase db = getWritableDatabase();
        for (History h : histories) {
            String tableName = h.getClass().getSimpleName();
            ContentValues cv = h.toContentValues();
            if (!(db instanceof SQLiteDatabase)) {
                db.insert(tableName, null, cv);

            } else {
                NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, tableName, null, cv);
            }

        }
    }

    private int deleteHistories() {
        return deleteAll(History.class);
    }

    public final ArrayList<History> loadHistories() {
        final ArrayList<History> ret = new ArrayList<History>();
        final SQLiteDatabase db = getReadableDatabase();
        final String tableName = History.class.getSimpleName();
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            // Sorts on the create_time column in descending order, so the newest history comes
            // first.
            cursor = db.query(tableName, null, null, null, null, null, "create_time desc");
        } else {
            cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, tableName, null, null, null, null, null, "create_time desc");
        }

        while (cursor.moveToNext()) {
            History h = new History();
            h.fillFromCursor(cursor);
            ret.add(h);
        }
        cursor.close();
        return ret;
    }

    private void saveFaqs(final ArrayList<FAQ> faqs) {
        SQLiteDatabase db = getWritableDatabase();
        for (FAQ f : faqs) {
            String tableName = f.getClass().getSimpleName();
            ContentValues cv = f.toContentValues();
            if (!(db instanceof SQLiteDatabase)) {
                db.insert(tableName, null, cv);

            } else {
                NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, tableName, null, cv);
            }
        }

    }

    private int deleteFaqs() {
        return deleteAll(FAQ.class);
    }

    private ArrayList<FAQ> loadFaqs() {
        final ArrayList<FAQ> ret = new ArrayList<FAQ>();
        final SQLiteDatabase db = getReadableDatabase();
        final String tableName = FAQ.class.getSimpleName();
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query(tableName, null, null, null, null, null, null);
        } else {
            cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, tableName, null, null, null, null, null, null);

        }
        while (cursor.moveToNext()) {
            FAQ r = new FAQ();
            r.fillFromCursor(cursor);
            ret.add(r);
        }
        cursor.close();
        return ret;
    }
}
