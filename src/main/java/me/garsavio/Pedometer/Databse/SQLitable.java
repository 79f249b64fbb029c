/*
 * Contract that DbHelper uses to create a record's table, write the record and read it back.
 */
package me.garsavio.Pedometer.Databse;

import android.content.ContentValues;
import android.database.Cursor;

public interface SQLitable {
    void fillFromCursor(final Cursor c);

    ContentValues toContentValues();

    String getCreateSql();
}
