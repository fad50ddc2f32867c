/*
 * Facade for two tables: Gamification, which holds one wide row per item, and GamificationValues,
 * which holds typed state entries. The constructor takes the authority from a string resource,
 * publishes both content URIs in static fields and registers both paths. Those static fields are
 * set only once a GamificationFacade has been built, and they hold the URIs of the most recently
 * built one. The facade is at version 1, with no upgrade steps, no indexes and no initial rows.
 */
package com.dradatro.android.common.contentProvider;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.dradatro.android.common.R;

import java.util.LinkedList;
import java.util.List;

import app.login.TableStatementBuilder;

/**
 * Provider facade for the gamification tables: one row per badge or record of a user, and the
 * typed state values of each row (linked by badgeRowId = the row's badgeId).
 */
public class GamificationFacade extends ContentProviderFacade
{
    public static final String TABLE_GAMIFICATION = "Gamification";
    public static final String TABLE_GAMIFICATION_VALUES = "GamificationValues";
    public static final int CODE_GAMIFICATION = 1;
    public static final int CODE_GAMIFICATION_VALUES = 2;
    public static final String PATH_GAMIFICATION = "gamification";
    public static final String PATH_GAMIFICATION_VALUES = "gamificationValues";

    /**
     * Set from the constructor, like the other facades' URIs.
     */
    public static Uri CONTENT_URI_GAMIFICATION;
    public static Uri CONTENT_URI_GAMIFICATION_VALUES;

    public GamificationFacade(final Context context)
    {
        super(context, context.getString(R.string.flavor_contentprovider_sqlite));

        CONTENT_URI_GAMIFICATION = Uri.parse("content://" + getAuthority(context) + "/" + PATH_GAMIFICATION);
        CONTENT_URI_GAMIFICATION_VALUES = Uri.parse("content://" + getAuthority(context) + "/" + PATH_GAMIFICATION_VALUES);

        // Registration follows super(), which stored the authority that addUri reads through
        // getAuthority.
        addUri(PATH_GAMIFICATION, CODE_GAMIFICATION);
        addUri(PATH_GAMIFICATION_VALUES, CODE_GAMIFICATION_VALUES);
    }

