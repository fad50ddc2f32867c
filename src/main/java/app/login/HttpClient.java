/*
 * Sends HTTP requests through one lazily built, shared WebClient and reports each result through a
 * ResponseCallback. get2, delete2, put2 and post2 go through sendRequest, which checks the
 * arguments, and then performRequest, which builds headers and a JSON body, executes the call on
 * the calling thread and reads the whole body as a UTF-8 string. postMultipart streams a content
 * Uri as a form file part next to text fields. All requests share the client's cookie jar and gzip
 * interceptor.
 */
package app.login;

import android.content.Context;
import android.net.Uri;

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class HttpClient {
    private static boolean clientInitialized = false;

    /**
     * Created on first use by buildClient and then reused, so the timeouts, cookie jar and
     * interceptor are fixed at the first build.
     */
    private static WebClient client;

    /**
     * GET with no body; headers must be non-null, even if empty.
     */
    public static void get2(String url, Hashtable<String, String> headers, ResponseCallback callback) {
        sendRequest(url, "GET", headers, null, callback);
    }

    public static void delete2(String url, Hashtable<String, String> headers, ResponseCallback callback) {
        sendRequest(url, "DELETE", headers, null, callback);
    }

    /**
     * A null body turns this into a GET in performRequest.
     */
    public static void put2(String url, Hashtable<String, String> headers, String body, ResponseCallback callback) {
        sendRequest(url, "PUT", headers, body, callback);
    }

    /**
     * A null body turns this into a GET in performRequest, as for put2.
     */
    public static void post2(String url, Hashtable<String, String> headers, String body, ResponseCallback callback) {
        sendRequest(url, "POST", headers, body, callback);
    }

    /**
     * Throws IllegalArgumentException for a null url or null headers before any network work; a
     * null callback is allowed, and the result is then dropped.
     */
    private static void sendRequest(String url, String method, Hashtable<String, String> headers, String body,
                                    ResponseCallback callback) {

        if (url == null) {
            throw new IllegalArgumentException("url is null");
        }
        if (headers == null) {
            throw new IllegalArgumentException("requestHeaders is null");
        }
        performRequest(url, method, headers, body, callback);
    }

    /**
     * Uses a 30 s connect timeout and a 60 s read timeout, checked by HttpUtil.checkDuration. If
     * HostPageCache has no instance, this throws NullPointerException before client is assigned,
     * so the next call tries the build again.
     */
    private static WebClient buildClient() {
        if (client == null) {
            WebClient.Builder builder = new WebClient.Builder();
            builder.connectTimeout = HttpUtil.checkDuration("timeout", 30000L, TimeUnit.MILLISECONDS);
            builder.readTimeout = HttpUtil.checkDuration("timeout", 60000L, TimeUnit.MILLISECONDS);
            HostPageCache cookieJar = HostPageCache.getInstance();
            if (cookieJar == null) {
                throw new NullPointerException("cookieJar == null");
            }
            builder.cookieJar = cookieJar;
            builder.interceptors.add(new GzipRequestInterceptor());
            client = new WebClient(builder);
        }

        return client;

    }

    /**
     * Reads the stream to its end, decodes it as UTF-8 and closes both streams. On a read or
     * decode error it logs the error and returns an empty string instead of throwing.
     */
    private static String readResponseString(InputStream responseStream) {
        String responseString = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            long bytesRecieved = HttpClient.copyStream(responseStream, baos);
            responseString = new String(baos.toString("UTF-8"));

            Logger.tag("WebService_lib").debug("Received respone with " + bytesRecieved + " bytes");
        } catch (IOException e) {
            Logger.tag("WebService_lib").error(e, "HTTP::convertStreamToString IOEX");
        } finally {
            try {
                responseStream.close();
                baos.close();
            } catch (IOException e) {
                Logger.tag("WebService_lib").error(e, "HTTP::convertStreamToString, finally catch IOEX");

            }
        }
        return responseString;
    }

    /**
     * Copies in 4096-byte chunks until read returns -1 and returns the byte count. Example: a
     * 10000-byte stream is copied as 4096 + 4096 + 1808 bytes and returns 10000.
     */
    private static long copyStream(InputStream in, OutputStream out) throws IOException {
        final int bufferSize = 4096;
        final byte[] buf = new byte[bufferSize];
        long bytesCopied = 0;
        for (int read; -1 != (read = in.read(buf)); bytesCopied += read) {
            out.write(buf, 0, read);
        }
        return bytesCopied;
    }

    /**
     * Uploads the content at fileUri as the form file part named postKey, with each formData entry
     * as a text field. Only status 200 reaches onSuccess. headers and formData must be non-null.
     * When the context or Uri is null, or the stream can't be opened, it returns without calling
     * the callback.
     */
    public static void postMultipart(final Context c, final String destination, final Uri fileUri,
                                     final String postKey, final String mediaType, Hashtable<String, String> headers, Hashtable<String, String> formData,
                                     final ResponseCallback callback) {
        if (c == null || fileUri == null) {
            return;
        }

        // A failure to open the stream is only logged; is stays null and the upload is skipped.
        InputStream is = null;
        try {
            is = c.getContentResolver().openInputStream(fileUri);
        } catch (Exception e) {
            Logger.tag("WebService_lib").error(e, "Http.postAsyncMultipart could not open input stream");
        }
        final InputStream readStream = is;
        if (is != null) {
            WebClient httpClient = buildClient();
            final WebMediaType MTYPE_OCTET_STREAM = WebMediaType.parse(mediaType);

            //Build request headers
            WebHeaders.Builder headerBuilder = new WebHeaders.Builder();
            Enumeration<String> headerEnum = headers.keys();
            // append existing headers
            while (headerEnum.hasMoreElements()) {
                String key = headerEnum.nextElement();
                String value = headers.get(key);
                // Each value is sanitized and validated, then added as a raw name/value pair with
                // its value trimmed.
                value = DeviceUtils.sanitizeString(value);
                WebHeaders.Builder.checkNameAndValue(key, value);
                headerBuilder.namesAndValues.add(key);
                headerBuilder.namesAndValues.add(value.trim());
            }

            MultipartForm.Builder multiPartBuilder = new MultipartForm.Builder();

            // Hashtable enumeration order is unspecified, so the text fields are not sent in
            // insertion order.
            Enumeration<String> formDataEnum = formData.keys();
            // append existing form parameters
            while (formDataEnum.hasMoreElements()) {
                String key = formDataEnum.nextElement();
                MultipartForm.Part part = MultipartForm.Part.formField(key, formData.get(key));
                if (part == null) {
                    throw new NullPointerException("part == null");
                }
                multiPartBuilder.parts.add(part);
            }

            try {
                // writeTo drains readStream into the sink and closes the Okio source afterwards,
                // so this body can be written only once.
                final WebRequestBody request = new WebRequestBody() {
                    @Override
                    public final WebMediaType contentType() {
                        return MTYPE_OCTET_STREAM;
                    }

                    @Override
                    public final void writeTo(BufferedSink sink) throws IOException {
                        Source source = null;
                        try {
                            source = Okio.source(readStream);
                            sink.writeAll(source);
                        } finally {
                            HttpUtil.closeQuietly(source);
                        }
                    }

                };

                // The Uri's full path, not just its last segment, is sent as the part's file name.
                String fileName = fileUri.getPath();
                MultipartForm.Part filePart = MultipartForm.Part.formFile(postKey, fileName, request);
                if (filePart == null) {
                    throw new NullPointerException("part == null");
                }
                multiPartBuilder.parts.add(filePart);
                // The parts keep the order they were added in: text fields first, then the file.
                final MultipartForm requestBody = multiPartBuilder.setType(MultipartForm.FORM).build();

                WebHeaders msgHeaders = new WebHeaders(headerBuilder);
                // Network request
                WebRequest.Builder requestBuilder = new WebRequest.Builder().url(destination).post(requestBody).headers(msgHeaders);

                WebRequest request_;
	            if (!(requestBuilder instanceof WebRequest.Builder)) {
	                request_ = requestBuilder.build();
	            } else {
	                request_ = OkHttp3Instrumentation.build(requestBuilder);
	            }

                WebResponse response;
	            if (!(httpClient instanceof WebClient)) {
                    response = WebCall.create(httpClient, request_, false).execute();
                } else {
                    response = OkHttp3Instrumentation.newCall(httpClient, request_).execute();
                }
                WebResponseBody responseBody = response.body;
                String content = null;
                if (responseBody != null) {
                    content = readResponseString(responseBody.byteStream());
                }

                int status = response.code;
                // Only exactly 200 counts as success here, while performRequest accepts any 2xx.
                // On failure the response body is passed as the message, with a null exception and
                // null headers.
                if (status == 200) {
                    callback.onSuccess(status, content, null);
                } else {
                    final String message = "Http.postAsyncMultipart: "
                            + status + " upload unsuccessful: "
                            + content;

                    Logger.tag("WebService_lib").warn(message);
                    callback.onFailure(status, null, content, null);
                }
            } catch (Exception e) {
                final String message = "Http.postAsyncMultipart exception: "
                        + e.toString() + " " + e.getMessage();

                Logger.tag("WebService_lib").error(e, message);
                callback.onFailure(0, e, "", null);
            }
        }
        // Closed here after both success and failure; writeTo may already have closed it through
        // the Okio source.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                Logger.tag("WebService_lib").error(e, "Http.postAsyncMultipart could not close input stream");
            }
        }
    }

    /**
     * Builds and executes the request, then reports from the finally block: onSuccess for any 2xx
     * code, onFailure otherwise. Callbacks receive responseHeaders as a new, empty Hashtable.
     */
    private static void performRequest(String url, String method, Hashtable<String, String> headers, String body,
                                       ResponseCallback callback) {

        Hashtable<String, String> responseHeaders = new Hashtable<String, String>();
        String responseString = null;
        Exception ex = null;
        // response code, -500 when the request failed without a response
        int responseCode = 0;
        WebResponse response;
        try {
            WebClient httpClient = buildClient();

            WebRequest.Builder requestBuilder = new WebRequest.Builder();
            //Build request headers
            WebHeaders.Builder headerBuilder = new WebHeaders.Builder();
            // Hashtable order is unspecified, so headers are added in no particular order.
            Enumeration<String> headerEnum = headers.keys();
            // append existing headers
            while (headerEnum.hasMoreElements()) {
                String key = headerEnum.nextElement();
                String value = headers.get(key);
                value = DeviceUtils.sanitizeString(value);
                headerBuilder.add(key, value);
            }

            // Example: POST with body "{}" sends it as application/json. POST or PUT with a null
            // body becomes a GET, DELETE sends no body, and any other method string, such as
            // PATCH, also becomes a GET.
            if ("POST".equals(method) || "PUT".equals(method)) {
                if (body != null) {
                    final WebMediaType JSON = WebMediaType.parse("application/json");
                    WebRequestBody entity = WebRequestBody.create(JSON, body);
                    if ("POST".equals(method)) {
                        requestBuilder = new WebRequest.Builder().post(entity);
                    } else if ("PUT".equals(method)) {
                        requestBuilder = new WebRequest.Builder().put(entity);
                    }
                } else {
                    requestBuilder = new WebRequest.Builder().get();
                }
            } else if ("DELETE".equals(method)) {
                requestBuilder = new WebRequest.Builder().delete();
            } else {
                requestBuilder = new WebRequest.Builder().get();
            }

            // The headers and url are applied to whichever builder was chosen above.
            requestBuilder = requestBuilder.headers(new WebHeaders(headerBuilder)).url(url);
            WebRequest request;
	        if (!(requestBuilder instanceof WebRequest.Builder)) {
	            request = requestBuilder.build();
	        } else {
	            request = OkHttp3Instrumentation.build(requestBuilder);
	        }

	        if (!(httpClient instanceof WebClient)) {
	            response = WebCall.create(httpClient, request, false).execute();
	        } else {
	            response = OkHttp3Instrumentation.newCall(httpClient, request).execute();
	        }
            // Any HTTP status is kept as returned, so a 404 is reported through onFailure together
            // with its body.
            responseCode = response.code;
            WebResponseBody responseBody = response.body;
            if (responseBody != null) {
                responseString = readResponseString(responseBody.byteStream());
            }
        } catch (SocketTimeoutException e) {
            responseCode = -500;
            ex = e;
            Logger.tag("WebService_lib").error(e, "socketTimeOutEx, response set to no connection, Http.request ");
        } catch (UnknownHostException e) {
            responseCode = -500;
            ex = e;
            Logger.tag("WebService_lib").error(e, "unknownHostEx, response set to no connection, Http.request ");
        } catch (Exception e) {
            responseCode = -500;
            ex = e;
            Logger.tag("WebService_lib").error(e, "Http.request EX");
        } finally {
            // Integer division decides the outcome: 204 / 100 = 2 is a success, while 302 / 100 =
            // 3 and -500 / 100 = -5 are failures. An Error escaping the try leaves the code at 0,
            // which is reported as a failure with a null exception before the Error propagates.
            if (responseCode / 100 == 2) {
                if (callback != null) {
                    callback.onSuccess(responseCode, responseString, responseHeaders);
                }
            } else {
                if (callback != null) {
                    callback.onFailure(responseCode, ex, responseString, responseHeaders);
                }
            }
        }
    }
}
