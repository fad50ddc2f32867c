/*
 * Stores event records in one SQLite table through an SQLiteOpenHelper, each row holding a session
 * id, two strings and an insertion time in seconds. open must run before any query or write,
 * because it creates the helper and the writable mDb handle that the other methods use, and close
 * releases them through the helper. insertBatch opens and closes the database itself around a
 * single transaction. The cleanup methods delete whole sessions: every row sharing a Sess value
 * with a matching row is removed. The column-name getters expose the constants so callers can read
 * the Cursor from fetchEvents by name.
 */
package com.elnetec.apm.uem.mobile.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.Iterator;
import java.util.LinkedList;

public class DbEvents {

    /**
     * String to identify log records originating from this file.
     */
    static final String TAG = Global.LOG_PREFIX + DbEvents.class.getSimpleName();

    protected static final String DBKEYID = "Id";

    protected static final String DBOBCV = "Obcv";

    protected static final String DBOA = "Oa";

    protected static final String DBSESID = "Sess";

    protected static final String DBCDATE = "Cts";

    private static final String DBNAME = "GmDb";

    private static final String DBTBL = "Events";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database, which
     * moves the old table aside and creates an empty one.
     */
    private static final int DBVERSION = 5;

    /**
     * Every column except Id is not null, so a row with a null session id or string is rejected;
     * Cts holds whole seconds as written by createEvents and insertBatch.
     */
    private static final String DATABASE_CREATE = "create table " + DBTBL + " ("
            + DBKEYID + " integer primary key autoincrement, "
            + DBSESID + " integer not null,"
            + DBOBCV + " string not null,"
            + DBOA + " string not null,"
            + DBCDATE + " integer not null);";

    private DatabaseHelper mDbHelper;

    private SQLiteDatabase mDb;

    private final Context mContext;

    public DbEvents(Context ctx) {
        mContext = ctx;
    }

