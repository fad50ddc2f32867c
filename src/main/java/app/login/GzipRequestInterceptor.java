/*
 * Interceptor that replaces a request's body with a GzipRequestBody and sets Content-Encoding to
 * gzip. Requests that don't qualify pass down the chain untouched.
 */
package app.login;

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;

final class GzipRequestInterceptor implements RequestInterceptor {

	@Override
	public final WebResponse intercept(RequestInterceptor.Chain chain) throws IOException {

		WebRequest originalRequest = chain.request();

		// Only requests with a body that already declare a Content-Encoding get compressed
		if (originalRequest.body == null || WebHeaders.findValue(originalRequest.headers.namesAndValues, "Content-Encoding") == null) {
			return chain.proceed(originalRequest);
		}

		WebRequest.Builder requestBuilder = new WebRequest.Builder(originalRequest).header("Content-Encoding", "gzip");
		String method = originalRequest.method;
		WebRequestBody body = originalRequest.body;
		// The original method is kept, and only the body is swapped for the compressing wrapper.
		WebRequest.Builder instrumented = requestBuilder.method(method, new GzipRequestBody(this, body));

		// When instrumented is non-null this test holds, so the request is built through
		// OkHttp3Instrumentation.build.
		if (!(instrumented instanceof WebRequest.Builder)) {
			return chain.proceed(instrumented.build());
		}

		return chain.proceed(OkHttp3Instrumentation.build(instrumented));
	}
}
