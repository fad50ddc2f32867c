/*
 * Maps a language code and a unit word to a grammatical gender for spoken feedback. The table is
 * built lazily on the first lookup and then kept in a static map for the life of the process.
 * English, German and Spanish share one pair of word arrays, French and Italian have their own,
 * and any other language code gets the neutral object gender for every word.
 */
package com.dradatro.android.voicefeedback;

import java.util.HashMap;

import app.login.LanguageDictionaryEntry;
import app.StringArrayUtils;

public class Dictionary {
	
	public static String SECOND = "second";
	public static String SECONDS = "seconds";
	public static String MILE = "mile";
	public static String MILES = "miles";
	public static String MINUTE = "minute";
	public static String MINUTES = "minutes";
	public static String CALORIES = "kCal";
	public static String HOUR = "hour";
	public static String HOURS = "horus";
	public static String KILOMETER = "kilometer";
	public static String KILOMETERS = "kilometers";
	public static String HEARTRATE = "heartrate";
	public static String KMH = "kmh";
	public static String MPH = "mph";
	public static String METER = "meter";
	public static String METERS = "meters";
		
	/**
	 * Stays null until getGenderOfWord first runs.
	 */
	private static HashMap<String, LanguageDictionaryEntry> dictionary = null;
	
	private static void initialiseLanguages() {
		dictionary = new HashMap<String, LanguageDictionaryEntry>();
		// The same two arrays back the en, de and es entries.
		String[] words_en = {SECOND, SECONDS, MILE, MILES, MINUTE, MINUTES, CALORIES, HOUR, HOURS};
		String[] female_en = {KILOMETER, KILOMETERS};
		
		LanguageDictionaryEntry en = new LanguageDictionaryEntry(words_en, female_en);
		LanguageDictionaryEntry de = new LanguageDictionaryEntry(words_en, female_en);
		LanguageDictionaryEntry es = new LanguageDictionaryEntry(words_en, female_en);
		
		dictionary.put("en", en);
		dictionary.put("de", de);
		dictionary.put("es", es);
		
		String[] words_fr = {SECOND, SECONDS, MINUTE, MINUTES, CALORIES, HOUR, HOURS};
		String[] female_fr = {KILOMETER, KILOMETERS, MILE, MILES};
		
		LanguageDictionaryEntry fr = new LanguageDictionaryEntry(words_fr, female_fr);
		dictionary.put("fr", fr);
		
		String[] words_it = {SECONDS, MILES, MINUTES, CALORIES, HOURS};
		String[] female_it = {KILOMETER, KILOMETERS, MINUTE, HOUR, SECOND, MILE};
		
		LanguageDictionaryEntry it = new LanguageDictionaryEntry(words_it, female_it);
		
		dictionary.put("it", it);
	}
	
	public static TTSEngine.Gender getGenderOfWord(String languageCode, String word) {
		if (dictionary == null) {
			initialiseLanguages();
		}
		
		LanguageDictionaryEntry languageEntry = dictionary.get(languageCode);
		if (languageEntry == null) {
			return TTSEngine.Gender.object;
		}
		
		// Female words are checked before male ones, so a word in both arrays counts as female; a
		// word in neither, like heartrate, falls through to object.
		boolean isFemale = StringArrayUtils.indexOf(languageEntry.femaleWords, word) != -1;
		if (isFemale) {
			return TTSEngine.Gender.female;
		}		
		
		boolean isMale = StringArrayUtils.indexOf(languageEntry.maleWords, word) != -1;
		if (isMale) {
			return TTSEngine.Gender.male;
		}
		
		return TTSEngine.Gender.object;
	}

}
