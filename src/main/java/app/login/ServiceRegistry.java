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
    public static volatile ProStateService proStateService;
}
