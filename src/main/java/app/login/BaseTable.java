/*
 * Every call goes through the shared helper. add inserts one converted item, getAll reads every
 * row ordered by rowid, and remove deletes the rows where one column equals a value.
 */
package app.login;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One table of items: the subclass maps an item to its row and back; rows are read in the order
 * they were added.
 */
public abstract class BaseTable {
    private final String tableName;
    private final SQLiteOpenHelper helper;

    protected BaseTable(String tableName, SQLiteOpenHelper helper) {
        this.tableName = tableName;
        this.helper = helper;
    }

    protected abstract ContentValues toContentValues(Object item);

    protected abstract Object fromCursor(Cursor cursor);

    public void add(Object item) {
        helper.getWritableDatabase().insert(tableName, null, toContentValues(item));
    }

    public List<Object> getAll() {
        List<Object> items = new ArrayList<>();
        // Ordering by rowid gives insertion order for plain inserts, and try-with-resources closes
        // the cursor even if fromCursor throws.
        try (Cursor cursor = helper.getReadableDatabase().query(tableName, null, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                items.add(fromCursor(cursor));
            }
        }
        return items;
    }

    public void remove(String column, String value) {
        // The value is bound as a parameter, but the column name is pasted into the SQL, so it has
        // to be a column of this table; every matching row is deleted.
        helper.getWritableDatabase().delete(tableName, column + " = ?", new String[]{value});
    }
}
