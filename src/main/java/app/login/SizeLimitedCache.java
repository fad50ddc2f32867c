package app.login;

/**
 * Cache limit that accepts sizes of up to 64 MiB.
 */
public final class SizeLimitedCache extends LimitedCache {

    private final long maxSize;

    public SizeLimitedCache() {
        maxSize = 64 * 1024 * 1024;
        // Never throws here: 64 * 1024 * 1024 is 67,108,864 and always positive.
        if (maxSize <= 0) throw new IllegalArgumentException("Max size must be positive number!");
    }

    @Override
    protected final boolean fitsWithinLimit(long byteSize) {
        // The limit is inclusive, so an entry of exactly 67,108,864 bytes fits.
        return byteSize <= maxSize;
    }

}
