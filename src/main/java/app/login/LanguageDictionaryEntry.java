package app.login;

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
}
