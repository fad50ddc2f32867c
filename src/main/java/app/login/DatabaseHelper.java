/*
 * Opens or creates the SQLite file "mobile_engage.db" at schema version 1. The request table is
 * created once, on first open.
 */
package app.login;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Mobile Engage's database: the "request" table of queued requests.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // The null is the cursor factory, so the default one is used. The 1 is the schema version
        // that onUpgrade is compared against.
        super(context, "mobile_engage.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // headers and payload are BLOB columns. timestamp and ttl are INTEGER columns.
        db.execSQL("CREATE TABLE request (request_id TEXT, method TEXT, url TEXT, headers BLOB, payload BLOB,"
                + " timestamp INTEGER, ttl INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