    /**
     * Each call creates a new helper and replaces mDb; because insertBatch calls this and then
     * close, code that keeps using mDb after a batch has to call open again.
     */
    public DbEvents open() {
        mDbHelper = new DatabaseHelper(mContext);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * mDbHelper is only set in open, so calling this first throws NullPointerException.
     */
    public void close() {
        mDbHelper.close();
    }

    protected int cleanupEventsRowCnt() {
        int cnt = 0;
        try {
            // IllegalStateException covers a closed database, and the count then stays 0, so 0
            // means either an empty table or a failed query; the long count is narrowed to int.
            cnt = (int) mDb.compileStatement("select count(*) from " + DBTBL).simpleQueryForLong();
        } catch (IllegalStateException ise) {
            Utility.zlogE(TAG, "cleanupEventsRowCnt failed: " + ise);
        }

        return cnt;
    }

    protected int cleanupEventsDate(long secondsOffset) {
        int status = -1;
        // The subquery selects every session with at least one row older than the cutoff and
        // deletes all rows of those sessions, newer ones included; with secondsOffset 1000, a
        // session with rows at 900 and 1100 loses both, while a session whose rows are all at 1000
        // or later is kept.
        String whereStmt = DBSESID + " in (select " + DBSESID + " from " + DBTBL
                + " where (" + DBCDATE + " < \"" + secondsOffset + "\") group by " + DBSESID + " )";
        try {
            status = mDb.delete(DBTBL, whereStmt, null);
        } catch (SQLiteException sqle) {
            Utility.zlogE(TAG, String.format("cleanupEvents where: %s failed" + "SQLiteEx:", whereStmt), sqle);
        } catch (IllegalStateException ise) {
            Utility.zlogE(TAG, String.format("cleanupEvents where: %s failed" + "IllegalStateEx:", whereStmt), ise);
        }
        // Number of rows deleted, or -1 when SQLite or a closed database raised an error.
        return status;
    }

    protected void cleanupEventsId(long rowId) {
        // Removes the whole session containing the row with Id rowId, not just that row; an
        // unknown rowId matches no session and deletes nothing. Only SQLiteException is caught
        // here.
        String whereStmt = DBSESID + " in (select " + DBSESID + " from " + DBTBL
                + " where (" + DBKEYID + " =" + rowId + ") group by " + DBSESID + " )";
        try {
            mDb.delete(DBTBL, whereStmt, null);
        } catch (SQLiteException sqle) {
            Utility.zlogE(TAG, String.format("cleanupEvents where: %s failed:", whereStmt), sqle);
        }
    }

    /**
     * Create an event record in the rdb
     * 
     * @param obcvValue object name or method name
     * @param oaValue attributes of obcv
     * @param sessionId session id of the event
     * @return a positive value representing the ID of the newly inserted row,
     *         or -1 to indicate failure
     */
    protected long createEvents(final String obcvValue, final String oaValue, final Long sessionId) {
        // Integer division truncates to whole seconds, for example 1234567 ms becomes 1234.
        Long oa_msec_time = System.currentTimeMillis() / 1000;

        ContentValues initialValues = new ContentValues();
        initialValues.put(DBSESID, sessionId);
        initialValues.put(DBOBCV, obcvValue);
        initialValues.put(DBOA, oaValue);
        initialValues.put(DBCDATE, oa_msec_time);

        // SQLiteDatabase.insert returns -1 instead of throwing when a constraint rejects the row,
        // such as a null sessionId.
        return mDb.insert(DBTBL, null, initialValues);
    }

    /**
     * Use a transaction to perform a batch insert on records. If an error is
     * encountered then the transaction is rolled back and no records are
     * inserted.
     * 
     * @param databaseRecordList
     *            possible queue storing data entry one by one
     */
    protected void insertBatch(LinkedList<DatabaseWriteQueue.DatabaseRecord> databaseRecordList) {
        Iterator<DatabaseWriteQueue.DatabaseRecord> iterator = databaseRecordList.iterator();
        // Locks this DbEvents so two batches never interleave their open, transaction and close;
        // the other methods do not take this lock.
        synchronized (this) {
            try {
                open();
                mDb.beginTransaction();
                while (iterator.hasNext()) {
                    DatabaseWriteQueue.DatabaseRecord databaseRecord = iterator.next();

                    // Read per record, so the time reflects when the row is written, not when it
                    // was queued, and rows of one batch can differ by a second.
                    Long oa_msec_time = System.currentTimeMillis() / 1000;
                    ContentValues initialValues = new ContentValues();
                    initialValues.put(DBSESID, databaseRecord.sessionId);
                    initialValues.put(DBOBCV, databaseRecord.sObvc);
                    initialValues.put(DBOA, databaseRecord.sOa);
                    initialValues.put(DBCDATE, oa_msec_time);

                    mDb.insert(DBTBL, null, initialValues);
                }
                // A row rejected by a constraint makes insert return -1 without throwing, so the
                // remaining rows still commit; only an exception skips this line and makes
                // endTransaction roll back.
                mDb.setTransactionSuccessful();
            } catch (Exception e) {
                Utility.zlogE(TAG, "Error inserting batch record into database.", e);
            } finally {
                // Commits or rolls back before the helper closes, so each batch uses its own
                // freshly opened connection.
                mDb.endTransaction();
                this.close();
            }
        }
    }

    public boolean deleteEvents(long rowId) {

        // True only when a row with that Id existed; only that row goes, unlike cleanupEventsId,
        // which removes its whole session.
        return mDb.delete(DBTBL, DBKEYID + "=" + rowId, null) > 0;
    }

    protected boolean deleteEvents() {

        // A null where clause deletes every row; the result is false on an already empty table.
        return mDb.delete(DBTBL, null, null) > 0;
    }

    /**
     * Overwrites Obcv and Oa of one row and leaves Sess and Cts unchanged; attribCol is stored as
     * the Obcv value, not used as a column name.
     */
    protected boolean updateEvents(long rowId, String attribCol, String value) {
        ContentValues args = new ContentValues();
        args.put(DBOBCV, attribCol);
        args.put(DBOA, value);

        return mDb.update(DBTBL, args, DBKEYID + "=" + rowId, null) > 0;
    }

    protected String[] fetchEventsData(long rowId) {
        Cursor mCursor = null;
        String oRet[] = null;
        int ibObcv, iaOa;
        String Obcv, Oa;

        // The Id filter limits the result to at most one row.
        mCursor = mDb.query(true, DBTBL, new String[] {DBOBCV, DBOA},
                DBKEYID + "=" + rowId, null, null, null, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
            // get the column index for OBCV datatype
            ibObcv = mCursor.getColumnIndexOrThrow(DBOBCV);
            // get the column index for OA datatype
            iaOa = mCursor.getColumnIndexOrThrow(DBOA);

            Obcv = mCursor.getString(ibObcv);
            Oa = mCursor.getString(iaOa);
            mCursor.close();
            // Obcv comes first and Oa second; null is returned only when the query yields no
            // cursor.
            oRet = new String[] {Obcv, Oa};
        }

        return oRet;
    }

    public Cursor fetchEvents() {
        // Returns every row with the cursor already on its first row, and the caller must close
        // it; the distinct flag removes nothing because each row has its own autoincrement Id.
        Cursor mCursor = mDb.query(true, DBTBL, new String[] {DBKEYID, DBSESID, DBOBCV, DBOA, DBCDATE},
                null, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public String getDbcdate() {
        return DBCDATE;
    }

    public String getDboa() {
        return DBOA;
    }

    public String getDbobcv() {
        return DBOBCV;
    }

    public String getDbsesid() {
        return DBSESID;
    }

    public String getDbkeyid() {
        return DBKEYID;
    }

    /**
     * <p>
     * This is the interface class to the sqlite database used for persistent storage of the event
     * records.
     * </p>
     * 
     */
    static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Ties the helper to the GmDb database at DBVERSION; creation or upgrade happens on the
         * first getWritableDatabase call in open.
         */
        DatabaseHelper(Context context) {
            super(context, DBNAME, null, DBVERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (Global.DEBUG) {
                Utility.zlogD(DbEvents.TAG, String.format("Upgrading Db.Table(%s.%s) from version %s to %s.",
                        DBNAME, DBTBL, oldVersion, newVersion));

            }
            try {
                // An earlier backup table is dropped first so the rename below cannot collide with
                // it; each step is caught on its own, so a failure is logged and the next step
                // still runs.
                db.execSQL("DROP TABLE IF EXISTS " + DBTBL + "BKP");
            } catch (SQLiteException sqle) {
                Utility.zlogE(DbEvents.TAG, String.format("DROP TABLE IF EXISTS %sBKP failed", DBTBL), sqle);
            }
            try {
                // Old rows are kept in EventsBKP rather than migrated, so the new Events table
                // starts empty and nothing here reads the backup back.
                db.execSQL("ALTER TABLE " + DBTBL + " RENAME TO " + DBTBL + "BKP");
            } catch (SQLiteException sqle) {
                Utility.zlogE(DbEvents.TAG, String.format("ALTER TABLE %s RENAME TO %sBKP failed", DBTBL, DBTBL), sqle);
            }

            try {
                // If the rename failed and Events still exists, this create throws and is logged,
                // and the old table stays in use.
                onCreate(db);
            } catch (SQLiteException sqle) {
                Utility.zlogE(DbEvents.TAG, DATABASE_CREATE + "failed:", sqle);
            }

        }

    }

}
