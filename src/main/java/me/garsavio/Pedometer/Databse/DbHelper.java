/*
 * Base SQLiteOpenHelper that maps record classes implementing SQLitable onto tables named after
 * each class's simple name. Writes build ContentValues from the record. Reads make a fresh record
 * for each cursor row through its no-argument constructor and fillFromCursor. Sums run raw SUM
 * queries. Each database call checks whether the handle is a SQLiteDatabase and, if so, routes the
 * call through NBSSQLiteInstrumentation; otherwise it calls the handle directly. Subclasses supply
 * onCreate, typically by passing each record to execute so its create statement runs.
 */
package me.garsavio.Pedometer.Databse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;

public abstract class DbHelper extends SQLiteOpenHelper {

    /**
     * Every subclass gets the default cursor factory (null) and schema version 1; only the file
     * name varies.
     */
    protected DbHelper(final Context context, final String name) {
        super(context, name, null, 1);
    }

    /**
     * Runs the record's own CREATE statement; the instance is only a carrier for getCreateSql, and
     * none of its field values are written.
     */
    public static void execute(final SQLiteDatabase db, final SQLitable table) {
        String sql = table.getCreateSql();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
        }
    }

    /**
     * The where clause is null, so the record's values are written into every row of its table;
     * returns how many rows changed.
     */
    private int updateRecord(SQLitable table) {
        int rowsAffected = 0;
        final SQLiteDatabase db = getWritableDatabase();
        final String tableName = table.getClass().getSimpleName();
        final ContentValues cv = table.toContentValues();

        if (!(db instanceof SQLiteDatabase)) {
            rowsAffected = db.update(tableName, cv, null, null);
        } else {
            rowsAffected = NBSSQLiteInstrumentation.update((SQLiteDatabase) db, tableName, cv, null, null);
        }

        return rowsAffected;
    }

    /**
     * Returns the row id from insert, which Android reports as -1 when the insert fails; both
     * branches overwrite the initial 0.
     */
    private long insertRecord(SQLitable table) {
        long rowId = 0;
        final SQLiteDatabase db = getWritableDatabase();
        final String tableName = table.getClass().getSimpleName();
        final ContentValues cv = table.toContentValues();

        if (!(db instanceof SQLiteDatabase)) {
            rowId = db.insert(tableName, null, cv);

        } else {
            rowId = NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, tableName, null, cv);
        }


        return rowId;
    }

    /**
     * The whereClause is appended after one space with nothing added, so it must carry its own
     * WHERE keyword. For example, field "steps", whereClause "where day = ?" and whereArgs {"3"}
     * give select sum(steps) from <Table> where day = ?. Only column 0 of the first row is read;
     * with no row the result stays 0.
     */
    private int sumWhere(final Class<? extends SQLitable> sLitableCls,
                         final String field,
                         final String whereClause,
                         final String[] whereArgs) {
        int sum = 0;

        // The table is named after the record class
        final String tableName = sLitableCls.getSimpleName();
        String sql = "select sum(" + field +") from " + tableName + " " + whereClause;

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, whereArgs);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, whereArgs);
        }

        if (cursor.moveToNext()) {
            sum = cursor.getInt(0);
        }
        cursor.close();

        return sum;
    }

    /**
     * Same as sumWhere with no filter, summing the column over the whole table.
     */
    private int sumAll(final Class<? extends SQLitable> sLitableCls, final String field) {
        int sum = 0;

        final String tableName = sLitableCls.getSimpleName();
        String sql = "select sum(" + field +") from " + tableName;

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, null);
        }
        if (cursor.moveToNext()) {
            sum = cursor.getInt(0);
        }
        cursor.close();

        return sum;
    }

    /**
     * All columns are selected and the arguments go straight to SQLiteDatabase.query; a null
     * argument leaves that clause out.
     */
    private ArrayList<SQLitable> queryRecords(final Class<? extends SQLitable> sLitableCls,
                                              final String selection,
                                              final String[] selectionArgs,
                                              final String groupBy,
                                              final String having,
                                              final String orderBy) {
        final ArrayList<SQLitable> ret = new ArrayList<SQLitable>();
        final SQLiteDatabase db = getReadableDatabase();
        final String tableName = sLitableCls.getSimpleName();

        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query(tableName, null, selection, selectionArgs, groupBy, having, orderBy);
        } else {
            cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, tableName, null, selection, selectionArgs, groupBy, having, orderBy);
        }

        try {
            while (cursor.moveToNext()) {
                // Needs an accessible no-argument constructor; if instantiation fails, the
                // exception is printed and the rows collected so far are returned.
                SQLitable table = sLitableCls.newInstance();
                table.fillFromCursor(cursor);
                ret.add(table);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released even when instantiation throws.
            cursor.close();
        }

        return ret;
    }

    /**
     * Same as queryRecords with every clause null: all rows, in the order SQLite returns them.
     */
    private ArrayList<SQLitable> loadAll(final Class<? extends SQLitable> sLitableCls) {
        final ArrayList<SQLitable> ret = new ArrayList<SQLitable>();
        final SQLiteDatabase db = getReadableDatabase();
        final String tableName = sLitableCls.getSimpleName();

        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query(tableName, null, null, null, null, null, null);
        } else {
            cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, tableName, null, null, null, null, null, null);
        }

        try {
            while (cursor.moveToNext()) {
                SQLitable table = sLitableCls.newInstance();
                table.fillFromCursor(cursor);
                ret.add(table);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return ret;
    }

    /**
     * A null where clause deletes every row of the table, and the returned count is the number of
     * rows removed.
     */
    public final int deleteAll(final Class<? extends SQLitable> sLitableCls) {
        int rowsAffected = 0;

        final SQLiteDatabase db = getWritableDatabase();
        final String tableName = sLitableCls.getSimpleName();

        if (!(db instanceof SQLiteDatabase)) {
            rowsAffected = db.delete(tableName, null, null);
        } else {
            rowsAffected = NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, tableName, null, null);
        }

        return rowsAffected;
    }

    /**
     * Creates the tables in array order.
     */
    private static void executeAll(final SQLiteDatabase db, final SQLitable[] tables) {
        for (SQLitable table : tables) {
            execute(db, table);
        }
    }

    /**
     * Subclasses create their tables here, when the database file is first made.
     */
    @Override
    public abstract void onCreate(final SQLiteDatabase db);

    @Override
    public abstract void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion);
}
