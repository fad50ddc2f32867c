/*
 * Wraps another request body so its bytes are gzip-compressed while being written to the sink, and
 * keeps the wrapped body's content type.
 */
package app.login;

import java.io.IOException;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

final class GzipRequestBody extends WebRequestBody {
	final GzipRequestInterceptor interceptor;
	final WebRequestBody delegate;
	
	GzipRequestBody(GzipRequestInterceptor interceptor, WebRequestBody body) {
		this.interceptor = interceptor;
		delegate = body;
	}

	@Override
	public final WebMediaType contentType() {
		return delegate.contentType();
	}

	@Override
	public final long contentLength() {
		return -1; // We don't know the compressed length in advance.
	}

	@Override
	public final void writeTo(BufferedSink sink) throws IOException {
		BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
		delegate.writeTo(gzipSink);
		// Closing the gzip sink flushes the remaining compressed data and writes the gzip trailer;
		// without it the sent stream is incomplete.
		gzipSink.close();
	}
}
