/*
 * Resets the app's static, JVM-wide state between Robolectric tests, so that each test sees the
 * app as if in a freshly started process. startNewProcess calls reset first. It then nulls
 * singleton fields by reflection, closing any SQLiteOpenHelper they hold, and empties static
 * collections. It also gives the default EventBus and the preference subject a clean start, and
 * stops the request queue's worker last. Every access goes through field, which looks up private
 * static fields by name, so a renamed field fails here with NoSuchFieldException.
 */
package app.login;

import android.database.sqlite.SQLiteOpenHelper;

import com.dradatro.android.pushup.contentProvider.ContentProviderManager;
import com.dradatro.android.pushup.contentProvider.FitnessAppContentProvider;
import com.dradatro.android.voicefeedback.VoiceFeedbackDownloadManager;
import com.dradatro.android.voicefeedback.contentprovider.VoiceFeedbackContentProviderManager;
import com.dradatro.android.webservice.Webservice;
import com.apptimize.Apptimize;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.newrelic.agent.android.NewRelic;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Test support: each Robolectric test starts the app in a new Application, as a new process would,
 * but all tests run in one JVM, where the app's static state (singletons, the default EventBus,
 * the request queue) stays from the tests before. {@link #startNewProcess()} drops that state; the
 * Robolectric plugin {@code com.dradatro.android.FreshProcessPlugin} runs it before every test.
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    /** Drops the app's process state; runs before each test's Application is created. */
    public static void startNewProcess() throws Exception {
        // reset runs first, so the training database and the screen state are dropped by the same
        // code a test calls when it restarts the app partway through.
        reset();
        // Database helpers bound to the last test's Application and its files.
        clear(StageDatabase.class, "instance");
        // mDbHelper is a static field on the provider class; clear closes the helper before
        // nulling it, so the previous test's database is not left open.
        clear(FitnessAppContentProvider.class, "mDbHelper");
        clear(ContentProviderManager.class, "instance");
        clear(VoiceFeedbackContentProviderManager.class, "instance");
        // The shared-file provider's roots, which lie in the last test's files folder.
        ((java.util.Map<?, ?>) field(android.support.v4.content.FileProvider.class, "sCache").get(null)).clear();
        // State kept in memory only: the user's session and token, the Facebook login, a pending
        // Smart Lock sign-out, the abilities and promotions read once; and the device-account
        // store, bound to the last test's Application (whose account manager held its accounts).
        clear(UserSession.class, "instance");
        // The user token is kept in Webservice itself, so it is cleared separately from
        // UserSession.
        Webservice.setUserToken(null);
        clear(AccountManager.class, "instance");
        clear(AccountStore.class, "instance");
        AccessToken.setCurrentAccessToken(null);
        GoogleSignInHelper.signOutPending = false;
        Profile.setCurrentProfile(null);
        clear(Abilities.class, "instance");
        clear(PromotionHelper.class, "instance");
        // What the Application's start sets up: the A/B-test helper, the New Relic and Apptimize
        // stand-ins' state, and the acquisition source built from attribution events.
        clear(ApptimizeUtil.class, "instance");
        ((Collection<?>) field(Apptimize.class, "listeners").get(null)).clear();
        Apptimize.appKey = null;
        // started is private and set through reflection, while appKey and attributes are reachable
        // directly.
        field(NewRelic.class, "started").setBoolean(null, false);
        NewRelic.attributes.clear();
        field(AcquisitionSource.class, "acquisitionSource").set(null, "");
        // Tracking events queued for a resumed activity that never came.
        for (String queue : new String[] {"sessionQueue", "eventQueue", "recordQueue"}) {
            ((Collection<?>) field(ActivityEventRouter.class, queue).get(null)).clear();
        }
        // Robolectric empties the main looper when a test ends, so what the app posted there never
        // runs: the voice-pack download slot stays taken, and the default EventBus's main-thread
        // poster stays "active" for good, never again delivering an event posted off the main
        // thread. The bus also keeps the last test's screens (never destroyed) as subscribers, and
        // its sticky events.
        clear(VoiceFeedbackDownloadManager.class, "downloadManager");
        // With defaultInstance null, EventBus.getDefault() builds a new bus on its next call. The
        // old subscribers, sticky events and stuck main-thread poster all go away with the old
        // bus.
        clear(EventBus.class, "defaultInstance");
        dropPreferenceObservers();
        stopRequestQueue();
    }

    /**
     * Preference changes are published on one static subject; the last test's screens (never
     * destroyed) still observe it, and would react to this test's login with the last test's
     * context. Their subscriptions are dropped.
     */
    private static void dropPreferenceObservers() throws Exception {
        // changedKeys is static, hence the null receiver; it holds a wrapper whose actual field is
        // the RxJava PublishSubject.
        Object subject = field(PreferenceValue.class, "changedKeys").get(null);
        // The subject's subscribers reference is swapped for the shared EMPTY array. This detaches
        // every observer at once, only by setting the reference, without calling into any of them.
        Object publish = field(subject.getClass(), "actual").get(subject);
        ((java.util.concurrent.atomic.AtomicReference<Object>) field(io.reactivex.subjects.PublishSubject.class, "subscribers").get(publish))
                .set(field(io.reactivex.subjects.PublishSubject.class, "EMPTY").get(null));
    }

    /**
     * Drops the training database, the screens' session state and the home screen's voice check.
     * Every test starts with them dropped; a test calls this only to start the app once more as a
     * new process would (it leaves the rest, which the running app has set up, in place).
     */
    public static void reset() throws Exception {
        clear(TrainingDatabase.class, "instance");
        clear(AppSessionState.class, "instance");
        // hasCheckedVoice is static on MainFragment; setting it back to false makes the next home
        // screen run its voice check as it would on a first start.
        field(MainFragment.class, "hasCheckedVoice").setBoolean(null, false);
    }

    /** Drops the requests the last test left and stops the queue's worker thread. */
    private static void stopRequestQueue() throws Exception {
        // Pending requests are dropped first, so a worker woken below has nothing left from the
        // previous test to send.
        RequestQueue.pendingRequests.clear();
        Thread worker = (Thread) field(RequestQueue.class, "queueThread").get(null);
        // Only a live worker is told to stop. stopRequested is set, notifyAll under queueLock
        // wakes the worker if it waits on that lock, and join gives it up to 10000 ms to end.
        if (worker != null && worker.isAlive()) {
            RequestQueue.stopRequested = true;
            synchronized (RequestQueue.queueLock) {
                RequestQueue.queueLock.notifyAll();
            }
            worker.join(10000L);
        }
        // A worker that died on an exception never clears the flag, and no new one would start.
        if (worker == null || !worker.isAlive()) {
            // running is set back to false only when no worker is alive; if join timed out on a
            // live worker, the flag stays as it was.
            RequestQueue.running = false;
        }
    }

    /** Sets the static field to null; a database helper it held is closed. */
    private static void clear(Class<?> type, String name) throws Exception {
        // Works on static fields only, reading and writing with a null receiver. A
        // SQLiteOpenHelper value is closed first so its open database goes with the reference; any
        // other value is simply dropped.
        Field field = field(type, name);
        Object value = field.get(null);
        if (value instanceof SQLiteOpenHelper) {
            ((SQLiteOpenHelper) value).close();
        }
        field.set(null, null);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds fields declared on that exact class, private ones included, but
        // not inherited ones; setAccessible lifts the access check for the reads and writes made
        // through it.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
