/*
 * Sends monitoring requests over Apache HttpClient: GET requests whose result flows into
 * Core.parseResults, and zip file POSTs whose status code is returned directly. performGet and
 * performPostFile both go through performRequest. It joins the parameter values into one string,
 * which encode URL-encodes, time-stamps and appends to the base URL. A GET response passes through
 * the ResponseHandler from getRespHandler, which packs success, a truncated body and a response id
 * into a Bundle for handleMessage. A transport failure is turned into a synthetic 500 response, so
 * the same path still runs. HTTPS connections use SimpleSSLSocketFactory, which lazily builds a
 * TLS context from Global.mKeyStore and the certificate mode given to the constructor.
 */
package com.elnetec.apm.uem.mobile.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Http {
	static final String TAG = Global.LOG_PREFIX + Http.class.getSimpleName();

	/**
	 * Request kind codes passed to performRequest and createHttpClient. They are only compared
	 * with each other and are never sent.
	 */
	private static final int GET_TYPE = 2;
	private static final int HUC_POST_FILE_TYPE = 3;
	private static final int POST_TYPE = 1;
	protected static final String COOKIE = "Cookie";
	/**
	 * Shared by all instances. It is attached as a Cookie header to GETs and POSTs only while it
	 * is non-null and Core.isPremium() is true.
	 */
	protected static String CookieString = null;
	/**
	 * encode replaces this token with System.currentTimeMillis() after URL encoding. The token is
	 * letters and underscores only, so encoding leaves it intact.
	 */
	public static final String MAKRO_NOW = "__tsNow__";
	protected static final String RESPONSE = "RESPONSE";
	protected static final String RESPONSE_ID = "RESPONSE_ID";
	protected static final String RESPONSE_SUCCESS = "RESPONSE_SUCCESS";
	protected static final String MIME_APP_ZIP = "application/zip";
	protected static final String MIME_TEXT_PLAIN = "text/plain";

	/**
	 * Handed to LocalX509TrustManager when the TLS context is first built, so changing it
	 * afterwards has no effect on an existing factory.
	 */
	boolean mUseAnyCert = false;
	private final ResponseHandler<String> respHandler;
	protected static final int HTTP_RC_500 = 500;

	/**
	 * Builds an Http object using a response handler and the certificate acceptance mode.
	 *
	 * @param responseHandler target ResponseHandler
	 * @param useHttpsAnyCertificate
	 */
	protected Http(ResponseHandler<String> responseHandler, boolean useHttpsAnyCertificate) {
		this.respHandler = responseHandler;
		this.mUseAnyCert = useHttpsAnyCertificate;
	}

	/**
	 * Create and execute a GET request with the given URL, parameters and suffix.
	 */
	protected void performGet(String reqUrl, Map<String, String> reqParamMap, String suffix) {
		performRequest(null, reqUrl, reqParamMap, null, GET_TYPE, suffix);
	}

	/**
	 * @param reqUrl target base part of target
	 * @param reqParamMap parameters of base
	 * @param path full local path to finally be posted
	 * @return status code
	 */
	protected int performPostFile(String reqUrl, Map<String, String> reqParamMap, String path) {
		return performRequest(MIME_APP_ZIP, reqUrl, reqParamMap, null, HUC_POST_FILE_TYPE, path);
	}

	/**
	 * Only the parameter values are joined, without keys or separators, in HashMap iteration
	 * order. A single-entry map therefore yields exactly its value.
	 */
	private int performRequest(String mimeType, String reqUrlRoot, Map<String, String> reqParams, Map<String, String> reqHeaders, int type, String suffix) {
		int rc = HttpURLConnection.HTTP_OK;

		if (Global.DEBUG) Utility.zlogD(TAG, String.format("performRequest: %s, useAnyCert: %b", reqUrlRoot, Global.bGHttpsAnyCert));

		HashMap<String, String> mapAllParams = new HashMap<>();
		if (reqParams != null && reqParams.size()>0) {
			mapAllParams.putAll(reqParams);
		}

		//add parameters
		StringBuilder combinedParams = new StringBuilder();
		for (String key : mapAllParams.keySet()) {
			String param = mapAllParams.get(key);
			combinedParams.append(param);
		}

		String paramsString = combinedParams.toString();
		if (type == GET_TYPE) {
			DefaultHttpClient httpclient = createHttpClient(type);
			execGetRequest(httpclient, reqUrlRoot, paramsString, suffix);
			// GET always reports 200 here. The real outcome reaches Core.parseResults through the
			// response handler during execute.
			rc = HttpURLConnection.HTTP_OK;
		} else if (type == HUC_POST_FILE_TYPE) {
			// Any other type code, including POST_TYPE, sends nothing and returns 200.
			rc = execPostFileRequest(reqUrlRoot, paramsString, suffix);
		}
		return rc;
	}

	/**
	 * rc starts at 500, so an exception, a null response or a missing status line all return 500.
	 * Parameters are encoded, but no suffix is added to the URL.
	 */
	private int execPostFileRequest(String reqUrl, String paramsString, String pathName) {
		DefaultHttpClient httpClient = createHttpClient(POST_TYPE);

		int rc = HTTP_RC_500;
		String reason = null;
		try {
			String sourceUrl = reqUrl + encode(paramsString);
			if (Global.DEBUG) Utility.zlogD(TAG, String.format("aPOST to %s sending byte array", sourceUrl));
			HttpPost httpPost = new HttpPost(sourceUrl);
			if (Http.CookieString != null) {
				if (Core.isPremium()) {
					httpPost.setHeader(Http.COOKIE, Http.CookieString);
				}
			}
			// The file at pathName is streamed as the body with the zip content type.
			FileEntity fe = new FileEntity(new File(pathName), MIME_APP_ZIP);
			httpPost.setEntity(fe);
			HttpResponse response = httpClient.execute(httpPost);
			if (response != null) {
				StatusLine status;
				if ((status = response.getStatusLine()) != null) {
					rc = status.getStatusCode();
					reason = status.getReasonPhrase();
				} else {
					rc = HTTP_RC_500;
				}
			}
			if (Global.DEBUG) Utility.zlogD(TAG, String.format("aPOST rc=%d reason:%s", rc, reason));
		} catch (Exception e) {
			Utility.zlogE(TAG, "Failed to aPOST crash data", e);
		}
		return rc;
	}

	/**
	 * Only the parameter string goes through encode. The suffix is appended unchanged, so a
	 * MAKRO_NOW token in the suffix is not replaced.
	 */
	private void execGetRequest(DefaultHttpClient httpclient, String reqUrlRoot, String paramsString, String suffix) {
		// append parameters to this url (remember to encode them!)
		String sourceUrl = reqUrlRoot + encode(paramsString) + suffix;

		if (Global.DEBUG) Utility.zlogD(TAG, "performRequest GET " + sourceUrl);
		HttpGet httpget = new HttpGet(sourceUrl);
		if (Http.CookieString != null) {
			if (Core.isPremium()) {
				httpget.setHeader(Http.COOKIE, Http.CookieString);
			}
		}

		try {
			execute(httpclient, httpget);
		} catch (IllegalArgumentException e) {
			Utility.zlogE(TAG, "GET " + sourceUrl, e);
		}
	}

	// Helper method to encode a string in URL format
	// If the string begins with % just return it; it is already encoded.
	private String encode(String input) {
		String output = input;
		if (output==null || (output.length()>0 && output.substring(0,1).equals("%"))) {
			;
		}
		else {
			output = URLEncoder.encode(input);
		}

		// allways update TimeStamp Now (Offset)
		output = output.replace(MAKRO_NOW, String.valueOf(System.currentTimeMillis()));

		return output;
	}

	/**
	 * On any exception, a 500 response is built with the exception message as its reason phrase
	 * and fed to respHandler. Having no entity, it takes the handler's empty-entity branch, and
	 * parseResults receives "Error - " plus that message with success false.
	 */
	private void execute(HttpClient httpclient, HttpRequestBase httptype) {
		try {
			httpclient.execute(httptype, respHandler);
			if (Global.DEBUG) Utility.zlogD(TAG,"request completed");
		} catch (Exception e) {
			if (Global.DEBUG) Utility.zlogE(TAG, "execute failed", e);
			try {
				HttpResponse resp = new BasicHttpResponse(new ProtocolVersion("HTTP_ERROR", 1, 1), 500, "ERROR");
				resp.setReasonPhrase(e.getMessage());
				respHandler.handleResponse(resp);
			} catch (Exception e1) {
				if (Global.DEBUG) Utility.zlogE(TAG, "exception", e1);
			}
		}
	}

	/**
	 * The returned handler runs on the thread that executes the request. handleTo only supplies
	 * the Message object, which is passed straight to handleMessage rather than posted to the
	 * Handler. responseId is copied into the handler so each result can be matched to its request.
	 */
	protected static ResponseHandler<String> getRespHandler(final Handler handleTo, final long responseId) {
		ResponseHandler<String> ret = new ResponseHandler<String>() {
			private long mResponseId = 0;
			{
				mResponseId = responseId;
			}
			@Override
			public final String handleResponse(HttpResponse response) {
				String result = null;
				// ReturnCode
				StatusLine status = response.getStatusLine();
				if (Global.DEBUG && status!=null) Utility.zlogD(TAG, String.format("statusCode=%d statusMsg=%s", status.getStatusCode(), status.getReasonPhrase()));

				HttpEntity entity = response.getEntity();
				Message msg = handleTo.obtainMessage();
				Bundle b = new Bundle();
				if (entity != null) {
					try {
						result = Http.inputStreamToString(entity.getContent());
						// A 350-character body keeps only its first 200 characters, counting the
						// newline added after each line.
						if (result.length() > 200) { // Limit
							result =  result.substring(0, 200);
						}
						// Any status outside 200 to 299 marks the result as failed and sets the
						// global communication error flag, but the body is still delivered.
						if (status.getStatusCode()>=200 && status.getStatusCode()<=299) {
							b.putBoolean(Http.RESPONSE_SUCCESS, true);
						}
						else {
							b.putBoolean(Http.RESPONSE_SUCCESS, false);
							Global.bGCommIoErr = true;
						}
						b.putString(Http.RESPONSE, result);
						b.putLong(Http.RESPONSE_ID, mResponseId);
						msg.setData(b);
						handleMessage(msg);
					} catch (IOException exception) {
						if (Global.DEBUG) Utility.zlogE(TAG, "exception", exception);
						b.putBoolean(Http.RESPONSE_SUCCESS, false);
						Global.bGCommIoErr = true;
						b.putString(Http.RESPONSE, "Error - " + exception.getMessage());
						b.putLong(Http.RESPONSE_ID, mResponseId);
						msg.setData(b);
						handleMessage(msg);
					}
				} else {
					if (Global.DEBUG) Utility.zlogD(TAG, "empty response entity");
					b.putBoolean(Http.RESPONSE_SUCCESS, false);
					Global.bGCommIoErr = true;
					b.putString(Http.RESPONSE, "Error - " + response.getStatusLine().getReasonPhrase());
					b.putLong(Http.RESPONSE_ID, mResponseId);
					msg.setData(b);
					handleMessage(msg);
				}
				if (result!=null && Global.DEBUG) Utility.zlogD(TAG, "result:" + result);
				return result;
			}
		};
		if (Global.DEBUG) Utility.zlogD(TAG, "responseHandler:" + ret);
		return ret;
	}

	/**
	 * Requires a Bundle holding RESPONSE. A missing RESPONSE_SUCCESS reads as false and a missing
	 * RESPONSE_ID as 0.
	 */
	protected static void handleMessage(Message msg)
	{
		if (Global.DEBUG) Utility.zlogD(TAG, "handleMessage msg:"+msg.getData().toString());
		if (msg.getData().containsKey(RESPONSE)) {
			boolean success = msg.getData().getBoolean(RESPONSE_SUCCESS);
			Core.parseResults(msg.getData().getString(RESPONSE), msg.getData().getLong(RESPONSE_ID), success);
		} else {
			Utility.zlogE(TAG, "handleMessage no RESPONSE");
		}
	}

	/**
	 * Converts the contents of an InputStream to a String.
	 */
	static String inputStreamToString(InputStream is) throws IOException {
		String line;
		StringBuilder total = new StringBuilder();
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		while ((line = rd.readLine()) != null) {
			total.append(line).append('\n');
		}
		rd.close();
		return total.toString();
	}

	/**
	 * Returns null for HUC_POST_FILE_TYPE. Timeouts are given in seconds, so iCommTimeout 30 gives
	 * 30000 ms for both connect and read. The custom https scheme and thread-safe connection
	 * manager are used only when Global.bGHttps is set; otherwise the client keeps its default
	 * schemes.
	 */
	private DefaultHttpClient createHttpClient(int type) {
        DefaultHttpClient httpclient = null;

        if (type != HUC_POST_FILE_TYPE) {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, Global.iCommTimeout * 1000);
			HttpConnectionParams.setSoTimeout(params, Global.iCommTimeout * 1000);
			// Set up scheme registry. Support Http and Https protocol
			SchemeRegistry supportedSchemes = new SchemeRegistry();
			supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			if (Global.bGHttps) {
				//  Create SSL scheme for DefaultHttpClient
				supportedSchemes.register(new Scheme("https", new SimpleSSLSocketFactory(Global.mKeyStore), 443));

				// Create an HttpClient with the SchemeRegistry and DefaultHttpParams.
				ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(params, supportedSchemes);
				httpclient = new DefaultHttpClient(connManager, params);
			} else {
				// Create a DefaultHttpClient.
				httpclient = new DefaultHttpClient(params);
			}
		}
		return httpclient;
	}

	/**
	 * Provide a (HTTP-)SSLSocket-Factory backed by its own TLS context.<br>
	 * Certificates are checked by LocalX509TrustManager, which can be set to accept e.g. self-signed-certificates.
	 */
	class SimpleSSLSocketFactory implements LayeredSocketFactory {

		/**
		 * Built on first socket creation by getContext and then reused for every socket from this
		 * factory.
		 */
		private SSLContext context;
		private KeyStore mKeyStore;

		/**
		 * Constructor for SimpleSSLSocketFactory
		 */
		SimpleSSLSocketFactory() {
			this.context = null;
			this.mKeyStore = null;
		}

		/**
		 * Constructor for SimpleSSLSocketFactory
		 */
		SimpleSSLSocketFactory(KeyStore keystore) {
			this.context = null;
			this.mKeyStore = null;
			// A null keystore is passed unchanged to LocalX509TrustManager.
			this.mKeyStore = keystore;
		}

		/**
		 * Any failure, such as a missing TLS provider or a trust manager error, is rethrown as an
		 * IOException carrying only the message.
		 */
		private SSLContext createSimpleSSLContext() throws IOException {
			try {
				SSLContext sslctx = SSLContext.getInstance("TLS");
				sslctx.init(null, new TrustManager[] {new LocalX509TrustManager(mKeyStore, mUseAnyCert)}, null);
				return sslctx;
			} catch (Exception ex) {
				throw new IOException(ex.getMessage());
			}
		}

		private SSLContext getContext() throws IOException {
			if (this.context == null)
				this.context = createSimpleSSLContext();
			return this.context;
		}

		/**
		 * Reuses the given socket, which must already be an SSLSocket, or creates one. It binds
		 * locally if asked, connects and applies the read timeout, then checks the host name. If
		 * that check fails, the socket is closed before the exception propagates.
		 */
		@Override
		public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
			SSLSocket sslsock = null;
			if (sock != null)
				sslsock = (SSLSocket) sock;
			else
				sslsock = (SSLSocket) createSocket();
			if (localAddress != null || localPort > 0) {
				// A local address with a negative port binds to any free port.
				if (localPort < 0)
					localPort = 0; // indicates "any"
				sslsock.bind(new InetSocketAddress(localAddress, localPort));
			}
			sslsock.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
			sslsock.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
			try {
				new BrowserCompatHostnameVerifier().verify(host, sslsock);
			} catch (IOException e) {
				try {
					sslsock.close();
				} catch (IOException ignored) {
				}
				throw e;
			}
			return sslsock;
		}

		@Override
		public Socket createSocket() throws IOException {
			javax.net.ssl.SSLSocketFactory sf = getContext().getSocketFactory();
			return sf.createSocket();
		}

		@Override
		public boolean isSecure(Socket sock) {
			// Every socket from this factory is reported secure, so HttpClient treats the
			// connection as HTTPS.
			return true;
		}

		/**
		 * Wraps an already connected socket, such as a proxy tunnel, in TLS and verifies the host
		 * name on the result.
		 */
		@Override
		public Socket createSocket(Socket sock, String host, int port, boolean b) throws IOException {
			Socket sock2 = getContext().getSocketFactory().createSocket(sock, host, port, b);
			if (sock2 instanceof SSLSocket) {
				new BrowserCompatHostnameVerifier().verify(host, (SSLSocket) sock2);
			}
			return sock2;
		}

		/**
		 * All instances compare equal whatever their keystore, matching hashCode, so the scheme
		 * registry treats any two of these factories as the same.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == null)
				return false;
			return obj.getClass().equals(SimpleSSLSocketFactory.class);
		}

		@Override
		public int hashCode() {
			return SimpleSSLSocketFactory.class.hashCode();
		}
	}
}
