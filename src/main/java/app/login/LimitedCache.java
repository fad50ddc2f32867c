/*
 * Abstract base whose subclasses decide from an entry's byte size whether it may be stored.
 */
package app.login;

/**
 * Cache that takes only entries its limit allows.
 */
public abstract class LimitedCache {
    protected abstract boolean fitsWithinLimit(long byteSize);
}
