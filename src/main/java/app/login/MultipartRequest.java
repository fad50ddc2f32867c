/*
 * Carries a POST that RequestQueue sends as a multipart upload of the content at uri, with a file
 * name, a content type and extra form params.
 */
package app.login;

import android.net.Uri;

import java.util.Hashtable;

public final class MultipartRequest extends NetworkRequest {
    public String contentType, fileName;
    public Uri uri;
    public Hashtable<String, String> params;

    public MultipartRequest(String url, String contentType, String fileName, Hashtable<String, String> headers, Hashtable<String, String> params, ResponseCallback callback, Uri uri) {
        // The body is null because the payload comes from uri and params.
        super(url, "POST", headers, null, callback);
        this.uri = uri;
        this.params = params;
        this.contentType = contentType;
        this.fileName = fileName;
    }
}
