/*
 * Drives a full sign-up from the login screen against a local server that a class rule starts once
 * for the whole class. The login screen first starts the terms screen for a result. A RESULT_OK
 * from it leads to the registration form, which fill() completes and submits. The test then waits
 * for the form to finish and checks the session, the token and the server's stored record. A
 * second submission reuses the same intent and e-mail, and it only fails because the first account
 * already exists on that shared server, so the two halves must run in this order.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradatro.android.webservice.Webservice;
import com.dradatro.standin.StandInServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign-up from the login screen against the stand-in server: terms, the registration form, logged
 * in afterwards; a second sign-up with the same e-mail shows "user already exists".
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * One server for the class; accounts created on it persist between steps, which the duplicate
     * sign-up depends on.
     */
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    /**
     * Builds and sets up the form from the given intent, types a fixed name and password plus the
     * given e-mail, and submits. The result arrives asynchronously, so callers must wait on it.
     */
    private static RegistrationActivity fill(Intent intent, String email) {
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.registration_first_name)).setText("Anna");
        ((EditText) form.findViewById(R.id.registration_last_name)).setText("Berg");
        ((EditText) form.findViewById(R.id.registration_email)).setText(email);
        ((EditText) form.findViewById(R.id.registration_password)).setText("secret1");
        form.findViewById(R.id.registration_submit).performClick();
        return form;
    }

    @Test
    public void signUpFromLoginScreen() throws Exception {
        LoginActivity login = LoginScreenTest.openLoginFromDrawer();
        ShadowActivity shadowLogin = shadowOf(login);

        // Sign-up asks for the terms first; accepting them opens the registration form.
        login.binding.loginButtons.signupButton.performClick();
        // Reading the next started activity consumes it, so the later call returns the
        // registration start rather than the terms one.
        ShadowActivity.IntentForResult terms = shadowLogin.getNextStartedActivityForResult();
        assertEquals(TermsOfServiceActivity.class.getName(), terms.intent.getComponent().getClassName());
        assertTrue(terms.intent.getBooleanExtra("extra_accept_required", false));
        // Delivering RESULT_OK with no data to the login activity simulates accepting the terms.
        shadowLogin.receiveResult(terms.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult registration = shadowLogin.getNextStartedActivityForResult();
        assertEquals(RegistrationActivity.class.getName(), registration.intent.getComponent().getClassName());

        final RegistrationActivity form = fill(registration.intent, "anna@example.org");
        // Polls until the form finishes, which happens once the server's answer has been handled.
        SocialTestSupport.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertNotNull(Webservice.getUserToken());
        // The terms accepted went with the sign-up: the server keeps them, so they are not asked again.
        assertTrue(server.get().userData(UserSession.getInstance().userId.get()).get("agbAccepted").getAsBoolean());
        assertTrue(UserSession.getInstance().agbAccepted.get());
        // The new user is an e-mail user, as after an e-mail login.
        assertTrue(UserSession.getInstance().isEmailUser());

        // Back on the login screen the signed-up user returns to the app.
        shadowLogin.receiveResult(registration.intent, Activity.RESULT_OK, null);
        // The visible overlay and the finishing activity with RESULT_OK show the login screen
        // handing control back to the app.
        assertEquals(View.VISIBLE, login.binding.overlayView.getVisibility());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowLogin.getResultCode());

        // The same e-mail again: the server answers 460 and the form says so.
        Webservice.setUserToken(null);
        // The token was cleared just before, so this request is not sent with the first account's
        // credentials.
        final RegistrationActivity again = fill(registration.intent, "anna@example.org");
        // The error appears as a dialog, so the test polls until any dialog exists.
        SocialTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("An account with this e-mail address already exists.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The progress indicator is hidden after the error, leaving the form usable again.
        assertEquals(View.GONE, again.findViewById(R.id.registration_progress).getVisibility());
    }
}
