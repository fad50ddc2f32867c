/*
 * Reads the facade class list from the application's manifest meta-data and builds each class
 * reflectively with the given context. Every failure is logged and skipped, so the result is never
 * null. Missing meta-data gives an empty list, and a bad class name drops only that entry.
 */
package com.dradatro.android.common.contentProvider;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds the provider facades named in the application meta-data "CONTENT_PROVIDER_FACADES"
 * (comma-separated class names, each with a public (Context) constructor).
 */
public final class FacadeUtils
{
    private static final String TAG = "FacadeUtils";
    private static final String METADATA_CONTENT_PROVIDER_FACADES = "CONTENT_PROVIDER_FACADES";
    private static final String FACADES_DELIMITER = ",";

    private FacadeUtils()
    {
    }

    public static List<ContentProviderFacade> getFacades(final Context context)
    {
        final List<ContentProviderFacade> facades = new LinkedList<ContentProviderFacade>();
        String classNames = null;
        try
        {
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            final Bundle metaData = info.metaData;
            // A missing meta-data bundle and a missing key both leave classNames null, which
            // returns the empty list below.
            classNames = metaData == null ? null : metaData.getString(METADATA_CONTENT_PROVIDER_FACADES);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e(TAG, "package not found", e);
        }
        if (classNames == null)
        {
            return facades;
        }
        // For example, "a.B, c.D" splits into "a.B" and " c.D", and each is trimmed before
        // loading. This list order is the order in which BaseContentProvider tries the facades.
        for (final String className : classNames.split(FACADES_DELIMITER))
        {
            try
            {
                // Any exception from class loading, constructor lookup, construction or the cast
                // is caught below and only drops this entry.
                facades.add((ContentProviderFacade) Class.forName(className.trim()).getConstructor(Context.class).newInstance(context));
            }
            catch (Exception e)
            {
                Log.e(TAG, "cannot create facade " + className, e);
            }
        }
        return facades;
    }
}
