package app.login;

/**
 * The app's AppSettings2, one per process.
 */
public final class AppTypeResolver implements AppSettings2 {
    private static final AppTypeResolver instance = new AppTypeResolver();

    private AppTypeResolver() {
    }

    public static AppTypeResolver getInstance() {
        return instance;
    }
}
