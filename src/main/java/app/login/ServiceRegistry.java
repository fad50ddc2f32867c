package app.login;

public abstract class ServiceRegistry {
    protected ServiceRegistry() {}

    /**
     * volatile, so a value set on one thread is seen by readers on others. Both stay null until
     * assigned.
     */
    public static volatile SharingPreferences secondaryService;
    public static volatile PromoCodeSettings primaryService;
    public static volatile SharingPreferences sharingService;
    /** The sharing screen's preferences (SharingRegistry names the same holder). */
    public static volatile SharingPreferences sharingPreferences;
    public static volatile ProStateService proStateService;
    /**
     * Reminder and plan settings; created by the first reader that finds it null.
     */
    public static volatile TrainingPreferences trainingPreferences;
    public static volatile CommonSettings commonSettings;
}
