/*
 * Robolectric tests of the app's tracking. Screen-view events posted on the global EventBus must
 * reach the AnalyticsTracker held in AnalyticsHolder, but only through a screen that is resumed.
 * ServiceRegistry.sharingService.appInForeground must follow activity start and stop with a delay,
 * and the app's start must have started New Relic. installTracker puts a RecordingTracker into the
 * static holder; it records keys into this test's list, and resetTracker clears the holder after
 * every test. Keys pair the receiving activity's class and identity with the view name, so
 * deliveries to screens left from earlier tests are not mistaken for this test's screen.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dradatro.android.appstart.StartActivity;
import com.newrelic.agent.android.NewRelic;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen views reach the app's tracker through the lifecycle listeners, the app's foreground
 * state follows its activities, and the app's start starts New Relic.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /**
     * Screen views the tracker received, as "activity class@identity:screen name" (routers of
     * earlier tests stay registered on the process-wide EventBus with their own activities).
     */
    private final List<String> screenViews = new ArrayList<>();

    @After
    public void resetTracker() {
        // The holder is static and outlives the test; clearing it stops this instance's recorder
        // from capturing views in later tests.
        AnalyticsHolder.instance = null;
    }

    private void installTracker() {
        AnalyticsHolder.instance = new AnalyticsHolder();
        // Only trackScreenView records anything; every other callback of the interface is ignored.
        AnalyticsHolder.instance.tracker = new RecordingTracker();
    }

    private final class RecordingTracker implements AnalyticsTracker {
        @Override public void trackCounter(Context ctx, int count) { }
        @Override public void trackSessionStart(Context ctx) { }
        @Override public void trackScreenView(Context ctx, String screenView) {
            // ctx is the screen the view was delivered through, so the key ties each view to one
            // activity instance.
            screenViews.add(key(ctx, screenView));
        }
        @Override public void setTrackingLevel(int level) { }
        @Override public void trackSportSession(SportSessionEvent trackingData) { }
        @Override public void trackEvent(Context context, String category, String eventName, String eventLabel, Long eventValue) { }
        @Override public void trackEventWithValue(Context context, int category, String eventName) { }
        @Override public void trackLogin(Context context, int loginType, String extra) { }
    }

    /**
     * Gives the intent the launcher starts for a new user who puts off logging in: the stage
     * chooser's intent.
     */
    private static Intent launcherTarget() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        return LoginScreenTest.remindMeLater(start);
    }

    @Test
    public void screenViewPostedOnTheOpenScreenReachesTheTracker() {
        installTracker();
        Intent chooserIntent = launcherTarget();
        StageChooseActivity chooser = Robolectric.buildActivity(StageChooseActivity.class, chooserIntent).setup().get();

        // The chooser is resumed after setup, so the event should be delivered at once.
        EventBus.getDefault().post(new AnalyticsEvent("terms_of_service"));

        // The recorded list is the failure message, so a mismatch shows what did arrive.
        assertTrue(screenViews.toString(), screenViews.contains(key(chooser, "terms_of_service")));
    }

    @Test
    public void screenViewPostedWhileNoScreenIsResumedWaitsForTheNextResume() {
        installTracker();
        Intent chooserIntent = launcherTarget();
        ActivityController<StageChooseActivity> chooser =
                Robolectric.buildActivity(StageChooseActivity.class, chooserIntent).setup();
        // After pause no screen is resumed, so a posted view has nowhere to go yet.
        chooser.pause();

        EventBus.getDefault().post(new AnalyticsEvent("marketing_consent"));
        assertFalse(screenViews.contains(key(chooser.get(), "marketing_consent")));

        chooser.resume();
        // Exactly one: the held view is delivered once on resume, not once per attempt.
        assertEquals(1, countOf(key(chooser.get(), "marketing_consent")));
    }

    @Test
    public void appIsInForegroundWhileAScreenIsStartedAndInBackgroundOneSecondAfterTheLastStops() {
        Intent chooserIntent = launcherTarget();
        ActivityController<StageChooseActivity> chooser =
                Robolectric.buildActivity(StageChooseActivity.class, chooserIntent).setup();
        // After setup the chooser is started, which marks the app as in the foreground.
        assertTrue(ServiceRegistry.sharingService.appInForeground.get());

        chooser.pause().stop();
        // Half a second after the last stop the app still counts as in the foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(ServiceRegistry.sharingService.appInForeground.get());
        // At 1100 ms in all, past one second after the stop, the flag has turned to background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(ServiceRegistry.sharingService.appInForeground.get());

        chooser.start();
        // Starting a screen sets the flag back at once, without running the looper.
        assertTrue(ServiceRegistry.sharingService.appInForeground.get());
    }

    @Test
    public void theAppStartStartsNewRelicWithTheAppsAttributes() {
        // No activity is built here: what is checked is the start the application ran before the
        // test.
        assertTrue(NewRelic.isStarted());
        assertEquals("com.dradatro.android.situp.lite", NewRelic.attributes.get("rt_application_app_key"));
        assertEquals("pushups", NewRelic.attributes.get("rt_application_app_branch"));
    }

    private static String key(Context screen, String view) {
        // The identity hash keeps two instances of the same activity class apart, for example
        // "StageChooseActivity@12345:terms_of_service" against
        // "StageChooseActivity@678:terms_of_service".
        return screen.getClass().getSimpleName() + "@" + System.identityHashCode(screen) + ":" + view;
    }

    /**
     * Counts exact matches only, so a view delivered twice to the same screen shows up as 2.
     */
    private int countOf(String view) {
        int n = 0;
        for (String s : screenViews) {
            if (s.equals(view)) {
                n++;
            }
        }
        return n;
    }
}
