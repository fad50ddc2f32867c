/*
 * Keeps each facade's tables in step with the code, given a database and the facade list. A
 * versions table maps each facade name to the version last built. onCreate builds every facade.
 * onUpgrade builds the facades missing from that table and runs upgrade statements for those
 * stored below their current version, then records the new version. Facades stored at or above
 * their current version are left alone, so a downgrade runs nothing.
 */
package com.dradatro.android.common.contentProvider.versioning;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;

import java.util.List;

/**
 * Creates the tables of the provider facades and upgrades them; each facade's schema version is
 * kept in a table of its own, keyed by the facade's name.
 */
public final class VersioningContentProviderManager
{
    private static final String TABLE_VERSIONS = "ContentProviderFacadeVersions";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_VERSION = "version";

    private static VersioningContentProviderManager instance;

    private VersioningContentProviderManager()
    {
    }

    /**
     * The context is not used and the instance holds no state; synchronized makes sure only one
     * instance is created across threads.
     */
    public static synchronized VersioningContentProviderManager getInstance(final Context context)
    {
        if (instance == null)
        {
            instance = new VersioningContentProviderManager();
        }
        return instance;
    }

    /**
     * A new database: creates every facade's tables, indexes and initial rows.
     */
    public void onCreate(final SQLiteDatabase db, final List<ContentProviderFacade> facades)
    {
        // Created first so that storeVersion in createFacade has a table to write to.
        createVersionsTable(db);
        for (final ContentProviderFacade facade : facades)
        {
            createFacade(db, facade);
        }
    }

    /**
     * Creates the facades this database does not know yet and upgrades those stored with an older
     * version.
     */
    public void onUpgrade(final SQLiteDatabase db, final List<ContentProviderFacade> facades)
    {
        // IF NOT EXISTS makes this a no-op when the table is already there and creates it on a
        // database that lacks it.
        createVersionsTable(db);
        for (final ContentProviderFacade facade : facades)
        {
            final int storedVersion = getStoredVersion(db, facade.getName());
            // -1 means there is no row: the facade is new to this database, so its tables, indexes
            // and initial rows are built from scratch.
            if (storedVersion < 0)
            {
                createFacade(db, facade);
            }
            else if (storedVersion < facade.getCurrentVersion())
            {
                // For example, stored 1 and current 3 runs onUpgrade(db, 1, 3) once, then stores
                // 3.
                facade.onUpgrade(db, storedVersion, facade.getCurrentVersion());
                storeVersion(db, facade);
            }
        }
    }

    private static void createVersionsTable(final SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_VERSIONS + " (" + COLUMN_NAME + " TEXT PRIMARY KEY, " + COLUMN_VERSION + " INTEGER NOT NULL)");
    }

    private static void createFacade(final SQLiteDatabase db, final ContentProviderFacade facade)
    {
        for (final String statement : facade.getCreateTableStatements())
        {
            db.execSQL(statement);
        }
        for (final String statement : facade.getCreateIndexStatements())
        {
            db.execSQL(statement);
        }
        for (final String statement : facade.getCreateInitialDataStatements())
        {
            db.execSQL(statement);
        }
        // Written last, so an exception from any statement above leaves no version row for the
        // facade.
        storeVersion(db, facade);
    }

    /**
     * Returns -1 when no version is stored for the facade.
     */
    private static int getStoredVersion(final SQLiteDatabase db, final String name)
    {
        final Cursor cursor = db.query(TABLE_VERSIONS, new String[] { COLUMN_VERSION }, COLUMN_NAME + " = ?", new String[] { name }, null, null, null);
        try
        {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
        finally
        {
            cursor.close();
        }
    }

    private static void storeVersion(final SQLiteDatabase db, final ContentProviderFacade facade)
    {
        final ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, facade.getName());
        values.put(COLUMN_VERSION, facade.getCurrentVersion());
        // CONFLICT_REPLACE on the name primary key makes this insert the facade's single row or
        // replace the existing one.
        db.insertWithOnConflict(TABLE_VERSIONS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
