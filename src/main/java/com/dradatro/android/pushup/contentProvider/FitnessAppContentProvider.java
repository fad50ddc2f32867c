/*
 * Content provider backed by one SQLite database held in a static helper; it serves the
 * VoiceFeedback table and a transaction-control path itself and passes every other URI to the base
 * provider. onCreate builds the public URIs and matcher entries from a flavor string resource,
 * then opens the database, and each CRUD method returns a sentinel if the helper is missing.
 * Writes are timed, logged and followed by a change notification on the URI. Clients drive
 * transactions by querying the transaction URI with a command in the first selection argument, and
 * can run arbitrary SQL by passing rawQuery there.
 */
package com.dradatro.android.pushup.contentProvider;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.dradatro.android.common.contentProvider.BaseContentProvider;
import com.dradatro.android.common.contentProvider.FacadeUtils;
import com.dradatro.android.common.contentProvider.versioning.VersioningContentProviderManager;
import com.dradatro.android.situp.lite.R;

import java.io.File;

import app.login.StorageHelper;

public class FitnessAppContentProvider extends BaseContentProvider
{
	public static final int DB_VERSION = 5;

	public static final String DB_NAME = "db";

	/**
	 * shared by every instance; null until openDatabaseFile creates it, and every CRUD method
	 * checks it before touching the database
	 */
	private static DatabaseHelper mDbHelper;

	private static final UriMatcher uriMatcher;

	private static final int CODE_SQL_VOICE_FEEDBACK = 9;

	private static final int CODE_TRANSACTION = 15;

	private static final String METADATA_CONTENT_PROVIDER_FACADES = "CONTENT_PROVIDER_FACADES";
	private static final String FACADES_DELIMITER = ",";

	private static final String CONTENT = "content://";

	private static final String PATH_SQL_VOICE_FEEDBACK = "voiceFeedback";
	private static final String PATH_TRANSACTION = "transaction";

	/**
	 * when the first selection argument equals this exactly, query runs the selection string
	 * itself as SQL on any URI, before URI matching
	 */
	public static final String RAW_QUERY = "rawQuery";

	/**
	 * transaction commands, matched case-insensitively against the first selection argument of a
	 * query on the transaction URI
	 */
	public static final String BEGIN = "beginTransaction";

	public static final String COMMIT = "commit";

	public static final String ROLLBACK = "rollbackTransaction";

	public static final String TAG = "rtContentProvider";

	public static Uri CONTENT_URI_VOICE_FEEDBACK;

	public static Uri CONTENT_URI_TRANSACTION;

	public static final String OBJECT_SESSIONS = "sessions";

	// the content URIs are registered in onCreate, once the authority is known
	static
	{
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	}

	@Override
	public int delete (final Uri uri, final String selection, final String[] selectionArgs)
	{
		if (mDbHelper == null)
		{
			// -1 signals no database, distinct from a count of zero deleted rows
			return -1;
		}

		int rowsDeleted = -1;
		final SQLiteDatabase db = mDbHelper.getWritableDatabase();
		final long startTimme = System.currentTimeMillis();
		int upMatch = -1;
		// only the voice feedback path is handled here; every other code, including NO_MATCH, goes
		// to the base provider
		switch (uriMatcher.match(uri))
		{
			case CODE_SQL_VOICE_FEEDBACK:
				upMatch = CODE_SQL_VOICE_FEEDBACK;
				if (db instanceof SQLiteDatabase) {
					rowsDeleted = SQLiteInstrumentation.delete(db, "VoiceFeedback", selection, selectionArgs);
				}
				else {
					rowsDeleted = db.delete("VoiceFeedback", selection, selectionArgs);
				}
				break;
			default:
				super.delete(uri, selection, selectionArgs);
				break;
		}

		final long endTime = System.currentTimeMillis();

		Log.d(TAG, "delete, uri: " + uri.getPath() + "/" + upMatch + ", time needed: " + (endTime - startTimme));

		// observers are notified even when nothing was deleted or the uri went to the base class
		getContext().getContentResolver().notifyChange(uri, null);

		return rowsDeleted;
	}

