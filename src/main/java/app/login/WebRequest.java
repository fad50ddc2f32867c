/*
 * Requests are built through the nested Builder. A new Builder starts as a GET, collects the url,
 * method, headers and body, and build() makes a WebRequest once a url is set. In the builder,
 * headers sit in a flat namesAndValues list of alternating names and values. header() edits that
 * list in place, while headers() and the copying constructor add entries to a new header builder.
 * A copied request shares its body object with the original.
 */
package app.login;

import java.util.List;

/**
 * An HTTP request: url, method, headers and an optional body.
 */
public final class WebRequest {
    final String url;
    public final String method;
    public final WebHeaders headers;
    public final WebRequestBody body;

    WebRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = new WebHeaders(builder.headers);
        this.body = builder.body;
    }

    public static class Builder {
        String url;
        String method;
        WebHeaders.Builder headers;
        WebRequestBody body;

        /**
         * A GET without headers until told otherwise.
         */
        public Builder() {
            this.method = "GET";
            this.headers = new WebHeaders.Builder();
        }

        /**
         * Starts from a copy of the request's url, method, headers and body.
         */
        public Builder(WebRequest request) {
            this.url = request.url;
            this.method = request.method;
            this.body = request.body;
            this.headers = new WebHeaders.Builder();
            this.headers.namesAndValues.addAll(request.headers.namesAndValues);
        }

        public Builder url(String url) {
            if (url == null) {
                throw new NullPointerException("url == null");
            }
            this.url = url;
            return this;
        }

        /**
         * Replaces every header of this name by one with the given value.
         */
        public Builder header(String name, String value) {
            List<String> namesAndValues = this.headers.namesAndValues;
            // Walks the pairs from the last one back, stepping by 2 over the name slots, so
            // removing a pair never shifts a pair still to be checked. Names match without regard
            // to case. For example, [A,1,B,2,a,3] with header("A","x") removes index 4 and then
            // index 0, leaving [B,2] before add is called.
            for (int i = namesAndValues.size() - 2; i >= 0; i -= 2) {
                if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                    // Removing at i twice drops the name and then the value that slid into its
                    // place.
                    namesAndValues.remove(i);
                    namesAndValues.remove(i);
                }
            }
            this.headers.add(name, value);
            return this;
        }

        /**
         * Replaces all headers by those given.
         */
        public Builder headers(WebHeaders headers) {
            this.headers = new WebHeaders.Builder();
            this.headers.namesAndValues.addAll(headers.namesAndValues);
            return this;
        }

        public Builder get() {
            return method("GET", null);
        }

        public Builder post(WebRequestBody body) {
            return method("POST", body);
        }

        public Builder put(WebRequestBody body) {
            return method("PUT", body);
        }

        /**
         * A DELETE with an empty body.
         */
        public Builder delete() {
            // An empty string with no media type gives a body of length 0 and a null content type.
            return method("DELETE", WebRequestBody.create(null, ""));
        }

        /**
         * Sets method and body together, so get() clears any body left by an earlier post() or
         * put(). A null body is accepted without a check.
         */
        public Builder method(String method, WebRequestBody body) {
            if (method == null) {
                throw new NullPointerException("method == null");
            }
            this.method = method;
            this.body = body;
            return this;
        }

        public WebRequest build() {
            // The url is the only part that must be set. The method defaults to GET, the
            // no-argument constructor supplies an empty header builder, and the body may stay
            // null.
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new WebRequest(this);
        }
    }
}
