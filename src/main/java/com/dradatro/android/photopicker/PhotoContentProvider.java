/*
 * Serves one JPEG file to other apps through a content uri. onCreate builds PHOTO_URI from a
 * string resource, so the static field stays null until the platform has created the provider.
 * openFile always maps to the same file in the app's external pictures directory and opens it in
 * the caller's mode, so a write mode lets the receiving app fill it.
 */
package com.dradatro.android.photopicker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import com.dradatro.android.situp.lite.R;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands camera apps the file a new photo is taken into: PHOTO_URI opens "last_added_photo.jpg" in
 * the app's external pictures directory, which PhotoPickerUtils reads after the capture.
 */
public final class PhotoContentProvider extends ContentProvider {
    private static final String PHOTO_FILE_NAME = "last_added_photo.jpg";

    /** The camera output uri; set when the provider starts (its authority is a flavour resource). */
    public static Uri PHOTO_URI;

    @Override
    public boolean onCreate() {
        PHOTO_URI = Uri.parse("content://" + getContext().getString(R.string.flavor_contentprovider_photo) + "/" + PHOTO_FILE_NAME);
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File photoFile = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), PHOTO_FILE_NAME);
        // parseMode turns a mode string such as "r" or "rw" into open flags and throws
        // IllegalArgumentException on an unknown mode; open throws FileNotFoundException when the
        // file cannot be opened that way.
        return ParcelFileDescriptor.open(photoFile, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Every uri reports JPEG, matching the one file openFile serves.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No table stands behind the provider: query returns no cursor, and insert, delete and
        // update change nothing.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
