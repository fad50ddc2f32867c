/*
 * Describes the VoiceFeedback database to the shared content-provider base: its authority and
 * URIs, table and index creation, seed rows, and the mapping of URIs to tables. The constructor
 * fills the static content URIs that VoiceFeedbackContentProviderManager queries, so a facade must
 * be constructed before those URIs are used. Subclasses supply the seed rows through
 * provideInitialData, and these become INSERT statements when the database is created.
 */
package com.dradatro.android.voicefeedback.contentprovider;

import android.content.Context;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public abstract class VoiceFeedbackFacade extends ContentProviderFacade
{
    public static final String NAME = "VoiceFeedback";
    /**
     * Static, and set by the first getAuthority call of each instance. Its value is the package
     * name followed by ".contentProvider.SQLite".
     */
    public static String AUTHORITY;
    public static final int CODE_RAW_SQL = 1;
    public static final int CODE_VOICE_FEEDBACK = 2;
    public static final String PATH_RAW_SQL = "rawSql";
    public static final String PATH_VOICE_FEEDBACK = "voiceFeedback";
    public static Uri CONTENT_URI_RAW_SQL;
    public static Uri CONTENT_URI_VOICE_FEEDBACK;
    /**
     * Supported language codes; the first entry is the fallback used by
     * getLocaleIfExistsOrDefault.
     */
    public static String[] languages = {"en", "de", "ja", "it", "es", "fr"};

    private boolean authoriyCreated = false;

    public VoiceFeedbackFacade(Context context)
    {
	super(context);

	this.context = context;

	// getAuthority is called twice here; the flag makes the second call return the value computed
	// by the first.
	CONTENT_URI_RAW_SQL = Uri.parse("content://" + getAuthority(context) + "/" + PATH_RAW_SQL);
	CONTENT_URI_VOICE_FEEDBACK = Uri.parse("content://" + getAuthority(context) + "/" + PATH_VOICE_FEEDBACK);

	// Registers the two paths with their codes, which getType and getTable switch on.
	addUri(PATH_RAW_SQL, CODE_RAW_SQL);
	addUri(PATH_VOICE_FEEDBACK, CODE_VOICE_FEEDBACK);
    }
    
    @Override
    public String getAuthority(Context context)
    {
	if (!authoriyCreated)
	{
	    AUTHORITY = context.getPackageName() + ".contentProvider.SQLite";

	    authoriyCreated = true;
	}
	return AUTHORITY;
    }

    @Override
    public List<String> getCreateTableStatements()
    {
	List<String> createTableStatements = new LinkedList<String>();
	createTableStatements.add(VoiceFeedback.Table.getCreateStatement());

	return createTableStatements;
    }

    @Override
    public List<String> getCreateIndexStatements()
    {
	List<String> createIndexStatements = new LinkedList<String>();
	createIndexStatements.addAll(VoiceFeedback.Table.getCreateIndexStatements());

	return createIndexStatements;
    }

    @Override
    public List<String> getCreateInitialDataStatements()
    {
	List<String> statements = new LinkedList<String>();

	VoiceFeedback.Row[] rows = provideInitialData();
	for (VoiceFeedback.Row row : rows)
	{
	    // Each seed row becomes one INSERT with its values written as literals. Text values sit in
	    // single quotes, and _ID is left out so the database numbers the rows.
	    statements.add("INSERT INTO " + VoiceFeedback.Table.TABLE_NAME + " (" + VoiceFeedback.Table.IS_BUILT_IN + ", " + VoiceFeedback.Table.IS_AVAILABLE + ", " + VoiceFeedback.Table.VERSION + ", " + VoiceFeedback.Table.LANGUAGE_ID + ", " + VoiceFeedback.Table.LANGUAGE_SYSTEM_ID + ", " + VoiceFeedback.Table.NAME + ", " + VoiceFeedback.Table.GENDER + ")"
		+ " VALUES (" + row.isBuiltIn + ", " + row.isAvailable + ", '" + row.version + "', '" + row.languageId + "', '" + row.languageSystemId + "', '" + row.name + "', '" + row.gender + "');");
	}

	return statements;
    }

    @Override
    public String getType(Uri uri)
    {
	switch (matchesUri(uri))
	{
	    case CODE_RAW_SQL:
		return PATH_RAW_SQL;
	    case CODE_VOICE_FEEDBACK:
		return PATH_VOICE_FEEDBACK;
	    default:
		throw new IllegalArgumentException("uri does not match");
	}
    }

    @Override
    public String getTable(int uriMatchResult)
    {
	switch (uriMatchResult)
	{
	    case CODE_VOICE_FEEDBACK:
		return VoiceFeedback.Table.TABLE_NAME;
	    case CODE_RAW_SQL:
		// The raw-SQL path maps to an empty table name, and unknown codes map to null.
		return "";
	    default:
		return null;
	}
    }

    @Override
    public List<String> onUpgrade(int oldVersion, int newVersion)
    {
	// The schema is at version 1, so there are no upgrade statements to run.
	List<String> statements = new LinkedList<String>();

	return statements;
    }

    @Override
    public String getName()
    {
	return "VoiceFeedbackFacade";
    }

    public abstract VoiceFeedback.Row[] provideInitialData();

    /**
     * Returns the device's language code when it is one of the supported codes, otherwise "en".
     * Example: a device set to "fr" gives "fr", while "pt" gives "en".
     */
    public static String getLocaleIfExistsOrDefault()
    {
	String language = Locale.getDefault().getLanguage();
	boolean languageExists = false;

	for (String lang : languages)
	{
	    if (lang.equals(language))
	    {
		languageExists = true;
	    }
	}

	return languageExists ? language : languages[0];
    }

    @Override
    public int getCurrentVersion()
    {
	return 1;
    }
}
