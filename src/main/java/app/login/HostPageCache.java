/*
 * Eagerly created singleton of the app's host cache.
 */
package app.login;

/**
 * The process-wide cookie jar shared by the app's HTTP clients; cookies are kept in memory per
 * host.
 */
public final class HostPageCache extends ItemCache {
    /**
     * Created when the class loads; getInstance always returns this one object, so all callers
     * share its contents.
     */
    private static final HostPageCache instance = new HostPageCache();

    public static HostPageCache getInstance() {
        return instance;
    }
}
