/*
 * Describes the VoiceFeedback SQLite table. Table holds the column names and builds the CREATE
 * statement. Row is one record: toContentValues turns it into values for a write, and fromCursor
 * reads it back from a cursor's current position. The flags and gender are stored as INTEGER, with
 * 1 meaning true for the flags, while the version is TEXT.
 */
package com.dradatro.android.voicefeedback.contentprovider;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Arrays;
import java.util.List;

import app.login.TableStatementBuilder;

public class VoiceFeedback
{
    /**
     * A plain record whose fields mirror the table columns one to one.
     */
    public static class Row
    {
	public Long _id;
	public int isBuiltIn;
	public int isAvailable;
	public String version;
	public String languageId;
	public String languageSystemId;
	public String name;
	public int gender;

	public Row()
	{
	}

	/**
	 * Leaves _id null, so a row built this way is written without a key and gets one from the
	 * database. Passing a null Integer throws on unboxing.
	 */
	public Row(Integer isBuiltIn, Integer isAvailable, String version, String languageId, String languageSystemId, String name, int gender)
	{
	    this.isBuiltIn = isBuiltIn;
	    this.isAvailable = isAvailable;
	    this.version = version;
	    this.languageId = languageId;
	    this.languageSystemId = languageSystemId;
	    this.name = name;
	    this.gender = gender;
	}

	public ContentValues toContentValues()
	{
	    ContentValues contentValues = new ContentValues();
	    // The key is written only when it is set, so writing a new row lets the database assign
	    // its _ID.
	    if (_id != null)
	    {
		contentValues.put(VoiceFeedback.Table.ID, _id);
	    }
	    contentValues.put(VoiceFeedback.Table.LANGUAGE_ID, languageId);
	    contentValues.put(VoiceFeedback.Table.LANGUAGE_SYSTEM_ID, languageSystemId);
	    contentValues.put(VoiceFeedback.Table.IS_BUILT_IN, isBuiltIn);
	    contentValues.put(VoiceFeedback.Table.IS_AVAILABLE, isAvailable);
	    contentValues.put(VoiceFeedback.Table.VERSION, version);
	    contentValues.put(VoiceFeedback.Table.NAME, name);
	    contentValues.put(VoiceFeedback.Table.GENDER, gender);

	    return contentValues;
	}

	/**
	 * Reads the cursor's current row; the caller must have positioned the cursor on a row first.
	 */
	public static Row fromCursor(Cursor cursor)
	{
	    Row row = new Row();
	    row._id = cursor.getLong(cursor.getColumnIndex(VoiceFeedback.Table.ID));
	    row.languageId = cursor.getString(cursor.getColumnIndex(VoiceFeedback.Table.LANGUAGE_ID));
	    row.languageSystemId = cursor.getString(cursor.getColumnIndex(VoiceFeedback.Table.LANGUAGE_SYSTEM_ID));
	    row.isBuiltIn = cursor.getInt(cursor.getColumnIndex(VoiceFeedback.Table.IS_BUILT_IN));
	    row.isAvailable = cursor.getInt(cursor.getColumnIndex(VoiceFeedback.Table.IS_AVAILABLE));
	    row.version = cursor.getString(cursor.getColumnIndex(VoiceFeedback.Table.VERSION));
	    row.name = cursor.getString(cursor.getColumnIndex(VoiceFeedback.Table.NAME));
	    row.gender = cursor.getInt(cursor.getColumnIndex(VoiceFeedback.Table.GENDER));

	    return row;
	}
    }

    public static class Table
    {
	public static final String TABLE_NAME = "VoiceFeedback";

	public static final String ID = "_ID";
	public static final String LANGUAGE_ID = "language";
	public static final String LANGUAGE_SYSTEM_ID = "systemLanguageName";
	public static final String IS_BUILT_IN = "isBuiltIn";
	public static final String IS_AVAILABLE = "isAvailable";
	public static final String VERSION = "version";
	public static final String NAME = "name";
	public static final String GENDER = "gender";

	public static String getCreateStatement()
	{
	    // The chain defines the columns in table order, with _ID as an INTEGER key ahead of the
	    // text and integer data columns.
	    TableStatementBuilder stmt = new TableStatementBuilder(TABLE_NAME).addColumn(ID, "INTEGER", true, true, null).addColumn(LANGUAGE_ID, "TEXT", false, false, null).addColumn(LANGUAGE_SYSTEM_ID, "TEXT", false, false, null)
		    .addColumn(IS_BUILT_IN, "INTEGER", false, false, null).addColumn(IS_AVAILABLE, "INTEGER", false, false, null).addColumn(VERSION, "TEXT", false, false, null).addColumn(NAME, "TEXT", false, false, null)
		    .addColumn(GENDER, "INTEGER", false, false, null);

	    // The statement is completed by appending ')' to the builder's SQL buffer before it is
	    // returned.
	    stmt.sql.append(")");
	    return stmt.sql.toString();
	}

	public static List<String> getCreateIndexStatements()
	{
	    // The table has no indexes. Arrays.asList gives a fixed-size empty list, so callers copy
	    // it rather than add to it.
	    List<String> createIndexStatements = Arrays.asList(new String[0]);

	    return createIndexStatements;
	}
    }
}
