/*
 * Covers logging out from the settings screen and the login and sign-up events reported to the
 * push provider, against a server that the class rule starts for the whole class. meStatus checks
 * whether a token is still accepted by calling the me endpoint with it. pushEvents collects the
 * provider's postEvent lines from Robolectric's log, so the event tests clear the log just before
 * they submit and see only that action's events. The tests drive the screens themselves: a
 * settings preference click, the login form's fields and submit button, and sign-up through the
 * terms screen into the registration form.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.activities.SettingsActivity;
import com.dradatro.android.webservice.CallResult;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.standin.StandInServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;

/**
 * Log out from the settings entry (the server ends the login, session and abilities are cleared,
 * the app restarts), and the login and sign-up reported to the push provider as
 * CRM events, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRestTest {
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    /** Status of a "me" call made with the given token (401 once the server ended that login). */
    private static int meStatus(String token) throws Exception {
        // The token is set globally on Webservice before the call and reset to null after it, so
        // the check does not leave the old token in place.
        Webservice.setUserToken(token);
        CallResult call = new CallResult();
        Webservice.fetchMe(CallResult.json(new MeRequest(), MeResponse.class), call);
        // Blocks until the call completes; status is read only after this.
        call.await();
        Webservice.setUserToken(null);
        return call.status;
    }

    /** The events the Pushwoosh stand-in was handed. */
    private static List<String> pushEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Pushwoosh")) {
            // Only messages starting with "postEvent " are kept, each as a whole line with the
            // event name and its argument, for example "postEvent login null".
            if (item.msg.startsWith("postEvent ")) {
                events.add(item.msg);
            }
        }
        return events;
    }

    @Test
    public void logOutFromSettingsEndsTheSessionAndRestartsTheApp() throws Exception {
        MainActivity main = SettingsScreenTest.startAppToMainScreen();
        SocialTestSupport.logIn("sam@example.org", null);
        // The token is saved before logout so the server can be asked afterwards whether it still
        // accepts it.
        String token = Webservice.getUserToken();
        // A noAds ability is granted so the test can check that logout empties the abilities.
        Abilities.getInstance().addAbilities(new HashMap<>(Collections.singletonMap("noAds", true)));
        SettingsActivity settings = SettingsScreenTest.openSettings(main);
        String key = settings.getString(R.string.pref_key_login);
        assertEquals("Log out", SettingsScreenTest.find(settings, key).getTitle().toString());

        SettingsScreenTest.click(settings, key);

        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(Webservice.getUserToken());
        assertTrue(Abilities.getInstance().abilities.isEmpty());
        // A 401 for the saved token shows that the server ended the login, and not only that the
        // app dropped its copy.
        assertEquals(401, meStatus(token));
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK on the restart intent makes the start screen replace the whole
        // task instead of opening on top of settings.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // After logout the same preference offers login again.
        assertEquals("Log in", SettingsScreenTest.find(settings, key).getTitle().toString());
    }

    @Test
    public void emailLoginIsReportedToThePushProvider() throws Exception {
        SocialTestSupport.register("ida@example.org", "secret1", null);
        LoginActivity login = LoginScreenTest.openLoginFromDrawer();
        login.binding.loginButtons.loginButton.performClick();
        // The login button reveals the form with an animation; two seconds of looper time let it
        // finish so that the form fragment and its binding exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LoginFragment form = login.loginFragment;
        // The log is cleared here so pushEvents sees only the events from the submit below, not
        // those from registration or earlier screens.
        ShadowLog.clear();

        form.binding.emailField.setText("ida@example.org");
        form.binding.passwordField.setText("secret1");
        form.binding.submitButton.performClick();
        // Login runs off the main thread; waitFor polls until the login screen is finishing, and
        // the assertions run only after that.
        SocialTestSupport.waitFor(login::isFinishing);

        assertTrue(UserSession.getInstance().isLoggedIn());
        assertTrue(pushEvents().toString(), pushEvents().contains("postEvent login null"));
        // Logging in to an existing account must not also be reported as a registration.
        assertFalse(pushEvents().contains("postEvent register null"));
    }

    @Test
    public void signUpIsReportedToThePushProvider() throws Exception {
        LoginActivity login = LoginScreenTest.openLoginFromDrawer();
        ShadowActivity shadowLogin = shadowOf(login);
        login.binding.loginButtons.signupButton.performClick();
        // Sign-up first opens the terms screen for a result; answering with RESULT_OK lets the
        // login screen go on and start registration for a result.
        ShadowActivity.IntentForResult terms = shadowLogin.getNextStartedActivityForResult();
        shadowLogin.receiveResult(terms.intent, Activity.RESULT_OK, null);
        Intent registration = shadowLogin.getNextStartedActivityForResult().intent;
        // The registration intent is captured and the form activity is built from it by hand, so
        // its fields can be filled in directly.
        final RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class, registration).setup().get();
        ((EditText) form.findViewById(R.id.registration_first_name)).setText("Eva");
        ((EditText) form.findViewById(R.id.registration_last_name)).setText("Lind");
        ((EditText) form.findViewById(R.id.registration_email)).setText("eva@example.org");
        ((EditText) form.findViewById(R.id.registration_password)).setText("secret1");
        ShadowLog.clear();

        form.findViewById(R.id.registration_submit).performClick();
        SocialTestSupport.waitFor(form::isFinishing);

        assertTrue(pushEvents().toString(), pushEvents().contains("postEvent register null"));
    }
}
