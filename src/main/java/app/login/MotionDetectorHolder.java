package app.login;

/**
 * @brief static class to hold global member.
 */

public final class MotionDetectorHolder extends ServiceRegistry {
    /**
     * Global static, shared across the app and not synchronized.
     */
    public static TrainingPreferences factory;
    public static AppSettings settings;

    /**
     * Kind of motion the app counts; the same values as MotionSensorModule.MotionType, so
     * MotionSensorModule.MotionType.valueOf(type.name()) gives the detector's type.
     */
    public enum MotionType {
        SIT_UP,
        BETTER_SIT_UP,
        EVEN_BETTER_SIT_UP,
        PUSH_UP,
        PULL_UP,
        SQUAT,
        SIMPLE_SIT_UP,
        SIMPLE_PULL_UP,
        SIMPLE_SQUAT,
        BETTER_PULL_UP,
        BETTER_SQUAT
    }
}
