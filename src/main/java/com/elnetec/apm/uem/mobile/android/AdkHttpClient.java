/*
 * Sends HTTP GET and POST requests over HttpURLConnection and turns every outcome into an
 * AdkResponse holding a status code, a message and an optional body. The public execGet and
 * execPost overloads wrap the URL, headers and body in an AdkRequest subclass and pass it to
 * execGetOrPost. That method opens the connection through openConnection, copies the headers,
 * writes any POST body, reads the reply and always disconnects. The HTTPS flag, key store and
 * any-cert flag are fixed at construction and read again for every connection. Exceptions inside
 * the request path are caught and returned as a response with code 500, so callers check the code
 * rather than catch.
 */
package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class AdkHttpClient {

    private static final String LOGTAG = Global.LOG_PREFIX + AdkHttpClient.class.getSimpleName();

    /**
     * Passed to each LocalX509TrustManager built in openConnection; only read when mUseHttps is
     * true.
     */
    private KeyStore mKeyStore = null;

    /**
     * Decides in openConnection whether the connection is cast to HttpsURLConnection and given a
     * per-connection TLS socket factory.
     */
    private boolean mUseHttps = false;

    private boolean mUseAnyCert = false;

    /**
     * Constructor
     * 
     * @param useHttps should use HTTPS
     * @param ks key store
     * @param useAnyCert setting for anycert
     */
    public AdkHttpClient(boolean useHttps, KeyStore ks, boolean useAnyCert) {
        // Values are kept exactly as given, so a null key store reaches the trust manager
        // unchanged.
        mUseHttps = useHttps;
        mKeyStore = ks;
        mUseAnyCert = useAnyCert;
    }

    /**
     * 
     * @param uri endpoint's uri
     * @param headers http headers
     * @return AdkResponse
     */
    public AdkResponse execGet(final URL uri, final Map<String, List<String>> headers) {
        // A GET carries no body, so execGetOrPost skips the output stream and goes straight to
        // reading the input.
        return execGetOrPost(new AdkGetRequest(uri, headers));
    }

    /**
     * 
     * @param uriString endpoint's uri
     * @param headers http headers
     * @return AdkResponse
     */
    public AdkResponse execGet(final String uriString, final Map<String, List<String>> headers) {
        AdkResponse response;
        try {
            // Parsing is the only step that can fail before the shared path; a malformed string
            // becomes code 500 with the exception text as message and a null body, the same shape
            // execGetOrPost returns for its own failures.
            URL uri = new URL(uriString);
            response = execGetOrPost(new AdkGetRequest(uri, headers));
        } catch (MalformedURLException e) {
            response = new AdkResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, e.toString(), null);
            Utility.zlogD(LOGTAG, "execGet fails", e);
        }
        return response;
    }

    /**
     * 
     * @param uri endpoint's uri
     * @param headers http headers
     * @param postBody the post body
     * @return AdkResponse
     */
    public AdkResponse execPost(final URL uri, final Map<String, List<String>> headers, final byte[] postBody) {
        return execGetOrPost(new AdkPostRequest(uri, headers, postBody));
    }

    /**
     * 
     * @param uriString endpoint's uri
     * @param headers http headers
     * @param postBody the post body
     * @return AdkResponse
     */
    public AdkResponse execPost(final String uriString, final Map<String, List<String>> headers, final byte[] postBody) {
        AdkResponse response;
        try {
            // Same mapping as execGet(String): a malformed string yields code 500 without any
            // connection being opened.
            URL uri = new URL(uriString);
            response = execGetOrPost(new AdkPostRequest(uri, headers, postBody));
        } catch (MalformedURLException e) {
            response = new AdkResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, e.toString(), null);
            Utility.zlogD(LOGTAG, "execPost fails", e);
        }
        return response;
    }

    /**
     * Executes either a GET or POST request.
     * 
     * @param request the request to execute
     * @return AdkResponse
     */
    private AdkResponse execGetOrPost(final AdkRequest request) {
        // response stays null until a non-200 POST status or the body read sets it, and the null
        // check below uses that to choose the read path.
        HttpURLConnection connection = null;
        AdkResponse response = null;
        try {
            connection = this.openConnection(request.uri);

            if (request.headers != null) {
                // Each value of a key is added with addRequestProperty rather than set, so a key
                // mapped to two values sends both; a null value list for a key throws inside the
                // try and comes back as a 500 response.
                Iterator<String> iterator = request.headers.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    for (String value : request.headers.get(key)) {
                        connection.addRequestProperty(key, value);
                    }
                }
            }

            if (request instanceof AdkPostRequest) {
                byte[] postBody = ((AdkPostRequest) request).postBody;

                // Output must be enabled and the length fixed before getOutputStream is called;
                // exactly postBody.length bytes are streamed, and a null postBody throws here and
                // is reported as 500.
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(postBody.length);
                connection.getOutputStream().write(postBody);

                // Reading the status sends the request; any code other than 200, for example 201
                // or 404, ends the POST with the server's message and a null body, so the input
                // stream is never read for those.
                int code =      connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    response = new AdkResponse(code, connection.getResponseMessage(), null);
                }
            }

            // Reached for every GET and for a POST that got 200; for a GET, getInputStream throws
            // on error statuses such as 404, so those come back as code 500 carrying the exception
            // text instead of the server's status.
            if (null == response) {
                byte[] data = Utility.readStream(new BufferedInputStream(connection.getInputStream()));
                response = new AdkResponse(connection.getResponseCode(), connection.getResponseMessage(), data);
            }
        } catch (Exception e) {
            // Failures in opening, TLS setup, writing or reading all collapse into code 500 with
            // the exception's toString as message.
            response = new AdkResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, e.toString(), null);
            Utility.zlogD(LOGTAG, "execGetOrPost fails", e);
        } finally {
            // Runs on every path after the body has already been copied into a byte array, so the
            // returned AdkResponse never depends on the open connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * Returns an HttpURLConnection for this context.
     * 
     * @param uri http uri
     * @return HttpURLConnection
     * @throws IOException exception
     * @throws KeyManagementException exception
     * @throws KeyStoreException exception
     * @throws NoSuchAlgorithmException exception
     */
    private HttpURLConnection openConnection(final URL uri) throws IOException, KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException {
        HttpURLConnection con;
        // The cast expects an https URL; with mUseHttps set and an http URL it throws
        // ClassCastException, which execGetOrPost reports as 500.
        if (mUseHttps) {
            // HTTPS requested
            HttpsURLConnection httpsConnection = (HttpsURLConnection) uri.openConnection();
            con = httpsConnection;

            // Override trust manager
            SSLContext context = SSLContext.getInstance("TLS");
            TrustManager[] trustManagers =      new TrustManager[] {new LocalX509TrustManager(mKeyStore, mUseAnyCert)};
            context.init(null, trustManagers, null);
            httpsConnection.setSSLSocketFactory(context.getSocketFactory());
        } else {
            con = (HttpURLConnection) uri.openConnection();
        }

        // if a cookie is set, add it to the request.
        if (null != Http.CookieString && Core.isPremium()) {
            con.setRequestProperty("Cookie", Http.CookieString);
        }
        return con;

    }

    /**
     * Carries the URL and header map from the public methods into execGetOrPost; a null header map
     * means no request properties are added.
     */
    class AdkRequest {

        public URL uri;

        public Map<String, List<String>> headers;

        public AdkRequest(URL uri, Map headers) {
            this.uri = uri;
            this.headers = headers;
        }

    }

    /**
     * Any request that is not an AdkPostRequest takes the GET path in execGetOrPost, which never
     * writes a body.
     */
    class AdkGetRequest extends AdkRequest {

        public AdkGetRequest(URL uri, Map headers) {
            super(uri, headers);
        }

    }

    /**
     * The instanceof test in execGetOrPost picks this type to write postBody before reading the
     * reply.
     */
    class AdkPostRequest extends AdkRequest {

        byte[] postBody;

        public AdkPostRequest(URL uri, Map headers, byte[] postBody) {
            super(uri, headers);
            this.postBody = postBody;
        }

    }

    /**
     * code is the HTTP status, or 500 for local failures; body is non-null only when the input
     * stream was read.
     */
    public class AdkResponse {

        private int code;

        private String message;

        private byte[] body;

        /**
         * 
         * @param code response code
         * @param message response message
         * @param body response body
         */
        public AdkResponse(int code, String message, byte[] body) {
            this.code = code;
            this.message = message;
            this.body = body;
        }

        /**
         * @return Returns the response code.
         */
        public int getCode() {
            return this.code;
        }

        /**
         * @return Returns the message.
         */
        public String getMessage() {
            return this.message;
        }

        /**
         * @return Returns the body.
         */
        public byte[] getBody() {
            // Returns the stored array itself, so changes made by a caller show up for every later
            // reader of this response.
            return this.body;
        }

        /** {@inheritDoc} */
        @Override
        public String toString() {
            // The body is decoded with the platform default charset and left out when null, for
            // example "Response Code: 404; Message: Not Found".
            StringBuffer buf = new StringBuffer();

            buf.append("Response Code: " + this.code + "; ");
            buf.append("Message: " + this.message);
            if (null != this.body) {
                buf.append("; Body: " + new String(this.body));
            }

            return buf.toString();
        }
    }
}
