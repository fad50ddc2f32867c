/*
 * Holds the voice feedback preferences in one lazily created, process-wide instance and resolves
 * the selected language from them. Each preference is a PreferenceValue with a storage key and a
 * default. The language records are fetched from the content provider manager on every call,
 * through the application context, so nothing about them is cached here. SelectedLanguage turns
 * the stored row id into a language record, with fallbacks.
 */
package com.dradatro.android.voicefeedback.settings;

import android.content.Context;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.voicefeedback.contentprovider.VoiceFeedbackContentProviderManager;
import com.dradatro.android.voicefeedback.contentprovider.VoiceFeedbackFacade;

import java.util.List;

import app.login.PreferenceValue;

/**
 * The voice feedback settings, one instance per process: whether voice feedback speaks, its
 * volume and style, and the selected language; the languages themselves come from the content
 * provider.
 */
public class VoiceFeedbackSettings
{
    /**
     * Created on the first call of get() and kept for the life of the process.
     */
    private static VoiceFeedbackSettings instance;

    /**
     * False mutes voice feedback: commands are then dropped instead of queued.
     */
    public final PreferenceValue<Boolean> enabled = new PreferenceValue<>(Boolean.class, "voiceFeedbackEnabled", true);
    /**
     * Volume from 0 to 100.
     */
    public final PreferenceValue<Integer> volume = new PreferenceValue<>(Integer.class, "voiceFeedbackVolume", 100);
    public final PreferenceValue<Boolean> shortFeedback = new PreferenceValue<>(Boolean.class, "voiceFeedbackShortFeedback", false);
    public final PreferenceValue<Boolean> voiceFeedbackDuckingAllowed = new PreferenceValue<>(Boolean.class, "voiceFeedbackDuckingAllowed", true);
    /**
     * Row id of the selected language; null until a language is chosen.
     */
    public final PreferenceValue<Integer> selectedLanguageId = new PreferenceValue<>(Integer.class, "voiceFeedbackSelectedLanguageId", null);
    /**
     * Holds no value of its own; each get() looks the row up again, so a changed selection takes
     * effect at once.
     */
    public final SelectedLanguage selectedLanguageInfo = new SelectedLanguage();

    /**
     * The language row selectedLanguageId points at, read when asked for.
     */
    public final class SelectedLanguage
    {
	/**
	 * The selected language; without a selection (or if its row is gone) the device language
	 * when the app has it, else English.
	 */
	public VoiceFeedbackLanguageInfo get()
	{
	    // Lookups run in order: the stored id, then the device-language fallback from the facade,
	    // then the facade's first language. For example, a stored id whose row was deleted falls
	    // through to the device language.
	    Integer id = selectedLanguageId.get();
	    VoiceFeedbackLanguageInfo languageInfo = id == null ? null : getLanguageInfo(id);
	    if (languageInfo == null)
	    {
		languageInfo = getLanguageInfo(VoiceFeedbackFacade.getLocaleIfExistsOrDefault(), 0);
	    }
	    // The facade knows languages ("ja") this app keeps no record of; English then.
	    if (languageInfo == null)
	    {
		languageInfo = getLanguageInfo(VoiceFeedbackFacade.languages[0], 0);
	    }
	    return languageInfo;
	}
    }

    /**
     * Synchronized so two threads calling it at once cannot create two instances.
     */
    public static synchronized VoiceFeedbackSettings get()
    {
	if (instance == null)
	{
	    instance = new VoiceFeedbackSettings();
	}
	return instance;
    }

    /**
     * Uses the application context, so callers need no context of their own.
     */
    private static VoiceFeedbackContentProviderManager manager()
    {
	Context context = RtApplication.getInstance();
	return VoiceFeedbackContentProviderManager.getInstance(context);
    }

    public VoiceFeedbackLanguageInfo getLanguageInfo(int id)
    {
	return manager().getLanguageInfo(Integer.valueOf(id));
    }

    /**
     * The newest package of the language; the second argument does not narrow the choice.
     */
    public VoiceFeedbackLanguageInfo getLanguageInfo(String language, int isoLen)
    {
	return manager().getLanguageInfo(language);
    }

    public List<VoiceFeedbackLanguageInfo> getLanguageInfos()
    {
	return manager().getLanguageInfos();
    }
}
