/*
 * Generic ContentProvider that routes each call by URI. The facade whose matcher recognises the
 * URI names the table, and the SQL operation runs on the database from the subclass's helper.
 * Facades are loaded once in onCreate, so every other method depends on onCreate having run. An
 * unrecognised URI throws IllegalArgumentException from every entry point. Selections, projections
 * and sort orders go to SQLite unchanged, and the shown methods send no change notifications.
 */
package com.dradatro.android.common.contentProvider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.List;

/**
 * SQLite content provider that serves the URIs of the registered facades (FacadeUtils) on the
 * facade's table; subclasses supply the database helper and may handle URIs of their own first.
 */
public abstract class BaseContentProvider extends ContentProvider
{
    private List<ContentProviderFacade> facades;

    @Override
    public boolean onCreate()
    {
        // FacadeUtils logs and skips facades it cannot build, so onCreate still returns true with
        // whatever facades were built, possibly none.
        facades = FacadeUtils.getFacades(getContext());
        return true;
    }

    public abstract SQLiteOpenHelper getDbHelper();

    /**
     * Closes the open database of the helper; the helper reopens it on the next access.
     */
    protected void closeDb()
    {
        final SQLiteOpenHelper dbHelper = getDbHelper();
        if (dbHelper != null)
        {
            dbHelper.close();
        }
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder)
    {
        final String table = getTable(uri);
        // The writable database is used even for reads.
        final SQLiteDatabase db = getDbHelper().getWritableDatabase();
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values)
    {
        final String table = getTable(uri);
        final SQLiteDatabase db = getDbHelper().getWritableDatabase();
        final long id = db.insert(table, null, values);
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs)
    {
        final String table = getTable(uri);
        final SQLiteDatabase db = getDbHelper().getWritableDatabase();
        return db.update(table, values, selection, selectionArgs);
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs)
    {
        final String table = getTable(uri);
        final SQLiteDatabase db = getDbHelper().getWritableDatabase();
        return db.delete(table, selection, selectionArgs);
    }

    @Override
    public String getType(final Uri uri)
    {
        return getFacade(uri).getType(uri);
    }

    private String getTable(final Uri uri)
    {
        final ContentProviderFacade facade = getFacade(uri);
        // matchesUri runs twice per call: once to pick the facade and once for the code handed to
        // getTable.
        return facade.getTable(facade.matchesUri(uri));
    }

    private ContentProviderFacade getFacade(final Uri uri)
    {
        // The first match wins, in the order FacadeUtils returned the facades, so when two facades
        // register the same URI the earlier one is used.
        for (final ContentProviderFacade facade : facades)
        {
            if (facade.matchesUri(uri) != -1)
            {
                return facade;
            }
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }
}
