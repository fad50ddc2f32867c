/*
 * Checks the push provider under PushRouter against a StandInServer whose address is set as
 * engage.base.url for the class. The server records every call as a path and a JSON payload, which
 * requests and awaitMoreThan read. Because the app sends from a queue on its own thread, the tests
 * poll instead of reading at once. Each test counts the requests already on a path before acting,
 * since the server keeps requests from earlier tests and the app's start.
 */
package com.zenvoto.mobileengage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.crm.pushmessaging.FirebaseInstanceIdRouterService;
import com.dradatro.android.crm.pushmessaging.FirebaseMessagingRouterService;
import com.dradatro.standin.StandInServer;
import com.google.gson.JsonObject;
import com.zenvoto.mobileengage.service.TrackMessageOpenService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.login.CrmConfig;
import app.login.MobileEngageEvent;
import app.login.PushRouter;
import app.login.RequestTable;

/**
 * Mobile Engage, one of the app's push providers (set up by PushRouter.initialize at app start):
 * its messages become notifications whose tap opens the app and reports the open; the push token
 * and the app's login reach its server (the stand-in) through a request queue that waits while
 * the device is offline.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileEngageTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        System.setProperty("engage.base.url", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("engage.base.url");
    }

    /** The server's requests on the path (e.g. "users/login"), in the order received. */
    private static List<JsonObject> requests(String path) {
        // Rebuilds the list from everything received so far on each call, keeping only the
        // payloads of requests whose path matches exactly.
        List<JsonObject> payloads = new ArrayList<>();
        for (JsonObject request : server.engageRequests()) {
            if (path.equals(request.get("path").getAsString())) {
                payloads.add(request.getAsJsonObject("payload"));
            }
        }
        return payloads;
    }

    /** Waits (up to 30 s: the queue sends on its own thread) until the path has more than n requests; the last one. */
    private static JsonObject awaitMoreThan(String path, int n) throws InterruptedException {
        // At most 300 rounds of 100 ms. n is the count taken before the action, so older requests
        // do not satisfy the wait.
        for (int i = 0; i < 300 && requests(path).size() <= n; i++) {
            Thread.sleep(100);
        }
        List<JsonObject> payloads = requests(path);
        assertTrue("no new request on " + path, payloads.size() > n);
        return payloads.get(payloads.size() - 1);
    }

    @Test
    public void messageIsShownAndItsTapOpensTheAppAndReportsTheOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int opens = requests("events/message_open").size();
        // u holds JSON whose sid, sid-7, later appears in the open report; title and body reach
        // the notification and the opened app.
        Intent message = new Intent().putExtra("ems_msg", "true").putExtra("u", "{\"sid\":\"sid-7\"}")
                .putExtra("title", "Keep going").putExtra("body", "Day 2 is waiting");
        Robolectric.buildService(FirebaseMessagingRouterService.class, message).create().startCommand(0, 1);

        // The stored messages are read through reflection from the private static savedMessages
        // list; the newest entry must carry the same u string.
        Field saved = Class.forName("app.login.MobileEngageMessages").getDeclaredField("savedMessages");
        saved.setAccessible(true);
        List<?> messages = (List<?>) saved.get(null);
        assertEquals("{\"sid\":\"sid-7\"}", ((Map<?, ?>) messages.get(messages.size() - 1)).get("u"));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Keep going", shadowOf(shown.get(0)).getContentTitle().toString());

        // The notification's pending intent is unwrapped to the intent it would send, which
        // targets TrackMessageOpenService rather than the app.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(TrackMessageOpenService.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildService(TrackMessageOpenService.class, tap).create().startCommand(0, 1);

        // Running that service starts StartActivity with the message body passed along, and sends
        // message_open with the sid taken from u.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Day 2 is waiting", opened.getStringExtra("body"));
        assertEquals("sid-7", awaitMoreThan("events/message_open", opens).get("sid").getAsString());
    }

    @Test
    public void refreshedPushTokenLogsTheAppInAgainWithIt() throws Exception {
        Robolectric.buildService(FirebaseInstanceIdRouterService.class).create().startCommand(0, 1);

        // The start's login went with no token; the token's login follows it in the queue.
        JsonObject login = null;
        // Up to 300 passes of 100 ms; each pass rescans all logins and keeps the last one sent
        // with a non-null push_token.
        for (int i = 0; i < 300 && login == null; i++) {
            for (JsonObject sent : requests("users/login")) {
                login = sent.get("push_token").isJsonNull() ? login : sent;
            }
            Thread.sleep(100);
        }
        assertTrue(login != null);
        // The expected values are a token starting with "local-" and the application id
        // PUSHUP-LITE.
        assertTrue(login.get("push_token").getAsString().startsWith("local-"));
        assertEquals("PUSHUP-LITE", login.get("application_id").getAsString());
    }

    @Test
    public void requestsWaitInTheQueueWhileOfflineAndAreSentWhenTheDeviceIsOnlineAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int activities = requests("events/ems_lastMobileActivity").size();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the device counts as offline for the queue.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // Started again with nothing changed since its start's login, the app reports its last
        // activity instead. (The new user's empty tracking id also goes as a named event, which the
        // server refuses.)
        Field initialized = PushRouter.class.getDeclaredField("initialized");
        // The private initialized field on PushRouter.INSTANCE is reset before initialize is
        // called again in the same process.
        initialized.setAccessible(true);
        initialized.set(PushRouter.INSTANCE, false);
        PushRouter.INSTANCE.initialize(app, new CrmConfig());
        Thread.sleep(500); // time the queue's thread would take to send
        boolean queued = false;
        // Any stored row whose url ends with the activity path counts; |= keeps the result true
        // once one matches.
        for (Object request : new RequestTable(app).getAll()) {
            queued |= ((MobileEngageEvent) request).url.endsWith("/events/ems_lastMobileActivity");
        }
        assertTrue(queued);
        // The server's count is unchanged, so the request was kept rather than sent.
        assertEquals(activities, requests("events/ems_lastMobileActivity").size());

        // A connected Wi-Fi network is installed and the connectivity broadcast is sent; idling
        // the main looper delivers it to receivers.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        awaitMoreThan("events/ems_lastMobileActivity", activities);
        // After the send, the queue table is polled for up to 10 s (100 rounds of 100 ms) until
        // every stored request has gone.
        for (int i = 0; i < 100 && !new RequestTable(app).getAll().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(new RequestTable(app).getAll().isEmpty());
    }
}
