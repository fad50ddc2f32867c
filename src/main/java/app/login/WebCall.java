/*
 * Wraps one WebRequest for a WebClient and runs it synchronously. execute starts an
 * InterceptorChain at index 0, and each chain hands the request to the interceptor at its index
 * together with a chain one step further on. The chain past the last interceptor calls send, which
 * converts the request to OkHttp's form, blocks for the response and wraps its code and body.
 */
package app.login;

import java.io.IOException;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request sent by a WebClient: runs the client's interceptors, then sends it through OkHttp on
 * the calling thread.
 */
public final class WebCall {
    private final WebClient client;
    private final WebRequest request;

    private WebCall(WebClient client, WebRequest request) {
        this.client = client;
        this.request = request;
    }

    /**
     * forWebSocket is taken for the call's usual signature; only plain HTTP calls are made.
     */
    public static WebCall create(WebClient client, WebRequest request, boolean forWebSocket) {
        return new WebCall(client, request);
    }

    public WebResponse execute() throws IOException {
        return new InterceptorChain(0, request).proceed(request);
    }

    private WebResponse send(WebRequest request) throws IOException {
        Headers.Builder headers = new Headers.Builder();
        List<String> namesAndValues = request.headers.namesAndValues;
        // Names and values alternate, so the loop steps by two: pair k sits at indices 2k and
        // 2k+1.
        for (int i = 0; i < namesAndValues.size(); i += 2) {
            headers.add(namesAndValues.get(i), namesAndValues.get(i + 1));
        }
        Request okRequest = new Request.Builder()
                .url(request.url)
                .headers(headers.build())
                .method(request.method, request.body == null ? null : request.body.toRequestBody())
                .build();
        // Blocks the calling thread until OkHttp answers, and I/O failures surface as IOException
        // from execute.
        Response response = client.client.newCall(okRequest).execute();
        // Only the status code and the body are kept; OkHttp's response headers are not carried
        // into the WebResponse.
        return new WebResponse(response.code(), response.body() == null ? null : new WebResponseBody(response.body()));
    }

    private final class InterceptorChain implements RequestInterceptor.Chain {
        private final int index;
        private final WebRequest request;

        InterceptorChain(int index, WebRequest request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public WebRequest request() {
            return request;
        }

        @Override
        public WebResponse proceed(WebRequest request) throws IOException {
            // Example with two interceptors: chain 0 calls interceptor 0 with chain 1, whose
            // proceed calls interceptor 1 with chain 2, and chain 2's proceed sends. An
            // interceptor that never calls proceed answers without any network call. The request
            // it passes to proceed is the one that goes out.
            if (index < client.interceptors.size()) {
                return client.interceptors.get(index).intercept(new InterceptorChain(index + 1, request));
            }
            return send(request);
        }
    }
}