	@Override
	public String getType (final Uri uri)
	{
		String contentType = null;

		switch (uriMatcher.match(uri))
		{
			case CODE_SQL_VOICE_FEEDBACK:
				// the type reported is the bare path segment, voiceFeedback, not a MIME string
				contentType = PATH_SQL_VOICE_FEEDBACK;
				break;
			default:
				super.getType(uri);
		}

		return contentType;
	}

	@Override
	public SQLiteOpenHelper getDbHelper ()
	{
		return mDbHelper;
	}

	@Override
	public Uri insert (final Uri uri, final ContentValues values)
	{
		if (mDbHelper == null)
		{
			// errors come back as a Uri wrapping the message text rather than as null or an
			// exception
			return Uri.parse("Open database first!");
		}

		Uri newUri = null;
		if (values == null)
		{
			return Uri.parse("no values to insert");
		}

		final SQLiteDatabase db = mDbHelper.getWritableDatabase();
		long id = -1;
		final long startTimme = System.currentTimeMillis();
		int upMatch = -1;
		switch (uriMatcher.match(uri))
		{
			case CODE_SQL_VOICE_FEEDBACK:
				upMatch = CODE_SQL_VOICE_FEEDBACK;
				if (db instanceof SQLiteDatabase) {
					id = SQLiteInstrumentation.insert(db, "VoiceFeedback", null, values);
				}
				else {	
					id = db.insert("VoiceFeedback", null, values);
				}
				break;
			default:
				newUri = super.insert(uri, values);
				break;
		}

		final long endTime = System.currentTimeMillis();

		Log.d(TAG, "insert, uri: " + uri.getPath() + "/" + upMatch + ", time needed: " + (endTime - startTimme));

		getContext().getContentResolver().notifyChange(uri, null);

		if (newUri != null)
		{
			return newUri;
		}
		else
		{
			// on the table path the result is the new row id as a Uri, e.g. "42", or "-1" when the
			// insert failed
			newUri = Uri.parse(String.valueOf(id));
		}

		return newUri;
	}

	@Override
	public boolean onCreate ()
	{
		super.onCreate();

		// the authority comes from a string resource, so each app flavor registers its own; the
		// public URIs and the matcher both use it
		String flavorPackage = getContext().getString(R.string.flavor_contentprovider_sqlite);

		CONTENT_URI_VOICE_FEEDBACK = Uri.parse(CONTENT + flavorPackage + "/" + PATH_SQL_VOICE_FEEDBACK);
		CONTENT_URI_TRANSACTION = Uri.parse(CONTENT + flavorPackage + "/" + PATH_TRANSACTION);

		uriMatcher.addURI(flavorPackage, PATH_SQL_VOICE_FEEDBACK, CODE_SQL_VOICE_FEEDBACK);
		uriMatcher.addURI(flavorPackage, PATH_TRANSACTION, CODE_TRANSACTION);

		// passing true always picks the database named DB_NAME in the app's own storage, never the
		// external path; if the static helper already exists it is kept as is
		closeDb();

		return openDatabaseFile(true);
	}

