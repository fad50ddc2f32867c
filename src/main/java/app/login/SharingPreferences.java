/*
 * Groups typed preference entries, each a PreferenceValue built from its value class, its storage
 * key and the default read when nothing is stored. The storage key, not the field name, ties a
 * value to data already saved. Changing a key string therefore makes existing installs read the
 * default, while renaming a field keeps them.
 */
package app.login;

/**
 * App state kept in the default preferences: whether the app is in the foreground.
 */
public final class SharingPreferences {
    /**
     * Defaults to false, so until something sets it the app reads as not in the foreground.
     */
    public PreferenceValue<Boolean> appInForeground = new PreferenceValue<>(Boolean.class, "appInForeground", false);
    /** Number of app sessions, an A/B-test attribute. */
    public PreferenceValue<Integer> appSessionCount = new PreferenceValue<>(Integer.class, "appSessionCount", 0);
    /** The home screen has offered the voice-pack download once. */
    public PreferenceValue<Boolean> voiceDownloadPrompted = new PreferenceValue<>(Boolean.class, "voiceDownloadPrompted", false);
    /** The home screen has looked for an update of the selected voice pack. */
    public PreferenceValue<Boolean> updateCheckDone = new PreferenceValue<>(Boolean.class, "updateCheckDone", false);
    /** The sharing screen's Facebook and Twitter switches, as the user left them. */
    public PreferenceValue<Boolean> facebookChecked = new PreferenceValue<>(Boolean.class, "sharingFacebookChecked", false);
    public PreferenceValue<Boolean> twitterChecked = new PreferenceValue<>(Boolean.class, "sharingTwitterChecked", false);
    /** A gold purchase is waiting for the server's final verdict; cleared when it arrives. */
    public PreferenceValue<Boolean> sharingInProgress = new PreferenceValue<>(Boolean.class, "goldVerificationPending", false);
    /** Set when the user logs out. */
    public PreferenceValue<Boolean> pendingFlag = new PreferenceValue<>(Boolean.class, "sharingPendingFlag", false);
}
