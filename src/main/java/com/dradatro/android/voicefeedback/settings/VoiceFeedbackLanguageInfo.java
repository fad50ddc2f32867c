package com.dradatro.android.voicefeedback.settings;

/**
 * One voice feedback language package: language, stored version, speaker and whether it is built
 * in and available.
 */
public class VoiceFeedbackLanguageInfo
{
    /**
     * The package version this app build expects for every language; built-in packages are moved
     * to it on an app upgrade.
     */
    private static final String CURRENT_VERSION = "1";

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
    public final Value<Boolean> isAvailable = new Value<Boolean>(Boolean.FALSE);
    public final Value<Boolean> isBuiltIn = new Value<Boolean>(Boolean.FALSE);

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
}
