/*
 * Static holder of one persisted string preference; no instance can be made because the
 * constructor is private.
 */
package app.login;

/**
 * The A/B tests the user is enrolled in, as "test.variant" pairs joined by '|'.
 */
public final class ExperimentPrefs {
    private ExperimentPrefs() {
    }

    public static final PreferenceValue<String> experimentNames = new PreferenceValue<>(String.class, "experimentNames", null);
}
