/*
 * Holds one configured OkHttpClient plus the interceptor list that WebCall walks before each send.
 * The Builder's values are read once, in the constructor.
 */
package app.login;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

/**
 * HTTP client: timeouts, cookie jar and interceptors shared by all its calls, sent through OkHttp.
 */
public final class WebClient {
    final OkHttpClient client;
    final List<RequestInterceptor> interceptors;

    public WebClient(Builder builder) {
        // Copied into an unmodifiable list, so adding to the builder later does not change this
        // client's interceptors.
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.client = new OkHttpClient.Builder()
                .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS)
                .cookieJar(builder.cookieJar)
                .build();
    }

    public static final class Builder {
        /** Timeouts in milliseconds; 10 s unless set. */
        public int connectTimeout = 10000;
        public int readTimeout = 10000;
        /**
         * Defaults to OkHttp's NO_COOKIES, which neither stores nor sends cookies.
         */
        public CookieJar cookieJar = CookieJar.NO_COOKIES;
        /** Run in list order, each before the next and all before the request is sent. */
        public final List<RequestInterceptor> interceptors = new ArrayList<>();
    }
}
