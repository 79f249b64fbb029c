/*
 * Base for feedback entries that maps subclass fields to SQLite by reflection. Only fields
 * declared directly on the concrete class and annotated with JSONDict take part, each using the
 * first string of its key as the column name, so one key names both the JSON entry and the column.
 * getCreateSql builds a table named after the class's simple name, toContentValues writes a row,
 * and fillFromCursor reads one back. All three walk getDeclaredFields, so column order follows the
 * order it returns. Subclasses supply navigation, summary text and viewed state.
 */
package me.garsavio.Pedometer.Feedback.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.lang.reflect.Field;

import me.garsavio.Pedometer.Databse.SQLitable;
import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7json.annotation.JSONDict;

public abstract class Feedback extends JSONableObject implements SQLitable {

    public abstract void navigate(Context context);
    public abstract String getSummary();
    public abstract boolean isViewed();

    // ================================= SQLitable ===============================
    @Override
    public final void fillFromCursor(Cursor cursor) {
        // The cursor must already be on a row; each annotated field is set from the column that
        // getColumnIndex finds for its key.
        Class<?> claz = this.getClass();
        Field[] fields = claz.getDeclaredFields();
        try {
            for (Field f : fields) {
                JSONDict jsonDict = f.getAnnotation(JSONDict.class);
                if (jsonDict != null) {
                    f.setAccessible(true);
                    String key = jsonDict.key()[0];
                    int columnIndex = cursor.getColumnIndex(key);
                    Class<?> type = f.getType();
                    // Only these types are read. Fields of any other type keep
                    // their current value.
                    if (type == int.class) {
                        f.set(this, cursor.getInt(columnIndex));
                    } else if (type == double.class) {
                        f.set(this, cursor.getDouble(columnIndex));
                    } else if (type == long.class) {
                        f.set(this, cursor.getLong(columnIndex));
                    } else if (type == short.class) {
                        f.set(this, cursor.getShort(columnIndex));
                    } else if (type == float.class) {
                        f.set(this, cursor.getFloat(columnIndex));
                    } else if (type == String.class) {
                        f.set(this, cursor.getString(columnIndex));
                    } else if (type == boolean.class) {
                        // Booleans are read as an integer and are true when non-zero, so a stored
                        // 1 gives true and 0 gives false.
                        f.set(this, cursor.getInt(columnIndex) != 0);
                    }
                    // Accessibility is turned back off after each field, so it is open only while
                    // that field is set.
                    f.setAccessible(false);
                }
            }
        } catch (IllegalAccessException e) {
            // An access failure ends the loop; fields already set keep their new values and the
            // rest are left unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public final ContentValues toContentValues() {
        Class<?> claz = this.getClass();
        ContentValues values = null;
        try {
            values = new ContentValues();
            Field[] fields = claz.getDeclaredFields();

            for (Field f : fields) {
                JSONDict jsonDict = f.getAnnotation(JSONDict.class);
                if (jsonDict != null) {
                    f.setAccessible(true);
                    // Primitive fields come back boxed here, which is what lets the instanceof
                    // checks below match int, double and the others.
                    Object fieldValue = f.get(this);
                    // Dispatch is on the boxed runtime value. Null fields are not put
                    // at all.
                    if (fieldValue instanceof Integer) {
                        values.put(jsonDict.key()[0], (Integer) fieldValue);
                    } else if (fieldValue instanceof Double) {
                        values.put(jsonDict.key()[0], (Double) fieldValue);
                    } else if (fieldValue instanceof Long) {
                        values.put(jsonDict.key()[0], (Long) fieldValue);
                    } else if (fieldValue instanceof Float) {
                        values.put(jsonDict.key()[0], (Float) fieldValue);
                    } else if (fieldValue instanceof Short) {
                        values.put(jsonDict.key()[0], (Short) fieldValue);
                    } else if (fieldValue instanceof String) {
                        values.put(jsonDict.key()[0], (String) fieldValue);
                    } else if (fieldValue instanceof Boolean) {
                        values.put(jsonDict.key()[0], (Boolean) fieldValue);
                    }
                    f.setAccessible(false);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            // On an access failure the partly filled values are dropped and null is returned, so
            // callers must check for null.
            values = null;
        }
        return values;
    }


    @Override
    public final String getCreateSql() {
        Class<?> claz = this.getClass();
        String sublStr = "";
        try {
            // e.g. FAQ gives create table if not exists FAQ (Q text,A text); if not exists lets
            // this run again on an existing table without error.
            String sql = "create table if not exists " + claz.getSimpleName() + " (";
            Field[] fields = claz.getDeclaredFields();

            for (Field f : fields) {
                JSONDict jsonDict = f.getAnnotation(JSONDict.class);
                if (jsonDict != null) {
                    String fieldType = null;
                    Class<?> type = f.getType();
                    // int and long both map to integer; boolean, String and any other type fall
                    // through to text.
                    if (type == int.class || type == long.class) {
                        fieldType = " integer";
                    } else if (type == double.class) {
                        fieldType = " double";
                    } else if (type == short.class) {
                        fieldType = " smallint";
                    } else if (type == float.class) {
                        fieldType = " float";
                    } else {
                        fieldType = " text";
                    }
                    sql += jsonDict.key()[0] + fieldType + ",";
                }
            }
            // Every column is appended with a trailing comma, so the last character is cut before
            // the closing parenthesis is added.
            sublStr = sql.substring(0, sql.length() - 1) + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sublStr;
    }

    // ================================= /SQLitable ===============================
}
