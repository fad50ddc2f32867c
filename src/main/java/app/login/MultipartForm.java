/*
 * Wraps OkHttp's MultipartBody in the app's WebRequestBody type. Builder collects Part objects,
 * each wrapping a MultipartBody.Part, and build hands them in list order to MultipartBody.Builder.
 * Content type, length and writing all delegate to the wrapped body, so the boundary OkHttp chose
 * appears both in contentType and in the written bytes.
 */
package app.login;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okio.BufferedSink;

/**
 * Multipart request body of form fields and files, written by OkHttp's MultipartBody.
 */
public final class MultipartForm extends WebRequestBody {
    /**
     * multipart/form-data, the subtype to pass to setType for form uploads.
     */
    public static final WebMediaType FORM = new WebMediaType(MultipartBody.FORM);

    private final MultipartBody body;

    MultipartForm(MultipartBody body) {
        this.body = body;
    }

    @Override
    public WebMediaType contentType() {
        // A new WebMediaType on each call, carrying the built body's boundary parameter.
        return new WebMediaType(body.contentType());
    }

    @Override
    public long contentLength() throws IOException {
        // OkHttp returns -1 when any part's length is unknown.
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink);
    }

    public static final class Builder {
        /**
         * Public and mutable: callers add parts to the list directly, and the list order is the
         * order of the parts in the body.
         */
        public final List<Part> parts = new ArrayList<>();
        private WebMediaType type;

        /**
         * The multipart subtype; "multipart/mixed" unless set.
         */
        public Builder setType(WebMediaType type) {
            if (type == null) {
                throw new NullPointerException("type == null");
            }
            this.type = type;
            return this;
        }

        /**
         * Throws IllegalStateException when no part was added.
         */
        public MultipartForm build() {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            if (type != null) {
                builder.setType(type.mediaType);
            }
            for (Part part : parts) {
                builder.addPart(part.part);
            }
            return new MultipartForm(builder.build());
        }
    }

    public static final class Part {
        final MultipartBody.Part part;

        private Part(MultipartBody.Part part) {
            this.part = part;
        }

        /**
         * createFormData gives the part a Content-Disposition form-data header with this name.
         */
        public static Part formField(String name, String value) {
            return new Part(MultipartBody.Part.createFormData(name, value));
        }

        /**
         * fileName goes into the Content-Disposition filename, and the body is converted with
         * toRequestBody here rather than at build.
         */
        public static Part formFile(String name, String fileName, WebRequestBody body) {
            return new Part(MultipartBody.Part.createFormData(name, fileName, body.toRequestBody()));
        }
    }
}
