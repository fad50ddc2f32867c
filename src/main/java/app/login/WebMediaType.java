/*
 * Wraps an OkHttp MediaType. The field and the constructor are package-private, so code outside
 * the package gets instances only from parse, and WebRequestBody unwraps the field when it
 * converts a body.
 */
package app.login;

import okhttp3.MediaType;

/**
 * Media type of an HTTP body, held as an OkHttp MediaType.
 */
public final class WebMediaType {
    final MediaType mediaType;

    WebMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Returns null when the string is not a well-formed media type.
     */
    public static WebMediaType parse(String string) {
        MediaType mediaType = MediaType.parse(string);
        return mediaType == null ? null : new WebMediaType(mediaType);
    }
}
