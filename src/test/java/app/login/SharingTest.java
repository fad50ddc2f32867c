/*
 * Robolectric tests of the sharing screen that opens after a training. installShareApp registers
 * fake ACTION_SEND text/plain handlers with the shadow package manager, and these become the
 * entries of the screen's app grid. openSharing builds the screen from the stored session.
 * runSharingService runs any queued SharingService starts by hand and waits for a sticky EventBus
 * answer. After a pick, tests check the next started activity, the per-app usage counter in the
 * default shared preferences, the latest toast and the loading container. The onboarding test
 * opens the screen three times and looks for a BubbleView among the decor view's children.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.common.sharing.SharingService;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.standin.StandInServerRule;

import org.greenrobot.eventbus.EventBus;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 3: after a session the sharing screen opens; a pick in its app grid (ranked by use) hands the
 * server's post text to that app (a logged-out user's a plain text of the session); offline a pick
 * only shows the toast; the onboarding bubble shows
 * on the second visit with both switches off.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
    /**
     * One server rule for the whole class, set up once before its tests; its base URL must appear
     * in the logged-in post text (see the first test).
     */
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    /**
     * Each call adds one more resolver entry for the same intent, so two calls give the grid two
     * apps, as appsAreRankedByUse relies on.
     */
    private static void installShareApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        // ResolveInfo.loadLabel returns nonLocalizedLabel when it is set, so this is the text the
        // grid's label view is expected to show.
        info.nonLocalizedLabel = label;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, info);
    }

    /** Opens the sharing screen the way the end of a training builds it (a finished session stored). */
    private static SharingActivity openSharing(Context context) {
        // A session is stored only when the current one has no type; tests that set their own
        // session first keep it. The end time is 700000 ms, about 11.7 minutes, before now.
        if (AppSessionState.getInstance().session.getType() == null) {
            AppSessionState.getInstance().session = SocialTestSupport.storeFinishedSession(System.currentTimeMillis() - 700000L, 8, 10);
        }
        Intent intent = SharingIntentFactory.createSharingIntent(context);
        // setup() drives the activity through create, start and resume, so the grid is filled
        // before the helper returns.
        return Robolectric.buildActivity(SharingActivity.class, intent).setup().get();
    }

    /** Runs the sharing service's pending starts and waits for its sticky answer. */
    private static void runSharingService() throws InterruptedException {
        // Clears an earlier answer so the wait below cannot be met by a previous run's event.
        EventBus.getDefault().removeStickyEvent(SharingResponseEvent.class);
        Intent started;
        // getNextStartedService pops each queued start; starts for other services are dropped, and
        // only SharingService is created and given a command (flags 0, start id 1).
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (SharingService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(SharingService.class, started).create().startCommand(0, 1);
            }
        }
        // Waits at most 200 × 50 ms = 10 s and stops as soon as either a response or an
        // ExceptionHolder is posted sticky; on timeout it falls through and the test's assertions
        // fail instead.
        for (int i = 0; i < 200 && EventBus.getDefault().getStickyEvent(SharingResponseEvent.class) == null
                && EventBus.getDefault().getStickyEvent(ExceptionHolder.class) == null; i++) {
            Thread.sleep(50);
        }
        // Runs main-thread work posted by the service's answer before the caller asserts on the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewGroup grid(SharingActivity activity) {
        return activity.findViewById(R.id.fragment_sharing_apps_container);
    }

    @Test
    public void pickedAppGetsTheServersPostAfterATraining() throws Exception {
        MainActivity main = SocialTestSupport.startAppOnMainScreen();
        SocialTestSupport.logIn("share@example.org", "AT");
        installShareApp("com.whatsapp", "WhatsApp");
        Session session = SocialTestSupport.uploadFinishedSession(System.currentTimeMillis() - 700000L, 8, 10, 7);
        AppSessionState.getInstance().session = session;

        // The service is drained after opening and again after the click, because each step may
        // start it.
        SharingActivity sharing = openSharing(main);
        runSharingService();
        ViewGroup grid = grid(sharing);
        // One registered handler gives exactly one grid child.
        assertEquals(1, grid.getChildCount());
        assertEquals("WhatsApp", ((TextView) grid.getChildAt(0).findViewById(R.id.list_item_share_app_label)).getText().toString());

        grid.getChildAt(0).performClick();
        runSharingService();

        // The share intent is started from the sharing activity and is aimed at the picked app's
        // package.
        Intent sent = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("25 push-ups"));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(server.get().getBaseUrl() + "/socialmedia/gplus/"));
        // A single pick, starting from an empty counter, leaves the stored usage at 10.
        assertEquals(10, PreferenceManager.getDefaultSharedPreferences(main).getInt("ShareAppUsage.com.whatsapp", 0));
    }

    @Test
    public void loggedOutPickGetsAPlainTextOfTheSession() throws Exception {
        MainActivity main = SocialTestSupport.startAppOnMainScreen();
        installShareApp("com.whatsapp", "WhatsApp");
        AppSessionState.getInstance().session = SocialTestSupport.storeFinishedSession(System.currentTimeMillis() - 700000L, 8, 10, 7);
        SharingActivity sharing = openSharing(main);
        runSharingService();

        grid(sharing).getChildAt(0).performClick();
        runSharingService();

        Intent sent = shadowOf(sharing).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("25 push-ups", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The loading overlay must be hidden again once the share intent has gone out.
        assertEquals(View.INVISIBLE, sharing.findViewById(R.id.fragment_sharing_loading_container).getVisibility());
    }

    @Test
    public void appsAreRankedByUse() throws Exception {
        MainActivity main = SocialTestSupport.startAppOnMainScreen();
        installShareApp("com.example.mail", "Mail");
        installShareApp("com.example.chat", "Chat");
        // Chat is given 20 uses and Mail none, so Chat must come first even though it was
        // registered second.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("ShareAppUsage.com.example.chat", 20).commit();

        // No service run is needed: the grid order comes from the stored counters when the screen
        // opens.
        ViewGroup grid = grid(openSharing(main));

        assertEquals("Chat", ((TextView) grid.getChildAt(0).findViewById(R.id.list_item_share_app_label)).getText().toString());
        assertEquals("Mail", ((TextView) grid.getChildAt(1).findViewById(R.id.list_item_share_app_label)).getText().toString());
    }

    @Test
    public void offlinePickOnlyShowsTheToast() throws Exception {
        MainActivity main = SocialTestSupport.startAppOnMainScreen();
        installShareApp("com.whatsapp", "WhatsApp");
        SharingActivity sharing = openSharing(main);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection. It is set after opening,
        // so the screen itself opens online and only the pick sees the outage.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        grid(sharing).getChildAt(0).performClick();

        assertEquals(main.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, sharing.findViewById(R.id.fragment_sharing_loading_container).getVisibility());
        // The counter stays at 0, so an offline pick is not counted as a use.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(main).getInt("ShareAppUsage.com.whatsapp", 0));
    }

    @Test
    public void onboardingBubbleShowsOnTheSecondVisitOnly() throws Exception {
        MainActivity main = SocialTestSupport.startAppOnMainScreen();

        SharingActivity first = openSharing(main);
        // The bubble is added by posted work, so the looper is idled before checking each visit.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(bubbleOf(first));

        SharingActivity second = openSharing(main);
        shadowOf(Looper.getMainLooper()).idle();
        BubbleView bubble = bubbleOf(second);
        assertNotNull(bubble);
        assertEquals(main.getString(R.string.share_your_sucesss),
                ((TextView) bubble.findViewById(R.id.view_bubble_title)).getText().toString());
        // The annotation's width leaves the bullseye at its own size.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, bubble.bullseyeView.getLayoutParams().width);
        // A second touch during the hide animation dismisses nothing more.
        int[] dismissals = {0};
        // Sets the bubble up again with a callback that counts dismissals, so the two touches
        // below can be counted.
        bubble.setup(R.string.share_your_sucesss, R.string.show_friends, () -> dismissals[0]++);
        bubble.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        bubble.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(1, dismissals[0]);

        // Lets the hide finish; a third visit must then show no bubble.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(bubbleOf(openSharing(main)));
    }

    private static BubbleView bubbleOf(SharingActivity activity) {
        // Only direct children of the decor view are searched; the first BubbleView found is
        // returned, and null when there is none.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof BubbleView) {
                return (BubbleView) decor.getChildAt(i);
            }
        }
        return null;
    }
}
