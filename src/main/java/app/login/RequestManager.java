package app.login;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.dradatro.android.common.util.NetworkUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.functions.Consumer;

/**
 * Mobile Engage's request queue: each request is kept in RequestTable until the server has answered
 * it, and the queue is sent in order on a worker thread while the device is online, again whenever
 * connectivity returns (ConnectivityReceiver → ConnectivityMonitor). A request the server answers
 * (2xx, or 4xx: it will never take it) leaves the queue; a failed connection or a 5xx stops the
 * sending and keeps it and the ones after it.
 */
public final class RequestManager {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final Context context;
    private final RequestTable table;

    public RequestManager(Context context) {
        this.context = context.getApplicationContext();
        table = new RequestTable(this.context);
        ConnectivityMonitor monitor = new ConnectivityMonitor();
        ConnectivityReceiver receiver = new ConnectivityReceiver();
        receiver.monitor = monitor;
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        ConnectivityMonitor.getConnectivitySubject(monitor).hide().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean online) {
                if (online) {
                    flush();
                }
            }
        });
    }

    public void submit(MobileEngageEvent event) {
        table.add(event);
        flush();
    }

    private void flush() {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                sendQueued();
            }
        });
    }

    private void sendQueued() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        for (Object item : table.getAll()) {
            MobileEngageEvent request = (MobileEngageEvent) item;
            int status;
            try {
                status = send(request);
            } catch (IOException e) {
                Diagnostics.log(LogCategory2.MOBILE_ENGAGE, "Request %s failed: %s", request.requestId, e);
                return;
            }
            Diagnostics.log(LogCategory2.MOBILE_ENGAGE, "Request %s: %d", request.requestId, status);
            if (status >= 500) {
                return;
            }
            table.remove("request_id", request.requestId);
        }
    }

    /**
     * Sends to the server of the setting "engage.base.url" (a system property, so a run can point
     * Mobile Engage at a server on this machine) or else of R.string.engage_base_url, on the
     * request's path.
     */
    private int send(MobileEngageEvent request) throws IOException {
        String server = System.getProperty("engage.base.url", context.getString(R.string.engage_base_url));
        HttpURLConnection connection = (HttpURLConnection) new URL(server + new URL(request.url).getFile()).openConnection();
        try {
            connection.setRequestMethod(request.method.name());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json");
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new JSONObject(request.payload).toString().getBytes(StandardCharsets.UTF_8));
            }
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
