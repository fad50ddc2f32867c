/*
 * Static helper that closes a cursor and accepts null or already closed cursors, so it can be
 * called unconditionally in finally blocks.
 */
package com.dradatro.android.common.contentProvider;

import android.database.Cursor;

/**
 * Cursor utilities for content provider readers.
 */
public final class CursorHelper
{
    private CursorHelper()
    {
    }

    /**
     * Closes the cursor if there is one.
     */
    public static void closeCursor(final Cursor cursor)
    {
        if (cursor != null && !cursor.isClosed())
        {
            cursor.close();
        }
    }
}
