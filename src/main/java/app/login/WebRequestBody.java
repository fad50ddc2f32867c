/*
 * Bridges request bodies between this package and OkHttp in both directions. create wraps an
 * OkHttp RequestBody built from a string. toRequestBody wraps any WebRequestBody as an OkHttp
 * RequestBody that calls back into it for type, length and bytes each time OkHttp asks.
 */
package app.login;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Body of an HTTP request; handed to OkHttp as a RequestBody when the request is sent.
 */
public abstract class WebRequestBody {
    public abstract WebMediaType contentType();

    /**
     * -1 when the length is not known in advance.
     */
    public long contentLength() throws IOException {
        // Subclasses override this when they know their size. The anonymous body from create
        // forwards OkHttp's own count of the encoded bytes.
        return -1;
    }

    public abstract void writeTo(BufferedSink sink) throws IOException;

    /**
     * The content encoded in the media type's charset, UTF-8 when it names none (OkHttp then adds
     * "; charset=utf-8" to the type).
     */
    public static WebRequestBody create(WebMediaType contentType, String content) {
        final RequestBody body = RequestBody.create(contentType == null ? null : contentType.mediaType, content);
        return new WebRequestBody() {
            @Override
            public WebMediaType contentType() {
                // Wraps the stored type anew on each call, so callers get equal content but never
                // the same WebMediaType object. The type may carry the charset that OkHttp added.
                MediaType mediaType = body.contentType();
                return mediaType == null ? null : new WebMediaType(mediaType);
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                body.writeTo(sink);
            }
        };
    }

    final RequestBody toRequestBody() {
        final WebRequestBody body = this;
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                WebMediaType contentType = body.contentType();
                return contentType == null ? null : contentType.mediaType;
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                body.writeTo(sink);
            }
        };
    }
}
