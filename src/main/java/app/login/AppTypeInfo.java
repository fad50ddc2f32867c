package app.login;

/**
 * Type information about an app of the family.
 */
public final class AppTypeInfo {

    /**
     * The activity an app is built around (the push-up apps report none).
     */
    public enum ActivityType {
    }
}
