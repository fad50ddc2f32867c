/*
 * Reads and writes VoiceFeedbackLanguageInfo objects through the content resolver at
 * VoiceFeedbackFacade.CONTENT_URI_VOICE_FEEDBACK. Each public method wraps its query or update in
 * a ContentProviderManagerOperation, hands it to the inherited execute, and returns whatever the
 * operation stored with setResult. Cursor rows become language infos through
 * getVoiceFeedbackLanguageInfo. Lookups by language take the row with the highest version.
 */
package com.dradatro.android.voicefeedback.contentprovider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackLanguageInfo;

import java.util.LinkedList;
import java.util.List;

import app.login.Logger;

public class VoiceFeedbackContentProviderManager extends BaseContentProviderManager
{
    private static final String TAG = "VoiceFeedbackContentProviderManager";
    // Versions are TEXT, so they are cast to a number for ordering: "10" sorts before "9".
    private static final String NEWEST_VERSION_FIRST = "CAST(" + VoiceFeedback.Table.VERSION + " AS INTEGER) DESC, " + VoiceFeedback.Table.VERSION + " DESC";
    Context context;
    
    /**
     * The shared instance is created on the first getInstance call; the context passed on any
     * later call is ignored.
     */
    private static VoiceFeedbackContentProviderManager instance;
    
    public static VoiceFeedbackContentProviderManager getInstance(Context context)
    {
	if (instance == null)
	{
	    // The application context is stored so that the long-lived instance does not hold on to an
	    // activity.
	    instance = new VoiceFeedbackContentProviderManager(context.getApplicationContext());
	}
	return instance;
    }
    
    /**
     * Constructing directly gives an instance separate from the shared one.
     */
    public VoiceFeedbackContentProviderManager(Context context)
    {
	this.context = context;
    }
    
    /**
     * Update language info
     */
    public void updateVoiceFeedbackLanguage(final VoiceFeedbackLanguageInfo languageInfo)
    {
	final ContentValues values = new ContentValues();
	values.put(VoiceFeedback.Table.LANGUAGE_ID, languageInfo.language.get());
	values.put(VoiceFeedback.Table.VERSION, languageInfo.version.get());
	values.put(VoiceFeedback.Table.IS_AVAILABLE, languageInfo.isAvailable.get() ? 1 : 0);
	values.put(VoiceFeedback.Table.IS_BUILT_IN, languageInfo.isBuiltIn.get() ? 1 : 0);
	values.put(VoiceFeedback.Table.LANGUAGE_SYSTEM_ID, languageInfo.getSystemName());
	values.put(VoiceFeedback.Table.NAME, languageInfo.getNameOfSpeaker());
	values.put(VoiceFeedback.Table.GENDER, languageInfo.getGender());
	
	execute(new ContentProviderManagerOperation<Void>()
	{
	    @Override
	    public void execute()
	    {
		// The row is matched by the info's id. When no row matches, update returns 0 and the
		// values are inserted as a new row. For example, id 7 with no such row leads to an insert.
		// The values carry no _ID, so the database picks the new key.
		String where = VoiceFeedback.Table.ID + "=" + languageInfo.getId();
		int rowId = context.getContentResolver().update(VoiceFeedbackFacade.CONTENT_URI_VOICE_FEEDBACK, values, where, null);
		
		Logger.get("rowid").info("rowid"+rowId);
		if (rowId <= 0)
		{
		    context.getContentResolver().insert(VoiceFeedbackFacade.CONTENT_URI_VOICE_FEEDBACK, values);
		}
	    }
	});
    }
    
    public VoiceFeedbackLanguageInfo getLanguageInfo(final String language, final int gender)
    {
	ContentProviderManagerOperation<VoiceFeedbackLanguageInfo> operation = new ContentProviderManagerOperation<VoiceFeedbackLanguageInfo>()
	{
	    @Override
	    public void execute()
	    {
		// The language is bound as a parameter and gender is matched as a number. Sorting newest
		// first means the first row is the latest version for that language and gender.
		Cursor cursor = context.getContentResolver().query(VoiceFeedbackFacade.CONTENT_URI_VOICE_FEEDBACK, null, VoiceFeedback.Table.LANGUAGE_ID + "=? AND " + VoiceFeedback.Table.GENDER + "=" + gender, new String[] { language }, NEWEST_VERSION_FIRST);
		try
		{
		    // When nothing matches, moveToFirst leaves the cursor before the first row. Reading
		    // the row then throws, which getVoiceFeedbackLanguageInfo catches, so the result is
		    // null.
		    cursor.moveToFirst();
		    setResult(getVoiceFeedbackLanguageInfo(cursor));
		}
		finally
		{
		    CursorHelper.closeCursor(cursor);
		}
	    }
	};
	
	execute(operation);
	
	return operation.getResult();
    }
    
