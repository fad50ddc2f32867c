package app.login;

/**
 * App settings the Application exposes through ProvidesAppSettings.
 */
public interface AppSettings2 {
    /** The app's branch, e.g. "pushups". */
    String getBranch();

    /** Whether APM reporting (New Relic) is on. */
    boolean isEnabled();
}
