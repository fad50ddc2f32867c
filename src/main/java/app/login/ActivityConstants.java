/*
 * Shared constants: three float factors and the four kinds of tracked activity.
 */
package app.login;

public interface ActivityConstants {

    float metFactors[] = { 1.596f, 2.478f, 3.36f};

    static enum ActivityType{
        Running,
        Biking,
        Nutrition,
        SleepTracker
    }
}
