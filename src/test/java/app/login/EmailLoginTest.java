/*
 * Drives the e-mail login form end to end in Robolectric, with StandInServerRule answering the
 * requests. openForm reaches the form through the drawer and the login screen, submit fills the
 * form and sends it, and dialogMessage reads the text of the newest dialog. Each test is therefore
 * a chain: submit, wait for a dialog or for the activity to finish, then check the views and the
 * UserSession singleton. Accounts are created with SocialTestSupport.register before the form is
 * opened.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.webservice.Webservice;
import com.dradatro.standin.StandInServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The e-mail login form against the stand-in server: field checks, the server's answer to a wrong
 * password, a stored session after success, and the password reset form.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {
    /**
     * As a ClassRule the server is set up once for all tests of this class, not once per test.
     */
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    /** Opens the login screen from the app and its e-mail form. */
    private static LoginFragment openForm() {
        // The login screen is reached the way a user reaches it, from the drawer, and its login
        // button then brings up the e-mail form.
        LoginActivity login = LoginScreenTest.openLoginFromDrawer();
        login.binding.loginButtons.loginButton.performClick();
        // Two seconds of main-looper time let the posted work that shows the form run before the
        // fragment is handed back.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        return login.loginFragment;
    }

    /**
     * Fills both fields and clicks submit; waiting for a field error or a server answer is left to
     * the caller.
     */
    private static void submit(LoginFragment fragment, String email, String password) {
        fragment.binding.emailField.setText(email);
        fragment.binding.passwordField.setText(password);
        fragment.binding.submitButton.performClick();
    }

    private static String dialogMessage() {
        // The cast is to the support AlertDialog, the kind the form shows, and the message view is
        // the framework's android.R.id.message inside it; if no dialog has been shown yet, the
        // call on the null result throws.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void logInWithEmailAndPassword() throws Exception {
        SocialTestSupport.register("lena@example.org", "secret1", null);
        final LoginFragment fragment = openForm();
        final Activity activity = fragment.getActivity();

        // A wrong password comes first: the server's refusal arrives as a dialog, and the form
        // stays on screen for another try.
        submit(fragment, "lena@example.org", "wrong");
        SocialTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("E-mail address or password is wrong.", dialogMessage());
        assertEquals(View.VISIBLE, fragment.binding.formContainer.getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        submit(fragment, "lena@example.org", "secret1");
        // The success path is awaited through the login activity finishing with RESULT_OK, not
        // through a dialog.
        SocialTestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        UserSession session = UserSession.getInstance();
        assertTrue(session.isLoggedIn());
        assertTrue(session.userId.get() > 0);
        // The session records provider value 1 for this login and keeps the address as
        // lastLoginEmail.
        assertEquals(1, session.loginProvider.get().intValue());
        assertEquals("lena@example.org", session.lastLoginEmail.get());
        assertNotNull(Webservice.getUserToken());
        // The profile ("me") was fetched, and the device account names the user.
        assertEquals("lena", session.firstName.get());
        assertEquals("lena@example.org", session.email.get());
        // The device account stores the user id as text under user_id, so it must match the
        // session's numeric id after String.valueOf, for example 42 against "42".
        assertEquals(String.valueOf(session.userId.get()), AccountStore.getInstance(activity).getAccountData("user_id"));
    }

    /**
     * Smart Lock keeps the credential of an e-mail login. After the settings' logout a start does
     * not sign in by itself: each start offers the saved account to pick until it is picked (Back
     * stays on the login screen, logged out), and picking it signs in.
     */
    @Test
    public void afterLogoutTheSavedAccountIsPickedToSignIn() throws Exception {
        SocialTestSupport.register("sven@example.org", "secret1", null);
        LoginFragment fragment = openForm();
        submit(fragment, "sven@example.org", "secret1");
        SocialTestSupport.waitFor(fragment.getActivity()::isFinishing);
        // The logout goes through the settings screen's login entry, and the session must already
        // be logged out before the app is started again.
        SettingsScreenTest.click(SettingsScreenTest.openSettings(fragment.getActivity()), "login");
        assertFalse(UserSession.getInstance().isLoggedIn());

        LoginActivity login = SocialTestSupport.startAndAnswerPickScreen(false);
        // Idling the looper lets any sign-in that the start posts actually run, so the checks
        // below would catch an unwanted automatic login.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn());
        // A second start offers the saved account again; answering true picks it, and the login
        // then finishes the activity with RESULT_OK, just as the form does.
        login = SocialTestSupport.startAndAnswerPickScreen(true);
        SocialTestSupport.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("sven@example.org", UserSession.getInstance().email.get());
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        SocialTestSupport.register("max@example.org", "secret1", null);
        final LoginFragment fragment = openForm();

        // The forgot-password button switches the form into reset mode: the password field is
        // hidden, and submit then sends only the e-mail address.
        fragment.binding.forgotPasswordButton.performClick();
        assertEquals(View.GONE, fragment.binding.passwordField.getVisibility());

        fragment.binding.emailField.setText("max@example.org");
        fragment.binding.submitButton.performClick();
        SocialTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("If an account exists for this address, we sent you an e-mail to reset your password.", dialogMessage());
        // Once the reset request is answered, the form returns to login mode and the password
        // field shows again.
        assertEquals(View.VISIBLE, fragment.binding.passwordField.getVisibility());

        fragment.binding.forgotPasswordButton.performClick();
        // In reset mode the presenter takes Back (it returns true) and leaves reset mode, which
        // brings back the password field.
        assertTrue(fragment.presenter.handleBackPress());
        assertEquals(View.VISIBLE, fragment.binding.passwordField.getVisibility());
        // In plain login mode the presenter does not take Back and returns false, leaving it to
        // the caller.
        assertFalse(fragment.presenter.handleBackPress());
    }

    @Test
    public void fieldChecksStopTheRequest() {
        LoginFragment fragment = openForm();

        // An address that is not well formed is refused on the device: the field shows an error
        // and no dialog comes up.
        submit(fragment, "not-an-address", "secret1");
        assertEquals("Please enter a valid e-mail address.", fragment.binding.emailField.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // With a valid address the earlier error is cleared. An empty password is not flagged on
        // the field; it gets the same wrong-credentials dialog, which is read at once, without
        // waitFor.
        submit(fragment, "lena@example.org", "");
        assertNull(fragment.binding.emailField.getError());
        assertEquals("E-mail address or password is wrong.", dialogMessage());
        assertEquals(View.VISIBLE, fragment.binding.formContainer.getVisibility());
    }
}
