/*
 * Checks that the voice-feedback engines turn numbers and workout values into ordered lists of
 * clip names. Each expectation is the exact list an engine builds, so renaming a clip or changing
 * word order in an engine changes these lists.
 */
package com.dradatro.android.common.voicefeedback;

import static org.junit.Assert.assertEquals;

import com.dradatro.android.voicefeedback.ChineseTTSEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.login.BooleanFlag;

@RunWith(RobolectricTestRunner.class)
public class TTSEngineTest {

    private static List<String> number(TTSEngine engine, double value, TTSEngine.Gender gender, int decimals) {
        // Every number uses the SECONDS voice usage and a fresh BooleanFlag, so only value, gender
        // and decimals vary between calls.
        return engine.createNumberCommand(value, gender, decimals, TTSEngine.VoiceUsage.SECONDS, new BooleanFlag());
    }

    @Test
    public void numbersDurationsDistancesSpeedsPacesAndCaloriesBecomeClipLists() {
        TTSEngine english = new EnglishTTSEngine();
        // 12345 splits into 12 thousand, 3 hundred and 45, each count followed by its unit clip.
        assertEquals(Arrays.asList("12", "thousand", "3", "hundred", "45"), number(english, 12345, TTSEngine.Gender.object, 0));
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds; the single hour is spoken with the clip
        // eine.
        assertEquals(Arrays.asList("eine", "hour", "2", "minutes", "5", "seconds"), english.createDurationCommand(3725, false, false, 0, "en"));
        assertEquals(Arrays.asList("sumTotalDistance", "2", "point", "5", "kilometers"),
                english.createLocalizedDistanceCommand(2500, true, true, true, 1, "en"));
        assertEquals(Arrays.asList("speed", "12", "point", "5", "kph"), english.createLocalizedSpeedCommand(12.5f, false, false, true, 1, "en"));
        // A pace of 5.5 is read as 5 minutes and 30 seconds, the half minute turned into seconds.
        assertEquals(Arrays.asList("pace", "5", "minutes", "30", "seconds"), english.createPaceCommand(5.5f, false, false, 0, "en"));
        assertEquals(Arrays.asList("2", "hundred", "50", "kCal"), english.createCaloriesCommand(250, 0, "en"));

        TTSEngine chinese = new ChineseTTSEngine();
        // The Chinese engine speaks 1015 as the clips 1000, 1 and 15 rather than using a thousand
        // word.
        assertEquals(Arrays.asList("1000", "1", "15"), number(chinese, 1015, TTSEngine.Gender.object, 0));
        assertEquals(Arrays.asList("burned", "300", "kCal"), chinese.createCaloriesCommand(300, 0, "zh"));
    }

    @Test
    public void decimalsKeepTheirLeadingZeros() {
        // With two decimals, 2.05 keeps the fraction digits 0 and 5 instead of reading 2 point 5.
        assertEquals(Arrays.asList("2", "point", "0", "5"), number(new EnglishTTSEngine(), 2.05, TTSEngine.Gender.object, 2));
        assertEquals(Arrays.asList("2", "point", "0", "5"), number(new ChineseTTSEngine(), 2.05, TTSEngine.Gender.object, 2));
        assertEquals(Arrays.asList("3", "point", "0", "7"), number(new GermanTTSEngine(), 3.07, TTSEngine.Gender.object, 2));
    }

    @Test
    public void germanAndFrenchSpeakOneByGender() {
        assertEquals(Arrays.asList("eine"), number(new GermanTTSEngine(), 1, TTSEngine.Gender.female, 0));
        // In 1101 the ones before thousand and hundred become ein, while the trailing 1 stays a
        // digit clip.
        assertEquals(Arrays.asList("ein", "thousand", "ein", "hundred", "1"), number(new GermanTTSEngine(), 1101, TTSEngine.Gender.female, 0));
        // French says "one" once after hundred or thousand: "cent et une".
        assertEquals(Arrays.asList("hundred", "et", "eine"), number(new FrenchTTSEngine(), 101, TTSEngine.Gender.female, 0));
        // For a male 1021 the one before thousand is not spoken, and the rest is the single clip
        // 21e.
        assertEquals(Arrays.asList("thousand", "21e"), number(new FrenchTTSEngine(), 1021, TTSEngine.Gender.male, 0));
    }
}
