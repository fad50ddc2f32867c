package app.login;

/**
 * @brief static class to hold global member.
 */

public final class MotionDetectorHolder extends ServiceRegistry {
    /**
     * Global static, shared across the app and not synchronized.
     */
    public static TrainingPreferences factory;
}
