package app.login;

import com.dradatro.android.common.voicefeedback.TTSEngine;

import java.util.Arrays;

/**
 * Holds the two arrays exactly as given. Neither is copied or checked for null.
 */
public final class LanguageDictionaryEntry {
  public String[] first;
  public String[] second;

  public LanguageDictionaryEntry(String[] first, String[] second) {
    this.first = first;
    this.second = second;
  }

  /**
   * The gender a number takes before this word: female if the word is in second, male if in
   * first, otherwise object.
   */
  public TTSEngine.Gender getGenderOfWord(String word) {
    if (Arrays.asList(second).contains(word)) {
      return TTSEngine.Gender.female;
    }
    if (Arrays.asList(first).contains(word)) {
      return TTSEngine.Gender.male;
    }
    return TTSEngine.Gender.object;
  }
}