	@Override
	public Cursor query (final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder)
	{
		if (mDbHelper == null)
		{
			return null;
		}

		Cursor cursor = null;
		final SQLiteDatabase db = mDbHelper.getWritableDatabase();
		final long startTimme = System.currentTimeMillis();
		int upMatch = -1;

		// the SQL comes from selection and no bind arguments are passed, so selectionArgs only
		// carries the marker
		if (selectionArgs != null
			&& selectionArgs.length > 0
			&& selectionArgs[0].equals(RAW_QUERY))
		{
			Log.d(TAG, "raw: " + selection);
			if (db instanceof SQLiteDatabase) {
				cursor = SQLiteInstrumentation.rawQuery(db, selection, null);
			}
			else {					
				cursor = db.rawQuery(selection, null);
			}			
		}
		else
		{
			switch (uriMatcher.match(uri))
			{
				case CODE_SQL_VOICE_FEEDBACK:
					upMatch = CODE_SQL_VOICE_FEEDBACK;
					if (db instanceof SQLiteDatabase)
					{
						cursor = SQLiteInstrumentation.query(db, "VoiceFeedback", projection, selection, selectionArgs, null, null, sortOrder);
					}
					else
					{					
						cursor = db.query("VoiceFeedback",
							projection, selection, selectionArgs, null, null, sortOrder);
					}					
					break;
				// the transaction path returns a null cursor and only changes state on the shared
				// database, so begin, commit and rollback must arrive in order on the same
				// connection
				case  CODE_TRANSACTION:
					upMatch = CODE_TRANSACTION;
					if (selectionArgs != null
						&& selectionArgs.length > 0)
					{
						if (BEGIN.equalsIgnoreCase(selectionArgs[0]))
						{
							db.beginTransaction();
						}
						else if (COMMIT.equalsIgnoreCase(selectionArgs[0]))
						{
							// commit and rollback do nothing when no transaction is open
							if (db.inTransaction())
							{
								db.setTransactionSuccessful();
								db.endTransaction();
							}
						}
						else if (ROLLBACK.equalsIgnoreCase(selectionArgs[0]))
						{
							if (db.inTransaction())
							{
								// ending without setTransactionSuccessful discards the changes
								// made since begin
								db.endTransaction();
							}
						}
					}

					break;
				default:
					cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
					break;
			}
		}

		final long endTime = System.currentTimeMillis();

		Log.d(TAG, "qry, uri: " + uri.getPath() + "/" + upMatch + ", time needed: " + (endTime - startTimme));

		return cursor;
	}

	@Override
	public int update (final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs)
	{
		int rowsUpdated = -1;

		// -1 is returned both for a missing database and for null values
		if ((mDbHelper == null)
			|| (values == null))
		{
			Log.d(TAG, "update: dbHelper == null || values == null");
			return rowsUpdated;
		}

		final SQLiteDatabase db = mDbHelper.getWritableDatabase();
		final long startTimme = System.currentTimeMillis();
		int upMatch = -1;

		switch (uriMatcher.match(uri))
		{
			case CODE_SQL_VOICE_FEEDBACK:
				upMatch = CODE_SQL_VOICE_FEEDBACK;
				if (db instanceof SQLiteDatabase)
				{
					rowsUpdated = SQLiteInstrumentation.update(db, "VoiceFeedback", values, selection, selectionArgs);
				}
				else
				{					
					rowsUpdated = db.update("VoiceFeedback",
						values, selection, selectionArgs);
				}				
				break;
			default:
				rowsUpdated = super.update(uri, values, selection, selectionArgs);
				break;
		}

		final long endTime = System.currentTimeMillis();

		Log.d(TAG, "update, uri: " + uri.getPath() + "/" + upMatch + ", time needed: " + (endTime - startTimme));

		getContext().getContentResolver().notifyChange(uri, null);

		return rowsUpdated;
	}

