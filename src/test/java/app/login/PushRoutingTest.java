/*
 * Checks that push signals reach the push provider by reading, in order, the messages written to
 * Robolectric's shadow log under the "Pushwoosh" tag. Token refreshes and incoming messages go
 * through the Firebase router services. Lifecycle events go through real activity controllers and
 * the main looper. Screen tags, attributes and user ids go through PushRouter.INSTANCE and
 * UserSession preferences. The log is cleared before every test, but PushRouter and UserSession
 * are process-wide singletons, so state set by one test, or by an app start in an earlier test,
 * can still be seen by later ones.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.crm.pushmessaging.FirebaseInstanceIdRouterService;
import com.dradatro.android.crm.pushmessaging.FirebaseMessagingRouterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Push token, app lifecycle events, screen tags, attributes and the user id reach the push provider
 * once the app's start has initialized CRM.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {

    @Before
    public void clearLog() {
        // Empties the shadow log so that pushwoosh() returns only what the current test caused;
        // otherwise counts such as the size of 1 below would include earlier tests' calls.
        ShadowLog.clear();
    }

    /** What the Pushwoosh stand-in was handed, in order. */
    private static List<String> pushwoosh() {
        // Log order is kept, so index 0 is the first provider call; an empty list means nothing
        // was sent.
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Pushwoosh")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void refreshedFirebaseTokenIsHandedToThePushProvider() {
        // create() followed by startCommand(0, 1) runs the service through one start with flags 0
        // and start id 1.
        Robolectric.buildService(FirebaseInstanceIdRouterService.class).create().startCommand(0, 1);

        List<String> calls = pushwoosh();
        assertEquals(1, calls.size());
        // Only the prefix is fixed, so only it is checked; the logged message is passed as the
        // assertion message so a failure shows what was actually sent.
        assertTrue(calls.get(0), calls.get(0).startsWith("onTokenRefresh local-"));
    }

    @Test
    public void appComingToForegroundAndGoingToBackgroundIsReportedToThePushProvider() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent chooserIntent = LoginScreenTest.remindMeLater(start);
        ActivityController<StageChooseActivity> chooser =
                Robolectric.buildActivity(StageChooseActivity.class, chooserIntent).setup();
        // Right after setup exactly one call exists, the foreground event, logged with "null"
        // where no payload is attached.
        assertEquals(Collections.singletonList("postEvent app_foreground null"), pushwoosh());

        chooser.pause().stop();
        // Advancing the main looper by two seconds of simulated time runs work posted with a delay
        // up to then, so a background report posted after stop has happened before index 1 is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("postEvent app_background null", pushwoosh().get(1));
    }

    @Test
    public void screensAreTaggedByNameAndEmptyNamesAreDropped() {
        // The empty name must produce nothing, so the single-element expectation below proves it
        // was dropped.
        PushRouter.trackScreen(PushRouter.INSTANCE, "");
        PushRouter.trackScreen(PushRouter.INSTANCE, "statistics");

        // The name is sent as JSON under "screen_name" inside a PW_ScreenOpen event.
        assertEquals(Collections.singletonList("postEvent PW_ScreenOpen {\"screen_name\":\"statistics\"}"), pushwoosh());
    }

    @Test
    public void attributesAreStoredAsTagsAndEmptyAttributesAreDropped() {
        // The empty map sends nothing; only the second call yields sendTags, with the map written
        // as JSON.
        PushRouter.INSTANCE.sendAttributes(new Attributes(Collections.<String, Object>emptyMap()));
        PushRouter.INSTANCE.sendAttributes(new Attributes(Collections.<String, Object>singletonMap("gender", "female")));

        assertEquals(Collections.singletonList("sendTags {\"gender\":\"female\"}"), pushwoosh());
    }

    @Test
    public void afterLoginTheTrackingUserIdIsHandedToThePushProvider() {
        // Starts the app so CRM is initialized, then clears the log so only messages caused by the
        // login below are counted.
        Robolectric.buildActivity(StartActivity.class).setup();
        ShadowLog.clear();

        // uidt is stored before loggedIn flips, so the id is already in place when the login
        // change is observed.
        UserSession.get().uidt.set("uidt-7");
        UserSession.get().loggedIn.set(true);

        // Earlier tests' app starts in this JVM still observe the static preference changes, so
        // the one id may arrive more than once.
        assertEquals(Collections.singleton("postEvent uidt-7 null"), new HashSet<>(pushwoosh()));
    }

    @Test
    public void initializingCrmHandsTheTrackingUserIdToTheProvider() throws Exception {
        // Reflection clears PushRouter's private initialized flag on the shared INSTANCE, which
        // app starts in earlier tests in this JVM may have set.
        Field initialized = PushRouter.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(PushRouter.INSTANCE, false);
        UserSession.get().uidt.set("uidt-42");
        // Cleared after setting uidt, so any message the preference change itself causes is not
        // counted and only initialize's output remains.
        ShadowLog.clear();

        PushRouter.INSTANCE.initialize(RuntimeEnvironment.getApplication(), new CrmConfig());

        assertEquals(Collections.singletonList("postEvent uidt-42 null"), pushwoosh());
    }

    @Test
    public void pushwooshMessagesAreLeftToPushwooshAndUnknownMessagesAreLogged() {
        // The "pw_msg" extra marks the message as the provider's own; it produces exactly one
        // FCMRouterService log entry.
        Intent pushwooshMessage = new Intent().putExtra("pw_msg", "1").putExtra("title", "Hi");
        Robolectric.buildService(FirebaseMessagingRouterService.class, pushwooshMessage).create().startCommand(0, 1);
        assertTrue(ShadowLog.getLogsForTag("FCMRouterService").size() == 1);

        Intent otherMessage = new Intent().putExtra("title", "Hi");
        // Start id 2 runs a second command. The FCMRouterService count goes from 1 to 3, so a
        // message without "pw_msg" writes two entries, the second being the unknown-message line.
        Robolectric.buildService(FirebaseMessagingRouterService.class, otherMessage).create().startCommand(0, 2);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FCMRouterService");
        assertEquals(3, logs.size());
        assertEquals("Received unknown message!", logs.get(2).msg);
    }
}
