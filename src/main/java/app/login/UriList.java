/*
 * Wraps a list of Uri values in a private final field set by the constructor.
 */
package app.login;

import android.net.Uri;

import java.util.List;

public final class UriList {

    private final List<Uri> uris;

    public UriList(List<Uri> uris) {
        this.uris = uris;
    }
}
