/*
 * Tests RequestQueue and Webservice behaviour against two addresses. One is a running server for
 * requests that should succeed or return 404. The other is the app's base URL in "net.base.url",
 * which points at a loopback port with nothing listening. Recorder captures each callback's status
 * and body into a shared ordered log, and a latch lets a test wait for one outcome. The offline
 * test makes the device have no active network and expects the failure to arrive during enqueue
 * itself.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dradatro.android.webservice.CallResult;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The request queue's rules: no server gives the offline status, chained requests follow only a
 * success, a failure is reported once (no retry) with the server's status and body, and an offline
 * device fails at once. The app's address points at a port where no server runs.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {
    /**
     * Requests built by request() go here, not to the address in "net.base.url".
     */
    private static StandInServer server;

    @BeforeClass
    public static void pointAppAtMissingServer() throws Exception {
        server = StandInServer.start();
        // Port 0 lets the system pick a free port; the socket closes at the end of the try, so
        // nothing listens there afterwards.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("net.base.url", "http://127.0.0.1:" + free.getLocalPort());
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so later test classes in the same JVM do not use the dead address.
        System.clearProperty("net.base.url");
    }

    @Test
    public void noServerRunningGivesOfflineStatus() throws Exception {
        CallResult call = new CallResult();
        Webservice.fetchServerInfo(call);
        assertFalse(call.await().success);
        // -500 is the offline status here, the same value the offline-device test expects.
        assertEquals(-500, call.status);
    }

    /** Records the callbacks of one request in the order they arrive. */
    private static final class Recorder implements ResponseCallback {
        /**
         * A Vector is passed in because callbacks may arrive on other threads and append to the
         * same list.
         */
        final List<String> log;
        final String name;
        /**
         * Released by whichever callback arrives first, so await() returns after a single outcome.
         */
        final CountDownLatch done = new CountDownLatch(1);
        int status;
        String body;

        Recorder(List<String> log, String name) {
            this.log = log;
            this.name = name;
        }

        @Override
        public void onSuccess(int status, String body, Hashtable<String, String> headers) {
            // The body is kept only on failure, which is the only case whose body is checked.
            this.status = status;
            log.add(name + " ok");
            done.countDown();
        }

        @Override
        public void onFailure(int status, Exception exception, String body, Hashtable<String, String> headers) {
            this.status = status;
            this.body = body;
            log.add(name + " failed");
            done.countDown();
        }

        void await() throws InterruptedException {
            // Fails the test instead of hanging if no callback arrives within 20 seconds.
            assertTrue(done.await(20, TimeUnit.SECONDS));
        }
    }

    private static NetworkRequest request(String path, ResponseCallback callback) {
        // Every request is a POST with no headers and an empty body, sent to the running server.
        return new NetworkRequest(server.getBaseUrl() + path, "POST", new Hashtable<String, String>(), "", callback);
    }

    @Test
    public void chainedRequestRunsOnlyAfterSuccessAndFailuresAreNotRetried() throws Exception {
        List<String> log = new Vector<>();
        Recorder first = new Recorder(log, "first");
        Recorder chained = new Recorder(log, "chained");
        NetworkRequest head = request("/app/server_info", first);
        // The chained request hangs off head rather than being enqueued itself; it is sent only
        // after head succeeds.
        head.nextRequest = request("/app/server_info", chained);
        RequestQueue.enqueue(head);
        // Waiting on the chained request covers both, since it can only follow the first one.
        chained.await();

        Recorder failing = new Recorder(log, "failing");
        Recorder notSent = new Recorder(log, "notSent");
        Recorder later = new Recorder(log, "later");
        NetworkRequest broken = request("/no/such/path", failing);
        // Never awaited; because broken fails, its absence from the log shows a failed head drops
        // its chain.
        broken.nextRequest = request("/app/server_info", notSent);
        RequestQueue.enqueue(broken);
        // Enqueued after the failing head; "later ok" shows the queue moves on, and a single
        // "failing failed" shows there was no retry.
        RequestQueue.enqueue(request("/app/server_info", later));
        later.await();

        assertEquals(Arrays.asList("first ok", "chained ok", "failing failed", "later ok"), new ArrayList<>(log));
        assertEquals(404, failing.status);
        // The server's error body reaches onFailure along with its 404 status.
        assertTrue(failing.body.contains("not_found"));
    }

    @Test
    public void offlineDeviceFailsAtOnceWithoutQueueing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the device counts as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        List<String> log = new ArrayList<>();
        Recorder offline = new Recorder(log, "offline");
        // There is no await: the checks below pass only if the callback ran within enqueue itself.
        RequestQueue.enqueue(request("/app/server_info", offline));
        assertEquals(-500, offline.status);
        // On an offline failure the body is the empty string, not null.
        assertEquals("", offline.body);
    }
}
