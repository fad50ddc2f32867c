/*
 * Declares the typed preference keys under which install referrer attribution is kept. All are
 * strings with a null default, and code elsewhere reads and writes them through PreferenceValue.
 */
package app;

import app.login.PreferenceValue;

/**
 * The install attribution stored from the install referrer: UTM fields and the install time in
 * seconds since the epoch.
 */
public final class InstallReferrerPrefs {
    public static final PreferenceValue<String> utmSource = new PreferenceValue<>(String.class, "installReferrerUtmSource", null);
    public static final PreferenceValue<String> utmCampaign = new PreferenceValue<>(String.class, "installReferrerUtmCampaign", null);
    public static final PreferenceValue<String> utmMedium = new PreferenceValue<>(String.class, "installReferrerUtmMedium", null);
    public static final PreferenceValue<String> utmContent = new PreferenceValue<>(String.class, "installReferrerUtmContent", null);
    public static final PreferenceValue<String> utmTerm = new PreferenceValue<>(String.class, "installReferrerUtmTerm", null);
    /**
     * The timestamp is stored as text, not as a number, so readers must parse it; it is null while
     * unset.
     */
    public static final PreferenceValue<String> installTimestamp = new PreferenceValue<>(String.class, "installReferrerTimestamp", null);

    /**
     * No instances are made; the static fields are the whole API.
     */
    private InstallReferrerPrefs() {
    }
}
