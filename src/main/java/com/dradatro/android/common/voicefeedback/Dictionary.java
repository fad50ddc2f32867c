/*
 * Maps a language code and a unit word to the grammatical gender used when speaking numbers for
 * that unit. Each code holds a LanguageDictionaryEntry built from a masculine-word array and a
 * feminine-word array. The map is filled on the first getGenderOfWord call and reused by every
 * later call. English, German, Italian and Spanish share one pair of arrays, while French lists
 * miles as feminine.
 */
package com.dradatro.android.common.voicefeedback;

import java.util.HashMap;

import app.login.LanguageDictionaryEntry;

public class Dictionary {

    /**
     * These unit words are the lookup keys, so a word passed to getGenderOfWord matches only if it
     * is the same string placed in the arrays below.
     */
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
     * Stays null until the first lookup, then holds the five entries keyed by codes such as "en"
     * and "fr".
     */
    private static HashMap<String, LanguageDictionaryEntry> dictionary = null;

    /**
     * Called only while dictionary is null; it replaces the map and fills all five language
     * entries.
     */
    private static void initialiseLanguages() {

        dictionary = new HashMap<String, LanguageDictionaryEntry>();

        // Words absent from both arrays get whatever LanguageDictionaryEntry returns for unknown
        // words.
        String[] en_men = new String[]{
            SECOND,
            SECONDS,
            MILE,
            MILES,
            MINUTE,
            MINUTES,
            CALORIES,
            HOUR,
            HOURS,

        };

        String[] en_women = new String[]{
            KILOMETER,
            KILOMETERS
        };

        // The four codes reuse the same array objects, so editing en_men or en_women changes the
        // genders for all four languages.
        dictionary.put("en", new LanguageDictionaryEntry(en_men, en_women));
        dictionary.put("de", new LanguageDictionaryEntry(en_men, en_women));
        dictionary.put("it", new LanguageDictionaryEntry(en_men, en_women));
        dictionary.put("es", new LanguageDictionaryEntry(en_men, en_women));

        String[] fr_men = new String[]{
            SECOND,
            SECONDS,
            MINUTE,
            MINUTES,
            CALORIES,
            HOUR,
            HOURS,
        };

        String[] fr_women = new String[]{
            KILOMETER,
            KILOMETERS,
            MILE,
            MILES,
        };
        // French differs from the shared arrays only by moving MILE and MILES into the feminine
        // list.
        dictionary.put("fr", new LanguageDictionaryEntry(fr_men, fr_women));
    }

    public static TTSEngine.Gender getGenderOfWord(String language, String word) {

        // The map is built on first use; later calls skip straight to the lookup.
        if (dictionary == null) {
            initialiseLanguages();
        }

        LanguageDictionaryEntry currenltyLang = dictionary.get(language);
        // A language with no entry gets object gender without consulting any entry, e.g.
        // getGenderOfWord("ja", MINUTES) returns object.
        if (currenltyLang == null) {
            return TTSEngine.Gender.object;
        }
        return currenltyLang.getGenderOfWord(word);
    }
}
