/*
 * Abstract description of one schema part served by the provider. A subclass registers its paths
 * with addUri, maps the resulting match codes to tables and MIME types, and lists the SQL that
 * creates and upgrades its tables. BaseContentProvider calls matchesUri and getTable to route
 * URIs. VersioningContentProviderManager uses the create lists, getName, getCurrentVersion and
 * onUpgrade(db, ...) to build and migrate the tables.
 */
package com.dradatro.android.common.contentProvider;

import android.content.Context;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

/**
 * Describes one part of the provider database: its URIs, tables, create statements and upgrades.
 * BaseContentProvider serves every URI a facade matches on the facade's table.
 */
public abstract class ContentProviderFacade
{
    protected Context context;

    private final String authority;

    /**
     * NO_MATCH is the root code, so any URI never added reports -1.
     */
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public ContentProviderFacade(final Context context)
    {
        // Leaves the authority null, so getAuthority returns null unless a subclass overrides it.
        this(context, null);
    }

    public ContentProviderFacade(final Context context, final String authority)
    {
        this.context = context;
        this.authority = authority;
    }

    /**
     * The authority the facade's URIs are registered under; by default the one given to the
     * constructor.
     */
    public String getAuthority(final Context context)
    {
        return authority;
    }

    /**
     * Registers a path of this facade's authority under the given code.
     */
    protected void addUri(final String path, final int code)
    {
        // Uses the overridable getAuthority with the stored context, so a subclass override
        // decides where paths are registered.
        uriMatcher.addURI(getAuthority(context), path, code);
    }

    /**
     * Returns the code registered for the URI, or UriMatcher.NO_MATCH (-1).
     */
    public int matchesUri(final Uri uri)
    {
        return uriMatcher.match(uri);
    }

    public abstract List<String> getCreateTableStatements();

    public abstract List<String> getCreateIndexStatements();

    public abstract List<String> getCreateInitialDataStatements();

    public abstract String getType(Uri uri);

    /**
     * The table served for a code returned by matchesUri.
     */
    public abstract String getTable(int uriMatchResult);

    /**
     * The statements that bring the facade's tables from oldVersion to newVersion.
     */
    public abstract List<String> onUpgrade(int oldVersion, int newVersion);

    /**
     * Runs the statements of onUpgrade(oldVersion, newVersion) on the database.
     */
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
    {
        // Statements run in list order; an SQLException from one stops the rest from running.
        for (final String statement : onUpgrade(oldVersion, newVersion))
        {
            db.execSQL(statement);
        }
    }

    /**
     * The unique name the facade's schema version is stored under.
     */
    public abstract String getName();

    public abstract int getCurrentVersion();
}
