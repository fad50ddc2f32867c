/*
 * Immutable value pair of a non-null URI and an int index for use as a map or set key. Two keys
 * are equal only when both parts match.
 */
package app.login;

import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Key combining a URI with an index.
 */
public final class UriKey {

    final Uri uri;
    final int index;

    /**
     * The annotation is only a hint, so null is also rejected at runtime.
     */
    public UriKey(@NonNull Uri uri, int index) {
        if (uri == null) {
            throw new IllegalArgumentException("URI must not be null.");
        }

        this.uri = uri;
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o instanceof UriKey) {
            UriKey other = (UriKey) o;
            return index == other.index && uri.equals(other.uri);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Equal keys always hash alike. For example, the same URI with index 0 and with index 1
        // differs in the lowest bit.
        return uri.hashCode() ^ index;
    }
}