	/**
	 * opens the database, on external storage unless emptyDB is set or storage is unavailable
	 */
	private boolean openDatabaseFile (final boolean emptyDB)
	{
		// don't open a database if one is already open
		if (mDbHelper != null)
		{
			// an existing helper is reused, so emptyDB only matters on the first successful call
			return true;
		}
		closeDb();

		if (emptyDB
			|| (! StorageHelper.isStorageAvailable()))
		{
			// a null path makes DatabaseHelper pass DB_NAME alone, which SQLiteOpenHelper places
			// in the app's private database directory
			mDbHelper = new DatabaseHelper(getContext(), null);
		}
		else
		{
			final Context context = getContext();
			//Storage is available, use file
			String dbPath = null;
			if (StorageHelper.isStorageAvailable())
			{
				dbPath = StorageHelper.isStorageAvailable() ? StorageHelper.getFileBasePath() : null;
				if (dbPath != null)
				{
					// folder name depends on the installed app flavor
					String folder;
					if (context != null)
					{
						// the folder is chosen by package name; an unlisted package or a null
						// context falls back to the default folder, giving <base>/<folder>/data
						if (context.getPackageName().equals("com.dradatro.android.pro2"))
						{
							folder = "dradatroPRO";
						}
						else if (context.getPackageName().equals("com.dradatro.android.rbmc"))
						{
							folder = "Coach";
						}
						else if (context.getPackageName().equals("com.dradatro.android.roadbike.lite"))
						{
							folder = "roadbike";
						}
						else if (context.getPackageName().equals("com.dradatro.android.roadbike.pro"))
						{
							folder = "roadbikePRO";
						}
						else if (context.getPackageName().equals("com.dradatro.android.mountainbike.lite"))
						{
							folder = "mountainbike";
						}
						else if (context.getPackageName().equals("com.dradatro.android.mountainbike.pro"))
						{
							folder = "mountainbikePRO";
						}
						else if (context.getPackageName().equals("com.dradatro.android.sixpack.lite"))
						{
							folder = "sixpack";
						}
						else if (context.getPackageName().equals("com.dradatro.android.butttrainer.lite"))
						{
							folder = "butttrainer";
						}
						else
						{
							folder = "dradatro";
						}
					}
					else
					{
						folder = "dradatro";
					}
					dbPath += File.separator + folder;
				}
				if (dbPath != null)
				{
					//append the data folder
					dbPath += File.separator + "data";
				}
			}

			if (dbPath != null)
			{
				// the directory must exist before SQLiteOpenHelper can create the file inside it
				StorageHelper.createDirectory(dbPath);
			}

			mDbHelper = new DatabaseHelper(getContext(), dbPath);
		}


		// getWritableDatabase runs onCreate or onUpgrade on first open, so schema errors surface
		// here and make this return false while mDbHelper stays set
		SQLiteDatabase db = null;
		try
		{
			db = mDbHelper.getWritableDatabase();
		}
		catch (SQLiteException e)
		{
			Log.d(TAG, "openDatabaseFile - catch", e);
			return false;
		}

		return db != null;
	}

	/**
	 * creates and upgrades the schema by handing the facades listed for this context to the
	 * versioning manager
	 */
	final class DatabaseHelper extends SQLiteOpenHelper
	{

		private final Context context;

		public DatabaseHelper (final Context context, final String path)
		{
			// e.g. path /base/folder/data gives /base/folder/data/db, and null gives db
			super(context, path == null ? DB_NAME : path + File.separator + DB_NAME, null, DB_VERSION);
			this.context = context;
		}

		@Override
		public final void onCreate (final SQLiteDatabase db)
		{
			VersioningContentProviderManager.getInstance(context).onCreate(db, FacadeUtils.getFacades(context));
		}

		@Override
		public final void onUpgrade (final SQLiteDatabase db, final int oldVersion, final int newVersion)
		{
			// only upgrades starting at version 2 get the table migration here; the versioning
			// manager then upgrades the facades whatever the old version
			switch (oldVersion)
			{
				case 2:
					updateDbFromV2(db, newVersion);
					break;
			}

			VersioningContentProviderManager.getInstance(context).onUpgrade(db, FacadeUtils.getFacades(context));
		}
	}

	private void updateDbFromV2ToV3 (final SQLiteDatabase db)
	{
		// the column add and its success flag share one transaction, so a failure leaves the table
		// unchanged
		db.beginTransaction();

		try
		{
			if (!(db instanceof SQLiteDatabase))
			{
				db.execSQL("alter table VoiceFeedback ADD COLUMN gender integer default 1;");
			}
			else
			{
				SQLiteInstrumentation.execSQL(db, "alter table VoiceFeedback ADD COLUMN gender integer default 1;");
			}

			db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			// failure leaves the transaction unmarked, so it is rolled back
		}
		finally
		{
			db.endTransaction();
		}
	}

	/**
	 * updates the specified database instance from version 2
	 */
	private void updateDbFromV2 (final SQLiteDatabase db, final int newVersion)
	{
		// capping at 3 means any newVersion of 3 or more, e.g. 5, runs the v2 to v3 step, and
		// anything below 3 does nothing
		switch (Math.min(newVersion, 3))
		{
			case 3:
				updateDbFromV2ToV3(db);
				break;
		}
	}

}