    public VoiceFeedbackLanguageInfo getLanguageInfo(final String language)
    {
	ContentProviderManagerOperation<VoiceFeedbackLanguageInfo> operation = new ContentProviderManagerOperation<VoiceFeedbackLanguageInfo>()
	{
	    @Override
	    public void execute()
	    {
		Cursor cursor = context.getContentResolver().query(VoiceFeedbackFacade.CONTENT_URI_VOICE_FEEDBACK, null, VoiceFeedback.Table.LANGUAGE_ID + "=?", new String[] { language }, NEWEST_VERSION_FIRST);
		try
		{
		    cursor.moveToFirst();
		    setResult(getVoiceFeedbackLanguageInfo(cursor));
		}
		finally
		{
		    CursorHelper.closeCursor(cursor);
		}
	    }
	};
	
	execute(operation);
	
	return operation.getResult();
    }
    
    /**
     * Get language
     */
    public VoiceFeedbackLanguageInfo getLanguageInfo(final Integer id)
    {
	ContentProviderManagerOperation<VoiceFeedbackLanguageInfo> operation = new ContentProviderManagerOperation<VoiceFeedbackLanguageInfo>()
	{
	    @Override
	    public void execute()
	    {
		// _ID matches at most one row, so the ordering has no effect here.
		Cursor cursor = context.getContentResolver().query(VoiceFeedbackFacade.CONTENT_URI_VOICE_FEEDBACK, null, VoiceFeedback.Table.ID + "=" + id, null, VoiceFeedback.Table.VERSION + " DESC");
		try
		{
		    cursor.moveToFirst();
		    setResult(getVoiceFeedbackLanguageInfo(cursor));
		}
		finally
		{
		    CursorHelper.closeCursor(cursor);
		}
	    }
	};
	
	execute(operation);
	
	return operation.getResult();
    }
    
    public List<VoiceFeedbackLanguageInfo> getLanguageInfos()
    {
	ContentProviderManagerOperation<List<VoiceFeedbackLanguageInfo>> operation = new ContentProviderManagerOperation<List<VoiceFeedbackLanguageInfo>>()
	{
	    @Override
	    public void execute()
	    {
		// Returns every row, ordered by language code, including several versions of the same
		// language.
		Cursor cursor = context.getContentResolver().query(VoiceFeedbackFacade.CONTENT_URI_VOICE_FEEDBACK, null, null, null, VoiceFeedback.Table.LANGUAGE_ID + " ASC");
		try
		{
		    setResult(getAllVoiceFeedbackLanguageInfos(cursor));
		}
		finally
		{
		    CursorHelper.closeCursor(cursor);
		}
	    }
	};
	
	execute(operation);
	
	return operation.getResult();
    }
    
    /**
     * Builds an info from the cursor's current row. A flag is true only when it is stored as 1.
     * Any read failure is logged and gives null rather than an exception.
     */
    final VoiceFeedbackLanguageInfo getVoiceFeedbackLanguageInfo(Cursor cursor)
    {
	if (cursor == null)
	{
	    return null;
	}
	
	try
	{
	    String language = cursor.getString(cursor.getColumnIndexOrThrow(VoiceFeedback.Table.LANGUAGE_ID));
	    String version = cursor.getString(cursor.getColumnIndexOrThrow(VoiceFeedback.Table.VERSION));
	    String systemName = cursor.getString(cursor.getColumnIndexOrThrow(VoiceFeedback.Table.LANGUAGE_SYSTEM_ID));

	    boolean isBuiltIn = cursor.getInt(cursor.getColumnIndex(VoiceFeedback.Table.IS_BUILT_IN)) == 1;
	    boolean isAvailable = cursor.getInt(cursor.getColumnIndexOrThrow(VoiceFeedback.Table.IS_AVAILABLE)) == 1;
	    int gender = cursor.getInt(cursor.getColumnIndexOrThrow(VoiceFeedback.Table.GENDER));

	    VoiceFeedbackLanguageInfo languageInfo = new VoiceFeedbackLanguageInfo(language, version, systemName);
	    languageInfo.isBuiltIn.set(isBuiltIn);
	    languageInfo.isAvailable.set(isAvailable);
	    languageInfo.setNameOfSpeaker(cursor.getString(cursor.getColumnIndexOrThrow(VoiceFeedback.Table.NAME)));
	    languageInfo.setId(cursor.getInt(cursor.getColumnIndexOrThrow(VoiceFeedback.Table.ID)));
	    languageInfo.setGender(gender);

	    return languageInfo;
	}
	catch (Exception e)
	{
	    Logger.get("ContentValuesAndCursorHelper").info("ContentValuesAndCursorHelper::getVoiceFeedback: " + e.getMessage());

	    return null;
	}
    }

    final List<VoiceFeedbackLanguageInfo> getAllVoiceFeedbackLanguageInfos(Cursor cursor)
    {
	List<VoiceFeedbackLanguageInfo> allVoiceFeedbackLanguageInfos = new LinkedList<VoiceFeedbackLanguageInfo>();

	if (cursor == null)
	{
	    return allVoiceFeedbackLanguageInfos;
	}

	// Rows that cannot be read are skipped, so the list can be shorter than the cursor's row
	// count.
	for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext())
	{
	    VoiceFeedbackLanguageInfo voiceFeedbackLanguageInfo = getVoiceFeedbackLanguageInfo(cursor);

	    if (voiceFeedbackLanguageInfo != null)
	    {
		allVoiceFeedbackLanguageInfos.add(voiceFeedbackLanguageInfo);
	    }
	}

	return allVoiceFeedbackLanguageInfos;
    }
}
