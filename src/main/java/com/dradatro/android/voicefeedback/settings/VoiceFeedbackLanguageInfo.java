/*
 * Describes one voice feedback language package and decides, from its stored version and
 * availability, whether it can be used now or needs an update. The stored version is compared as a
 * number with the fixed version this build expects. A package therefore counts as current only
 * when it is present and its version is not lower. Language, version and the two flags are held in
 * mutable Value wrappers, so callers can update them in place while the fields stay final.
 */
package com.dradatro.android.voicefeedback.settings;

import android.content.Context;

import com.dradatro.android.voicefeedback.VoiceCommand;

import java.util.Locale;

/**
 * One voice feedback language package: language, stored version, speaker and whether it is built
 * in and available.
 */
public class VoiceFeedbackLanguageInfo
{
    /**
     * The package version this app build expects for every language; built-in packages are moved
     * to it on the first start and on an app upgrade.
     */
    private static final String CURRENT_VERSION = "1";

    /**
     * Clips shared by every language, kept in the language-independent audio folder.
     */
    public static final String[] LANGUAGE_INDEPENDENT_COMMANDS = {"beep", "cheering"};

    /**
     * A value that can be read and replaced.
     */
    public static class Value<T>
    {
	private T value;

	public Value(T value)
	{
	    this.value = value;
	}

	public T get()
	{
	    return value;
	}

	public void set(T value)
	{
	    this.value = value;
	}
    }

    public final Value<String> language;
    public final Value<String> version;
    /**
     * Both flags start false, so a package counts as neither present nor built in until someone
     * sets them.
     */
    public final Value<Boolean> isAvailable = new Value<Boolean>(Boolean.FALSE);
    public final Value<Boolean> isBuiltIn = new Value<Boolean>(Boolean.FALSE);

    /**
     * Fixed at construction, unlike the wrapped values.
     */
    private final String systemName;
    private String nameOfSpeaker;
    private int id;
    private int gender;

    public VoiceFeedbackLanguageInfo(String language, String version, String systemName)
    {
	this.language = new Value<String>(language);
	this.version = new Value<String>(version);
	this.systemName = systemName;
    }

    public String getSystemName()
    {
	return systemName;
    }

    public String getNameOfSpeaker()
    {
	return nameOfSpeaker;
    }

    public void setNameOfSpeaker(String nameOfSpeaker)
    {
	this.nameOfSpeaker = nameOfSpeaker;
    }

    public int getId()
    {
	return id;
    }

    public void setId(int id)
    {
	this.id = id;
    }

    public int getGender()
    {
	return gender;
    }

    public void setGender(int gender)
    {
	this.gender = gender;
    }

    public String getCurrentVersionOfLanguage()
    {
	return CURRENT_VERSION;
    }

    /**
     * True when the package is on the device and older than the version this app build expects;
     * a package not on the device is a first download, not an update.
     */
    public boolean isUpdateAvailable()
    {
	// For example, an available package with version "0" against the expected "1" gives 0 < 1,
	// which is an update; a non-numeric version also reads as 0.
	return isAvailable.get() && parseVersion(version.get()) < parseVersion(getCurrentVersionOfLanguage());
    }

    /**
     * True when the package is on the device and current, so it can be selected at once.
     */
    public boolean isLanguageAvailableAndActual()
    {
	return isAvailable.get() && !isUpdateAvailable();
    }

    /**
     * A command can play with this language when it names no version or this package's version.
     */
    public boolean isCommandVersionAvailable(VoiceCommand command)
    {
	// Compared as strings, not parsed, so "1" and "01" do not match.
	return command.getVersion().equals("") || command.getVersion().equals(version.get());
    }

    /**
     * The language's name in the device language, e.g. "German".
     */
    public String getLanguageLongFormat(Context context)
    {
	// Built from the language code alone, with the name in the default locale; the context is not
	// used.
	return new Locale(language.get()).getDisplayLanguage();
    }

    /**
     * Speaker, language and version, for logs.
     */
    public String toString(Context context)
    {
	return nameOfSpeaker + " (" + getLanguageLongFormat(context) + ", version " + version.get() + ")";
    }

    /**
     * A missing or unreadable version counts as 0.
     */
    private static int parseVersion(String version)
    {
	try
	{
	    // parseInt(null) also throws NumberFormatException, so a null version lands in the catch
	    // as well.
	    return Integer.parseInt(version);
	}
	catch (NumberFormatException e)
	{
	    return 0;
	}
    }
}
