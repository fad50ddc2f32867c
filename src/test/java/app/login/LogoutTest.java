package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.webservice.CallResult;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.standin.StandInServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;

import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;

/**
 * Logging out after an e-mail login: the server ends the login, the session and abilities are
 * cleared, and the app starts again at StartActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    /** Status of a "me" call made with the given token (200 when the server accepts it). */
    private static int meStatus(String token) throws Exception {
        Webservice.setUserToken(token);
        CallResult call = new CallResult();
        Webservice.fetchMe(CallResult.json(new MeRequest(), MeResponse.class), call);
        call.await();
        Webservice.setUserToken(null);
        return call.status;
    }

    @Test
    public void logOutEndsTheLoginAndRestartsTheApp() throws Exception {
        SocialTestSupport.register("lou@example.org", "secret1", null);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final LoginFragment form = LoginFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        form.binding.emailField.setText("lou@example.org");
        form.binding.passwordField.setText("secret1");
        form.binding.submitButton.performClick();
        final Activity host = activity;
        SocialTestSupport.waitFor(host::isFinishing);
        final UserSession session = UserSession.getInstance();
        assertTrue(session.isLoggedIn());
        String token = Webservice.getUserToken();
        assertEquals(200, meStatus(token));
        Webservice.setUserToken(token);
        Abilities.getInstance().addAbilities(new HashMap<>(Collections.singletonMap("noAds", true)));

        assertTrue(new SessionSyncer().logout(activity));
        ActivityUtil.restartApp(activity, false);

        assertFalse(session.isLoggedIn());
        assertEquals(0L, session.userId.get().longValue());
        assertEquals("", session.email.get());
        assertNull(Webservice.getUserToken());
        assertTrue(Abilities.getInstance().abilities.isEmpty());
        assertEquals(401, meStatus(token));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
    }
}
