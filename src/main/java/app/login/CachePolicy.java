/*
 * Immutable retry and lifetime settings. The two shared instances differ only in type, and both
 * allow 30 retries and a 3600-second lifetime.
 */
package app.login;

public final class CachePolicy {
    // constants for type
    private static final int TYPE_PRIMARY = 1;
    private static final int TYPE_SECONDARY = 2;

    public static final CachePolicy PRIMARY = new CachePolicy(TYPE_PRIMARY, 30, 3600);
    public static final CachePolicy SECONDARY = new CachePolicy(TYPE_SECONDARY, 30, 3600);

    final int type;
    final int maxRetries;
    final int ttlSeconds;

    CachePolicy(int type, int maxRetries, int ttlSeconds) {
        this.type = type;
        this.maxRetries = maxRetries;
        this.ttlSeconds = ttlSeconds;
    }
}
