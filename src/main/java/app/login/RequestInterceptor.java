package app.login;

import java.io.IOException;

/**
 * Sees each request of a WebClient before it is sent and may replace it or its response.
 */
public interface RequestInterceptor {
    WebResponse intercept(Chain chain) throws IOException;

    interface Chain {
        WebRequest request();

        /**
         * Hands the request to the next interceptor, or sends it after the last one.
         */
        WebResponse proceed(WebRequest request) throws IOException;
    }
}
