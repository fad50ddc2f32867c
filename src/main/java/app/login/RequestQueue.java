/*
 * Sends NetworkRequests one at a time on a single background worker, after init has supplied an
 * application context and the connectivity service. enqueue turns requests away at once while
 * offline; otherwise it appends them to the shared pendingRequests vector and then either starts a
 * QueueWorker or wakes the running one through queueLock. The worker takes the oldest entry and
 * calls execute, which adds shared and bearer headers, wraps the caller's callback and hands the
 * request to the matching HttpClient call. The static running, stopRequested and idleListener
 * fields are shared with the worker, which reads and writes them.
 */
package app.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dradatro.android.webservice.Webservice;

import java.util.Hashtable;
import java.util.Vector;

public final class RequestQueue {
    private static Thread queueThread;
    private static ConnectivityManager connectivityManager;
    static Context appContext;
    static QueueIdleListener idleListener;
    /**
     * The worker waits on this monitor while the queue is empty, and enqueue notifies it after
     * adding a request.
     */
    static Object queueLock = new Object();
    /**
     * First in, first out: enqueue appends, and the worker takes firstElement and then removes it.
     */
    static Vector<NetworkRequest> pendingRequests = new Vector<>();
    /**
     * The worker sets this true when its run starts and false when it ends; enqueue starts a new
     * worker only while it is false.
     */
    static boolean running = false;
    static boolean stopRequested = false;

    public interface QueueIdleListener {
        void onQueueIdle();
    }

    /**
     * Sends one request right away without going through pendingRequests; the worker calls it, and
     * it is called again from a success callback for chained requests.
     */
    static void execute(NetworkRequest networkRequest) {
        final NetworkRequest request = networkRequest;
        // HttpClient reports to internalCallback, which logs failures and passes both outcomes on
        // to the caller's callback when one is set.
        request.internalCallback = new ResponseCallback() {
            @Override
            public final void onFailure(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders) {
                StringBuilder sb = new StringBuilder();
                sb.append(request.url);
                sb.append(" failed with status ");
                sb.append(statusCode);
                sb.append(" response ");
                sb.append(response);
                Logger.forTag("WebService_lib").error(exception, sb.toString());
                if (request.callback != null) {
                    request.callback.onFailure(statusCode, exception, response, responseHeaders);
                }
            }

            @Override
            public final void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
                if (request.callback != null) {
                    request.callback.onSuccess(statusCode, response, responseHeaders);
                }
                // A chained nextRequest is sent only after success, straight through execute
                // rather than back into pendingRequests, so a failure ends the chain.
                if (request.nextRequest != null) {
                    execute(request.nextRequest);
                }
            }
        };
        // Shared headers from Webservice overwrite any of the request's own headers that have the
        // same key.
        request.headers.putAll(Webservice.buildHeaders());
        // Authorization is added only when a token exists and the request did not set one itself;
        // a token abc gives the value Bearer abc.
        if (Webservice.getUserToken() != null && !request.headers.containsKey("Authorization")) {
            Hashtable<String, String> hashtable = request.headers;
            StringBuilder sb = new StringBuilder();
            sb.append("Bearer ");
            sb.append(Webservice.getUserToken());
            hashtable.put("Authorization", sb.toString());
        }
        // Multipart is checked first, so its POST method string is never looked at. Other methods
        // must match exactly, in upper case, and any other method sends nothing and fires no
        // callback.
        if (request instanceof MultipartRequest) {
            MultipartRequest multipartRequest = (MultipartRequest) request;
            HttpClient.postMultipart(appContext, multipartRequest.url, multipartRequest.uri, multipartRequest.fileName, multipartRequest.contentType, multipartRequest.headers, multipartRequest.params, multipartRequest.internalCallback);
        } else if (request.method.equals("POST")) {
            HttpClient.post2(request.url, request.headers, request.body, request.internalCallback);
        } else if (request.method.equals("GET")) {
            HttpClient.get2(request.url, request.headers, request.internalCallback);
        } else if (request.method.equals("DELETE")) {
            HttpClient.delete2(request.url, request.headers, request.internalCallback);
        } else if (request.method.equals("PUT")) {
            HttpClient.put2(request.url, request.headers, request.body, request.internalCallback);
        }
    }

    public static void init(Context context) {
        // A null context leaves both fields unchanged; while connectivityManager is null, enqueue
        // treats the device as online.
        if (context != null) {
            appContext = context.getApplicationContext();
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        }
    }

    public static void enqueue(NetworkRequest networkRequest) {
        // A null request is ignored.
        if (networkRequest != null) {
            boolean online;
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                online = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
            } else {
                online = true;
            }
            if (!online) {
                if (networkRequest.callback != null) {
                    // Offline requests never reach the queue. The caller's callback gets status
                    // -500, a no connection exception, an empty body and empty headers, on the
                    // calling thread.
                    networkRequest.callback.onFailure(-500, new Exception("no connection"), "", new Hashtable<>());
                }
                return;
            }
            pendingRequests.add(networkRequest);
            // A new worker starts only when none is marked running; otherwise the running worker
            // is woken under the lock to pick up the new entry.
            if (!running) {
                queueThread = new QueueWorker();
                queueThread.start();
                return;
            }
            synchronized (queueLock) {
                queueLock.notify();
            }
        }
    }
}
