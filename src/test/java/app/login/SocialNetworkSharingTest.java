package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradatro.android.common.sharing.SharingService;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.standin.StandInServerRule;
import com.dradatro.standin.TwitterStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 4: on the sharing screen the user connects Facebook with its switch and posts the session
 * there; a failed Facebook post shows its toast and keeps the screen open; the same for Twitter,
 * whose closed login page turns its switch back off.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialNetworkSharingTest {
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    /** The sharing screen after an uploaded training, with the server's posts arrived. */
    private static SharingActivity openSharingAfterTraining(String email) throws Exception {
        MainActivity main = SocialTestSupport.startAppOnMainScreen();
        SocialTestSupport.logIn(email, "AT");
        // The training starts 700000 ms ago and lasts 600000 ms, so it ended about 100 s before.
        // Its sets 8, 10 and 7 give 25 reps, which is the count the Twitter test expects at the
        // start of the tweet.
        AppSessionState.getInstance().session = SocialTestSupport.uploadFinishedSession(System.currentTimeMillis() - 700000L, 8, 10, 7);
        SharingActivity sharing = Robolectric.buildActivity(SharingActivity.class, SharingIntentFactory.createSharingIntent(main)).setup().get();
        // Robolectric only records services that are started, so the sharing request the screen
        // started on creation has to be run here.
        runStartedSharingServices();
        // Waits up to 200 × 50 ms = 10 s for the sticky response event, which is posted once the
        // server answers on another thread. It stops early when the event arrives and does not
        // fail on timeout; a missing event shows up in the later assertions instead.
        for (int i = 0; i < 200 && EventBus.getDefault().getStickyEvent(SharingResponseEvent.class) == null; i++) {
            Thread.sleep(50);
        }
        // Runs the main-thread work queued meanwhile, such as the screen's handling of the
        // response, before the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return sharing;
    }

    /**
     * Drains every started service intent, because getNextStartedService removes each one it
     * returns. Only SharingService intents are run, with a single start command; all other intents
     * are dropped.
     */
    private static void runStartedSharingServices() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (SharingService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(SharingService.class, started).create().startCommand(0, 1);
            }
        }
    }

    /** Turns the Twitter switch on and allows the app on Twitter's login page as the given user. */
    private static void connectTwitter(SharingActivity sharing, String screenName) {
        ((SwitchCompat) sharing.findViewById(R.id.fragment_sharing_switch_twitter)).performClick();
        // The login dialog holds its web view as the first child of its content view.
        WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The request token is taken from the login page's URL, so the callback below can name the
        // same token.
        String requestToken = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("oauth_token");
        // Calling the client's URL handler with the callback URL acts as the page redirecting
        // after the user allows the app. The screen name travels as the verifier and comes back as
        // the shown account "@" + name.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                TwitterStandIn.CALLBACK_URL + "?oauth_token=" + requestToken + "&oauth_verifier=" + screenName);
    }

    /** Turns the Facebook switch on and answers Facebook's login screen as the user Ann Lee. */
    private static void connectFacebook(SharingActivity sharing) {
        ((SwitchCompat) sharing.findViewById(R.id.fragment_sharing_switch_facebook)).performClick();
        // The switch must have started the Facebook login for a result; any other first request
        // fails here.
        ShadowActivity.IntentForResult login = shadowOf(sharing).getNextStartedActivityForResult();
        assertEquals("com.facebook.LOGIN", login.intent.getAction());
        // The answer carries an id, first and last name and an email. The first test expects the
        // account line to show first and last name joined by a space.
        shadowOf(sharing).receiveResult(login.intent, Activity.RESULT_OK, new Intent()
                .putExtra("id", "4711").putExtra("first_name", "Ann").putExtra("last_name", "Lee").putExtra("email", "ann@example.org"));
        // Lets the screen apply the login result on the main thread before the caller reads the
        // switch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses "Post" and waits for Facebook's share dialog to be opened. */
    private static ShadowActivity.IntentForResult post(SharingActivity sharing) throws InterruptedException {
        // Post starts work off the main thread, so the share screen appears only later.
        shadowOf(sharing).clickMenuItem(R.id.sharing_post);
        ShadowActivity.IntentForResult share = null;
        // Polls up to 100 × 20 ms, about 2 s, idling the main looper each round so posted
        // callbacks can start the share activity. It returns null if nothing started, and the
        // callers then fail on share.intent.
        for (int i = 0; i < 100 && share == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            share = shadowOf(sharing).getNextStartedActivityForResult();
        }
        return share;
    }

    @Test
    public void connectedFacebookGetsTheSessionsPost() throws Exception {
        // The address is this test's own, so it never collides with the other tests' users on the
        // shared server.
        SharingActivity sharing = openSharingAfterTraining("facebook@example.org");

        connectFacebook(sharing);
        assertTrue(((SwitchCompat) sharing.findViewById(R.id.fragment_sharing_switch_facebook)).isChecked());
        assertEquals("Ann Lee", ((TextView) sharing.findViewById(R.id.fragment_sharing_facebook_account_name)).getText().toString());

        ShadowActivity.IntentForResult share = post(sharing);
        assertEquals("com.facebook.SHARE", share.intent.getAction());
        // The shared link must point at the server's session page for the uploaded training.
        assertTrue(share.intent.getStringExtra("url").startsWith(server.get().getBaseUrl() + "/sportsession/"));
        // An OK result that carries a post id counts as a successful post, and the screen is
        // expected to close.
        shadowOf(sharing).receiveResult(share.intent, Activity.RESULT_OK, new Intent().putExtra("postId", "4711_1"));

        assertTrue(sharing.isFinishing());
    }

    @Test
    public void failedFacebookPostShowsItsToast() throws Exception {
        SharingActivity sharing = openSharingAfterTraining("fberror@example.org");
        connectFacebook(sharing);

        ShadowActivity.IntentForResult share = post(sharing);
        // The result code is OK here, but the error extra alone must mark the post as failed.
        shadowOf(sharing).receiveResult(share.intent, Activity.RESULT_OK, new Intent().putExtra("error", "server down"));

        // The toast text is the generic per-provider failure string filled with the Facebook
        // label, and the screen stays open so the user can retry.
        assertEquals(sharing.getString(R.string.sharing_failed_for_provider, sharing.getString(R.string.facebook)), ShadowToast.getTextOfLatestToast());
        assertFalse(sharing.isFinishing());
    }

    @Test
    public void connectedTwitterGetsTheSessionsPost() throws Exception {
        SharingActivity sharing = openSharingAfterTraining("twitter@example.org");

        connectTwitter(sharing, "ann_lee");
        assertTrue(((SwitchCompat) sharing.findViewById(R.id.fragment_sharing_switch_twitter)).isChecked());
        assertEquals("@ann_lee", ((TextView) sharing.findViewById(R.id.fragment_sharing_twitter_account_name)).getText().toString());

        shadowOf(sharing).clickMenuItem(R.id.sharing_post);
        runStartedSharingServices();
        for (int i = 0; i < 200 && TwitterStandIn.statuses("ann_lee").isEmpty(); i++) {
            Thread.sleep(50);
        }

        // Exactly one status: a second run of the service would post twice and fail here.
        assertEquals(1, TwitterStandIn.statuses("ann_lee").size());
        String tweet = TwitterStandIn.statuses("ann_lee").get(0);
        // The tweet begins with the 25 reps of the uploaded sets and then the server's Twitter
        // link; the tweet text is the assertion message on failure.
        assertTrue(tweet, tweet.startsWith("25 push-ups " + server.get().getBaseUrl() + "/socialmedia/twitter/"));
        assertTrue(sharing.isFinishing());
    }

    @Test
    public void twitterPostWithARevokedTokenShowsItsToast() throws Exception {
        SharingActivity sharing = openSharingAfterTraining("twrevoked@example.org");
        connectTwitter(sharing, "bo_revoked");
        sharing.getSharedPreferences("twitter_session", 0).edit().putString("auth_key", "access-revoked").commit();

        shadowOf(sharing).clickMenuItem(R.id.sharing_post);
        runStartedSharingServices();
        String failed = sharing.getString(R.string.sharing_failed_for_provider, sharing.getString(R.string.twitter));
        // Polls for the failure toast up to 10 s, idling the looper each round because the service
        // reports the failure to the main thread.
        for (int i = 0; i < 200 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // Nothing must have reached the revoked user's timeline.
        assertTrue(TwitterStandIn.statuses("bo_revoked").isEmpty());
    }

    @Test
    public void closedTwitterLoginTurnsItsSwitchOff() throws Exception {
        SharingActivity sharing = openSharingAfterTraining("twclosed@example.org");
        SwitchCompat twitter = sharing.findViewById(R.id.fragment_sharing_switch_twitter);

        twitter.performClick();
        // Cancelling the login dialog acts as the user closing the page without allowing the app.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(twitter.isChecked());
        // With no account connected, the account line is hidden entirely, not just left empty.
        assertEquals(TextView.GONE, sharing.findViewById(R.id.fragment_sharing_twitter_account_name).getVisibility());
    }
}
