/*
 * Keeps a visitor id and a session counter in a one-row SQLite table, so they survive restarts.
 * open() must be called before any other method: it builds the helper and opens a writable
 * database, and close() releases it. createParm inserts the zeroed row, deleteParm removes every
 * row, and the fetch, update and increment methods all address the row whose _id is 1. With
 * AUTOINCREMENT, ids are not reused after a delete, so only the first row inserted into a freshly
 * created table gets _id 1.
 */
package com.elnetec.apm.uem.mobile.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnetec.apm.uem.mobile.android.util.Utility;

public class DbParm {
	static final String TAG = Global.LOG_PREFIX + DbParm.class.getSimpleName();

	// database
	private static final String DBNAME = "GmDbP";
	/**
	 * Raising this number makes SQLiteOpenHelper run onUpgrade on databases created with a lower
	 * version.
	 */
	private static final int DBVERSION = 4;
	private static final String DBTBL = "parm";
	// table rows
	private static final String DBKEYID = "_id";
	private static final String DBVISID = "visitorid";
	private static final int DBVISID_DEF = 0;
	private static final String DBSESID = "sessionid";
	private static final int DBSESID_DEF = 0;
	private static final String DATABASE_CREATE = "create table "+DBTBL+" ("
			+DBKEYID+" integer primary key autoincrement ,"
			+DBVISID+" integer not null,"
			+DBSESID+" integer not null);";

	private SQLiteDatabase mDb;
	private DatabaseHelper mDbHelper;
	private final Context mContext;

	public DbParm(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Returns this so open can be chained after the constructor. getWritableDatabase creates the
	 * file and runs onCreate or onUpgrade when needed.
	 */
	public DbParm open() {
		mDbHelper = new DatabaseHelper(mContext);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Throws if open() was never called, because mDbHelper is only assigned there.
	 */
	public void close() {
		mDbHelper.close();
	}

	protected long createParm() {
		ContentValues initialValues = new ContentValues();
		initialValues.put(DBVISID, 0); // just init visitor id
		initialValues.put(DBSESID, 0); // == session id off 0 new row, not yet incremented
		// insert returns the new row id, or -1 if the insert fails.
		long retval = mDb.insert(DBTBL, null, initialValues);
		return retval;
	}

	protected boolean deleteParm() {
		// A null where clause deletes all rows. The result is true when at least one row was
		// removed.
		boolean retval = mDb.delete(DBTBL, null, null) > 0;
		return retval;
	}

	/**
	 * Reads the session column of row 1, adds one and writes it back, so a stored 4 returns 5 and
	 * stores 5. If row 1 is missing, nothing is written and -1 is returned.
	 */
	protected long incrParmSessionId() {
		long retval = -1;
		long rowId = 1; // expect single row
		Cursor cursor = mDb.query(
				true
				, DBTBL
				, new String[] {DBSESID}
				, DBKEYID + "=" + rowId
				, null
				, null
				, null
				, null
				, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			long SessionId = cursor.getLong(cursor.getColumnIndexOrThrow(DBSESID)) + 1L;
			cursor.close();

			ContentValues valnew = new ContentValues();
			valnew.put(DBSESID, SessionId);
			int numbUpdate = mDb.update(DBTBL, valnew, DBKEYID + "=" + rowId, null);

			// the incremented id is returned even if the update failed
			retval = SessionId;
			if (numbUpdate == 1) {
				if (Global.DEBUG) Utility.zlogD(TAG, String.format("incrParmSessionId rowId: %s SessionId: %s", rowId, retval));
			} else {
				Utility.zlogE(TAG, "incrParmSessionId failed update.return:"+numbUpdate);
			}
		} else if (cursor != null) {
			cursor.close();
		}
		return retval;
	}

	protected boolean updateParmVisitorId(long vstid) {
		long rowId = 1;
		ContentValues valnew = new ContentValues();
		valnew.put(DBVISID, vstid);
		// Returns false when no row has _id 1, for example before createParm.
		int numbUpdate = mDb.update(DBTBL, valnew, DBKEYID + "=" + rowId, null);
		boolean retval = numbUpdate > 0;
		return retval;
	}

	/**
	 * Returns null rather than 0 when row 1 is missing, so callers can tell "no row" apart from a
	 * stored visitor id of 0.
	 */
	protected Long fetchParmVisitorId() {
		Long retval = null;
		long rowId = 1;
		Cursor cursor = mDb.query(
				true
				, DBTBL
				, new String[] {DBVISID}
				, DBKEYID + "=" + rowId
				, null
				, null
				, null
				, null
				, null);
		if ((cursor != null) && (cursor.getCount() > 0)) {
			cursor.moveToFirst();
			retval = cursor.getLong(cursor.getColumnIndexOrThrow(DBVISID));
			cursor.close();
		}
		else {
			if (cursor != null) {
				cursor.close();
			}
		}
		return retval;
	}

	public static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper (Context context) {
			super(context, DBNAME, null, DBVERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (Global.DEBUG) Utility.zlogD(TAG, String.format("Upgrading Db.Table(%s.%s) from version %s to %s", DBNAME, DBTBL, oldVersion, newVersion));
			try {
				db.execSQL("DROP TABLE IF EXISTS "+DBTBL+"BKP");
			} catch (SQLException e) {
				Utility.zlogE(TAG, String.format("DROP TABLE IF EXISTS %sBKP failed:",DBTBL), e);
			}
			try {
				db.execSQL("ALTER TABLE "+DBTBL+" RENAME TO "+DBTBL+"BKP");
			} catch (SQLException e) {
				Utility.zlogE(TAG, String.format("ALTER TABLE %s RENAME TO %sBKP failed:",DBTBL,DBTBL), e);
			}
			try {
				onCreate(db);
			} catch (SQLException e) {
				Utility.zlogE(TAG, DATABASE_CREATE+"failed:", e);
			}
		}
	}
}
