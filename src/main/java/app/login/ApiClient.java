/*
 * Builds a Retrofit service for the interface type T on an OkHttp client whose interceptors add
 * configuration headers and a bearer token, gzip request bodies, and turn HTTP 410, 429, 503 and
 * 401 replies into typed exceptions. The constructor does all the wiring once: it checks the
 * interface and base URL, assembles the client, then creates a Gson instance with adapters for the
 * shared data structures before exposing the generated proxy in service. Subclasses take part
 * during construction through createResourceAdapter and configureGson. HeaderInterceptor reads
 * deviceToken on each request.
 */
package app.login;

import android.support.annotation.Nullable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.base.exceptions.ApiDeprecatedException;
import com.dradatro.android.network.base.exceptions.RateLimitException;
import com.dradatro.android.network.base.exceptions.UnauthorizedException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiClient<T> {
    /**
     * Read by HeaderInterceptor on every request, so a value set after construction applies to
     * later calls; while null the X-Device-Token header is left out.
     */
    String deviceToken;
    /**
     * Created during field initialisation, which runs before the constructor body, so it is
     * already non-null when the constructor hands it to the client builder.
     */
    private Dispatcher dispatcher = new Dispatcher();
    CookieJar cookieJar;
    private Gson gson;
    /**
     * Retrofit-generated implementation of T, assigned as the constructor's last step.
     */
    public T service;

    /**
     * Adds an Authorization header of the form Bearer plus the access token. Without a
     * configuration, or with a null or empty token, the request passes through unchanged.
     */
    final class AuthInterceptor implements Interceptor {
        private final NetworkConfiguration config;

        AuthInterceptor(NetworkConfiguration networkConfiguration, byte b) {
            this(networkConfiguration);
        }

        private AuthInterceptor(NetworkConfiguration networkConfiguration) {
            this.config = networkConfiguration;
        }

        @Override
        public final Response intercept(Chain chain) throws IOException {
            if (this.config == null) {
                return chain.proceed(chain.request());
            }
            // getAccessToken is called on every request rather than cached in this interceptor.
            if (this.config.getAccessToken() == null || this.config.getAccessToken().length() == 0) {
                return chain.proceed(chain.request());
            }
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            builder.addHeader("Authorization", "Bearer " + this.config.getAccessToken());
            return chain.proceed(OkHttp3Instrumentation.build(builder));
        }
    }

    /**
     * Registered ahead of the Gson factory, so every response body first reaches a
     * ResponseBodyConverter, which then asks Retrofit for the next converter after this factory.
     */
    final class BodyConverterFactory extends Converter.Factory {
        @Override
        @Nullable
        public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotationArray, Retrofit retrofit) {
            return new ResponseBodyConverter(this, retrofit, type, annotationArray);
        }

        private BodyConverterFactory() {
        }

        BodyConverterFactory(byte b) {
            this();
        }
    }

    /**
     * Called from the superclass constructor, before a subclass's own field initialisers have run.
     * Returning null skips registering an adapter for Resource.
     */
    public abstract ResourceAdapter createResourceAdapter();

    /**
     * Runs after the default adapters, exclusion strategies and snake_case naming are set, so a
     * subclass can add to them or override them before the Gson instance is built.
     */
    public void configureGson(GsonBuilder gsonBuilder) {
    }

    /**
     * Throws IllegalArgumentException when cls is null or the base URL is null or empty.
     * networkConfiguration must be non-null because it is dereferenced at once.
     */
    protected ApiClient(Class<T> cls, NetworkConfiguration networkConfiguration) {
        if (cls == null) {
            throw new IllegalArgumentException("type of interface must not be null");
        }
        String baseUrl = networkConfiguration.getBaseUrl();
        if (baseUrl == null || baseUrl.isEmpty()) {
            throw new IllegalArgumentException("baseUrl must not be null");
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Application interceptors run outermost first in the order they are added. The header and
        // auth interceptors therefore see the original request, gzip wraps the body after them,
        // and the three status-code interceptors, being innermost, inspect each response before it
        // travels back out.
        clientBuilder.addInterceptor(new HeaderInterceptor(networkConfiguration.getApiConfig(), (byte) 0));
        clientBuilder.addInterceptor(new AuthInterceptor(networkConfiguration, (byte) 0));
        // Connect and read timeouts are both two minutes (120000 ms).
        clientBuilder.connectTimeout(120000L, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(120000L, TimeUnit.MILLISECONDS);
        // Uses the shared cookie store when HostPageCache returns one; otherwise it falls back to
        // a jar that neither stores nor sends cookies.
        this.cookieJar = HostPageCache.getInstance();
        if (this.cookieJar == null) {
            this.cookieJar = CookieJar.NO_COOKIES;
        }
        CookieJar cookieJar = this.cookieJar;
        if (cookieJar == null) {
            throw new NullPointerException("cookieJar == null");
        }
        clientBuilder.cookieJar(cookieJar);
        Dispatcher dispatcher = this.dispatcher;
        if (dispatcher == null) {
            throw new IllegalArgumentException("dispatcher == null");
        }
        clientBuilder.dispatcher(dispatcher);
        clientBuilder.addInterceptor(new GzipInterceptor((byte) 0));
        clientBuilder.addInterceptor(new DeprecatedInterceptor((byte) 0));
        clientBuilder.addInterceptor(new RateLimitInterceptor((byte) 0));
        clientBuilder.addInterceptor(new UnauthorizedInterceptor((byte) 0));
        builder.client(clientBuilder.build());
        // Retrofit uses the first factory that returns a converter, so this one has to come before
        // the Gson factory for its empty-body check to apply.
        builder.addConverterFactory(new BodyConverterFactory((byte) 0));
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeHierarchyAdapter(CommunicationStructure.class, new CommunicationStructureHierarchyAdapter());
        gsonBuilder.registerTypeAdapter(CommunicationStructure.class, new CommunicationStructureTypeAdapter<>(CommunicationStructure.class));
        gsonBuilder.registerTypeAdapter(Relationships.class, new RelationshipsAdapter());
        // The hook is called here, before Gson is built, so whatever adapter it returns is
        // registered for Resource.
        ResourceAdapter resourceAdapter = createResourceAdapter();
        if (resourceAdapter != null) {
            gsonBuilder.registerTypeAdapter(Resource.class, resourceAdapter);
        }
        gsonBuilder.addSerializationExclusionStrategy(new SerializationSkipStrategy());
        gsonBuilder.addDeserializationExclusionStrategy(new GsonSkipStrategy());
        // Java field names map to lower_case_with_underscores JSON keys (for example accessToken
        // becomes access_token). This matches the case=snake value that HeaderInterceptor puts in
        // the accept header.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        configureGson(gsonBuilder);
        this.gson = gsonBuilder.create();
        builder.addConverterFactory(GsonConverterFactory.create(this.gson));
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // Service creation comes last because it needs the Retrofit builder with its client,
        // converters and call adapter all in place.
        this.service = builder.build().create(cls);
    }

    /**
     * Turns any 401 reply into an UnauthorizedException, so callers get it as an error instead of
     * as a response.
     */
    final class UnauthorizedInterceptor implements Interceptor {
        private UnauthorizedInterceptor() {
        }

        UnauthorizedInterceptor(byte b) {
            this();
        }

        @Override
        public final Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            if (response == null) {
                return null;
            }
            if (response.code() == 401) {
                throw new UnauthorizedException(response);
            }
            return response;
        }
    }

    /**
     * Turns 429 and 503 replies into a RateLimitException. When Retry-After holds a plain integer,
     * the exception carries that delay in milliseconds.
     */
    final class RateLimitInterceptor implements Interceptor {
        private RateLimitInterceptor() {
        }

        RateLimitInterceptor(byte b) {
            this();
        }

        @Override
        public final Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            if (response == null) {
                return null;
            }
            if (response.code() != 429 && response.code() != 503) {
                return response;
            }
            // Example: Retry-After 30 gives 30000 ms. A missing header (null) or an HTTP-date
            // value makes Long.parseLong throw NumberFormatException, and the catch then builds
            // the exception without a delay.
            String retryAfter = response.header("Retry-After");
            try {
                // Retry-After is given in seconds
                throw new RateLimitException(response, Long.parseLong(retryAfter) * 1000L);
            } catch (NumberFormatException e) {
                throw new RateLimitException(response);
            }
        }
    }

    /**
     * Maps HTTP 410 to ApiDeprecatedException and lets every other status pass through.
     */
    final class DeprecatedInterceptor implements Interceptor {
        private DeprecatedInterceptor() {
        }

        DeprecatedInterceptor(byte b) {
            this();
        }

        @Override
        public final Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            if (response == null) {
                return null;
            }
            if (response.code() == 410) {
                throw new ApiDeprecatedException(response);
            }
            return response;
        }
    }

    /**
     * Compresses every request body with gzip and marks the request Content-Encoding gzip.
     * Requests without a body, such as GET, pass unchanged.
     */
    final class GzipInterceptor implements Interceptor {
        private GzipInterceptor() {
        }

        GzipInterceptor(byte b) {
            this();
        }

        @Override
        public final Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (request.body() == null) {
                return chain.proceed(request);
            }
            Request.Builder builder = request.newBuilder().header("Content-Encoding", "gzip");
            String method = request.method();
            final RequestBody body = request.body();
            // The wrapper keeps the original method and media type, so the server still sees
            // application/json, only compressed.
            Request.Builder gzipBuilder = builder.method(method, new RequestBody() {
                @Override
                public final MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public final long contentLength() {
                    // the compressed length is not known in advance
                    return -1L;
                }

                @Override
                public final void writeTo(BufferedSink sink) throws IOException {
                    // Closing the gzip sink finishes the deflater and writes the gzip trailer;
                    // without the close the body sent would be incomplete.
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    gzipSink.close();
                }
            });
            return chain.proceed(!(gzipBuilder instanceof Request.Builder) ? gzipBuilder.build() : OkHttp3Instrumentation.build(gzipBuilder));
        }
    }

    /**
     * Adds every configured header. When app info is present it also adds, per request, the date,
     * auth token, locale, device token and content-negotiation headers. Without an ApiConfig the
     * request passes through unchanged.
     */
    final class HeaderInterceptor implements Interceptor {
        private final ApiConfig apiConfig;

        HeaderInterceptor(ApiConfig apiConfig, byte b) {
            this(apiConfig);
        }

        private HeaderInterceptor(ApiConfig apiConfig) {
            this.apiConfig = apiConfig;
        }

        @Override
        public final Response intercept(Chain chain) throws IOException {
            if (this.apiConfig == null) {
                return chain.proceed(chain.request());
            }
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            for (Map.Entry<String, String> entry : this.apiConfig.values.entrySet()) {
                // Each value goes through DeviceUtils.sanitizeHeaderValue first, because OkHttp's
                // addHeader throws IllegalArgumentException on values containing characters it
                // does not allow.
                String value = DeviceUtils.sanitizeHeaderValue(entry.getValue());
                builder.addHeader(entry.getKey(), value);
            }
            if (this.apiConfig.appInfo != null) {
                String appKey = this.apiConfig.appInfo.appKey;
                String appVersion = this.apiConfig.appInfo.appVersion;
                // A single Date feeds both X-Date and the auth token, so the two headers describe
                // the same instant.
                Date date = new Date();
                builder.addHeader("X-Date", DeviceUtils.formatDate(date));
                builder.addHeader("X-Auth-Token", DeviceUtils.buildAuthToken(date, appKey, appVersion));
                // The language is lower-cased and the country upper-cased, for example de-DE. A
                // locale with no country gives a value ending in a bare hyphen, such as de-.
                builder.addHeader("X-Locale",
                        Locale.getDefault().getLanguage().toLowerCase(Locale.US) + "-"
                        + Locale.getDefault().getCountry().toUpperCase(Locale.US));
                if (ApiClient.this.deviceToken != null) {
                    builder.addHeader("X-Device-Token", ApiClient.this.deviceToken);
                }
                // Evaluates to application/json;case=snake;time_format=ms.
                String accept = new StringBuilder().append("application/json").append(";").append("case=snake")
                        .append(";time_format=ms").toString();
                builder.addHeader("content-type", "application/json");
                builder.addHeader("accept", accept);
            }
            return chain.proceed(OkHttp3Instrumentation.build(builder));
        }
    }
}