    @Override
    public List<String> getCreateTableStatements()
    {
        // _id is the only column passing true for both flags. Every other column passes false and,
        // except isNew with "0", null as the last argument.
        final TableStatementBuilder gamification = new TableStatementBuilder(TABLE_GAMIFICATION)
            .addColumn("_id", "INTEGER", true, true, null)
            .addColumn("badgeId", "TEXT", false, false, null)
            .addColumn("userId", "INTEGER", false, false, null)
            .addColumn("gamificationType", "INTEGER", false, false, null)
            .addColumn("isNew", "INTEGER", false, false, "0")
            .addColumn("entityId", "INTEGER", false, false, null)
            .addColumn("entityType", "TEXT", false, false, null)
            .addColumn("latestContentKey", "TEXT", false, false, null)
            .addColumn("resourceId", "INTEGER", false, false, null)
            .addColumn("resourceTimeStamp", "INTEGER", false, false, null)
            .addColumn("resourceType", "TEXT", false, false, null)
            .addColumn("resourceVersion", "INTEGER", false, false, null)
            .addColumn("resourceVersionCreated", "INTEGER", false, false, null)
            .addColumn("appBranch", "TEXT", false, false, null)
            .addColumn("appFeatureSet", "TEXT", false, false, null)
            .addColumn("appPlatform", "TEXT", false, false, null)
            .addColumn("categoryName", "TEXT", false, false, null)
            .addColumn("contentKey", "TEXT", false, false, null)
            .addColumn("contentName", "TEXT", false, false, null)
            .addColumn("groupName", "TEXT", false, false, null)
            .addColumn("groupPriority", "INTEGER", false, false, null)
            .addColumn("groupType", "TEXT", false, false, null)
            .addColumn("sortOrder", "INTEGER", false, false, null)
            .addColumn("subscriptionType", "TEXT", false, false, null)
            .addColumn("awardedUrl", "TEXT", false, false, null)
            .addColumn("secretUrl", "TEXT", false, false, null)
            .addColumn("visibleUrl", "TEXT", false, false, null)
            .addColumn("fulfilledDescription", "TEXT", false, false, null)
            .addColumn("nonFulfilledDescription", "TEXT", false, false, null)
            .addColumn("title", "TEXT", false, false, null)
            .addColumn("currentState", "TEXT", false, false, null)
            .addColumn("fulfilled", "INTEGER", false, false, null)
            .addColumn("fulfilledPercentage", "REAL", false, false, null)
            .addColumn("relatedResourceId", "INTEGER", false, false, null)
            .addColumn("relatedResourceType", "TEXT", false, false, null)
            .addColumn("awardedReached", "INTEGER", false, false, null)
            .addColumn("hiddenReached", "INTEGER", false, false, null)
            .addColumn("secretReached", "INTEGER", false, false, null)
            .addColumn("visibleReached", "INTEGER", false, false, null);
        // The closing parenthesis is appended to the builder's sql before the statement text is
        // taken; the values table gets the same step below.
        gamification.sql.append(")");

        // badgeRowId is TEXT so it can hold a Gamification row's badgeId text rather than its
        // integer _id.
        final TableStatementBuilder values = new TableStatementBuilder(TABLE_GAMIFICATION_VALUES)
            .addColumn("_id", "INTEGER", true, true, null)
            .addColumn("badgeRowId", "TEXT", false, false, null)
            .addColumn("stateType", "TEXT", false, false, null)
            .addColumn("stateValue", "INTEGER", false, false, null);
        values.sql.append(")");

        // Gamification is created first, because the list order is the execution order in
        // VersioningContentProviderManager.createFacade.
        final List<String> statements = new LinkedList<String>();
        statements.add(gamification.sql.toString());
        statements.add(values.sql.toString());
        return statements;
    }

    @Override
    public List<String> getCreateIndexStatements()
    {
        // A new empty list each time, so there is nothing to index or insert for this facade.
        return new LinkedList<String>();
    }

    @Override
    public List<String> getCreateInitialDataStatements()
    {
        return new LinkedList<String>();
    }

    @Override
    public String getType(final Uri uri)
    {
        // Both codes are directory types. ContentResolver.CURSOR_DIR_BASE_TYPE is
        // "vnd.android.cursor.dir", so with authority a.b the first case gives
        // "vnd.android.cursor.dir/vnd.a.b.gamification".
        switch (matchesUri(uri))
        {
            case CODE_GAMIFICATION:
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + getAuthority(context) + "." + PATH_GAMIFICATION;
            case CODE_GAMIFICATION_VALUES:
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + getAuthority(context) + "." + PATH_GAMIFICATION_VALUES;
            default:
                // BaseContentProvider only calls this for a URI some facade matched, but a direct
                // call with an unknown URI ends here.
                throw new IllegalArgumentException("uri does not match");
        }
    }

    @Override
    public String getTable(final int uriMatchResult)
    {
        switch (uriMatchResult)
        {
            case CODE_GAMIFICATION:
                return TABLE_GAMIFICATION;
            case CODE_GAMIFICATION_VALUES:
                return TABLE_GAMIFICATION_VALUES;
            default:
                // Only codes 1 and 2 are registered, so routing through BaseContentProvider never
                // passes any other code.
                return null;
        }
    }

    @Override
    public List<String> onUpgrade(final int oldVersion, final int newVersion)
    {
        // Nothing runs while the current version stays 1. If getCurrentVersion is raised, the
        // matching statements must be returned here, or VersioningContentProviderManager records
        // the new version after running none.
        return new LinkedList<String>();
    }

    @Override
    public String getName()
    {
        // Key of this facade's row in the versions table. Renaming it makes an existing database
        // treat the facade as new, so its create statements would run again.
        return "GamificationFacade";
    }

    @Override
    public int getCurrentVersion()
    {
        return 1;
    }
}
