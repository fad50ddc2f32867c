/*
 * Builds a file name from a URL by combining UrlNames.nameFor(url) with the URL's extension,
 * keeping the extension only when it is short.
 */
package app.login;

import android.text.TextUtils;

/**
 * Generates file names from URLs, keeping a short extension if present.
 */
public final class UrlFileNameGenerator implements FileNameGenerator {

    @Override
    public final String generateFileName(String url) {
        String extension;

        int lastDotIndex = url.lastIndexOf('.');
        int lastSlashIndex = url.lastIndexOf('/');
        if (lastDotIndex != -1 && lastDotIndex > lastSlashIndex && lastDotIndex + 2 + 4 > url.length()) {
            extension = url.substring(lastDotIndex + 1, url.length());
        } else {
            extension = "";
        }

        String name;
        name = UrlNames.nameFor(url);

        // With no extension, the bare name is returned, so no trailing dot is added.
        if (TextUtils.isEmpty(extension)) {
            return name;
        } else {
            return name + "." + extension;
        }
    }
}
