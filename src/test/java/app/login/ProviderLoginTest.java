/*
 * Logs in through each provider button of the login screen against the class's server and checks
 * the session afterwards. Provider screens are never shown: the test finds the intent the login
 * screen started for a result and answers it with receiveResult, or calls onActivityResult
 * directly. assertLoggedIn waits for the screen to finish and checks the result, user id and login
 * provider. The @Before method resets the process, session and web service token, and the register
 * helpers create accounts on the server before a test logs in with them.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradatro.android.login.registration.RegistrationData;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.standin.DocomoIdStandIn;
import com.dradatro.standin.StandInServer;
import com.dradatro.standin.StandInServerRule;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

/**
 * Logging in with Google, Facebook, docomo and a saved Smart Lock credential from the login screen
 * against the stand-in server, with the cancel and error answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderLoginTest {
    /**
     * One server for the class keeps accounts registered by earlier tests.
     */
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    /**
     * Each test starts logged out; this method is also called inside a test to simulate a restart.
     */
    @Before
    public void freshProcess() throws Exception {
        FreshProcess.reset();
        UserSession.getInstance().clearSession();
        Webservice.setUserToken(null);
    }

    /**
     * Reads the text view with android.R.id.message of the latest dialog, cast to the support
     * AlertDialog.
     */
    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Answers the screen the login screen started last for a result. */
    private static Intent answer(LoginActivity login, int resultCode, Intent data) {
        // Returns the answered intent so callers can check which screen or action was requested.
        ShadowActivity.IntentForResult started = nextForResult(login);
        shadowOf(login).receiveResult(started.intent, resultCode, data);
        return started.intent;
    }

    /** The next screen started for a result (the app's plain starts share the list). */
    private static ShadowActivity.IntentForResult nextForResult(LoginActivity login) {
        // Android's startActivity goes through startActivityForResult with a negative request
        // code, so those plain starts are skipped; null comes back when no started screen is left.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        while (started != null && started.requestCode < 0) {
            started = shadowOf(login).getNextStartedActivityForResult();
        }
        return started;
    }

    private static void assertLoggedIn(LoginActivity login, int provider) throws Exception {
        // Logging in finishes the login screen asynchronously, so the checks wait for that first.
        SocialTestSupport.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        UserSession session = UserSession.getInstance();
        assertTrue(session.isLoggedIn());
        // A logged-in session must carry a positive user id.
        assertTrue(session.userId.get() > 0);
        assertEquals(provider, session.loginProvider.get().intValue());
    }

    @Test
    public void logInWithGoogle() throws Exception {
        LoginActivity login = LoginScreenTest.openLoginFromDrawer();
        login.findViewById(R.id.login_button_google).performClick();
        // These extras stand for the account data the provider's screen would return.
        answer(login, Activity.RESULT_OK, new Intent().putExtra("id", "g-1001").putExtra("email", "ida@example.org")
                .putExtra("givenName", "Ida").putExtra("familyName", "Berg"));

        assertLoggedIn(login, 6);
        UserSession session = UserSession.getInstance();
        assertEquals("ida@example.org", session.email.get());
        // The new account takes the Google name, and the server gets it.
        assertEquals("Ida", session.firstName.get());
        assertEquals("Berg", session.lastName.get());
        // The name reaches the server asynchronously, so the test waits until the stored user data
        // has a "lastName".
        SocialTestSupport.waitFor(() -> server.get().userData(session.userId.get()).has("lastName"));
        assertEquals("Berg", server.get().userData(session.userId.get()).get("lastName").getAsString());
    }

    /**
     * Smart Lock keeps a Google login's credential under Google's account type: after a logout the
     * account picked at the next start logs in with Google again.
     */
    @Test
    public void pickedGoogleAccountLogsInWithGoogleAgain() throws Exception {
        // The same answer is used for both logins so they resolve to one account.
        Intent google = new Intent().putExtra("id", "g-1002").putExtra("email", "jon@example.org")
                .putExtra("givenName", "Jon").putExtra("familyName", "Ek");
        LoginActivity login = LoginScreenTest.openLoginFromDrawer();
        login.findViewById(R.id.login_button_google).performClick();
        answer(login, Activity.RESULT_OK, google);
        assertLoggedIn(login, 6);
        long userId = UserSession.getInstance().userId.get();
        // Taps the settings' "login" entry after the first login.
        SettingsScreenTest.click(SettingsScreenTest.openSettings(login), "login");

        LoginActivity next = SocialTestSupport.startAndAnswerPickScreen(true);
        // The saved credential should lead to a new sign-in request with this action, answered
        // with the same account data.
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, answer(next, Activity.RESULT_OK, google).getAction());
        assertLoggedIn(next, 6);
        // The second login must resolve to the same user, not a new registration.
        assertEquals(userId, UserSession.getInstance().userId.get().longValue());
    }

    @Test
    public void googleCancelStaysAndErrorIsShown() throws Exception {
        LoginActivity login = LoginScreenTest.openLoginFromDrawer();
        login.findViewById(R.id.login_button_google).performClick();
        // A cancelled sign-in leaves the screen open with no error dialog.
        answer(login, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertEquals(null, ShadowDialog.getLatestDialog());

        login.findViewById(R.id.login_button_google).performClick();
        // RESULT_FIRST_USER with an error extra makes the screen show the unreachable-server
        // message and stay logged out.
        answer(login, Activity.RESULT_FIRST_USER, new Intent().putExtra("error", "NETWORK_ERROR"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The server could not be reached. Please try again later.", dialogMessage());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void logInWithLinkedFacebookAccount() throws Exception {
        // Registers an account with this provider token first, so the later answer with id
        // "5550001" finds a linked account.
        registerWithToken("fred@example.org", StandInServer.providerToken("facebook", "5550001"));
        LoginActivity login = LoginScreenTest.openLoginFromDrawer();
        login.findViewById(R.id.login_button_facebook).performClick();
        answer(login, Activity.RESULT_OK, new Intent().putExtra("id", "5550001").putExtra("first_name", "Fred")
                .putExtra("last_name", "Lind").putExtra("email", "fred@example.org"));

        assertLoggedIn(login, 2);
        assertEquals("fred@example.org", UserSession.getInstance().email.get());
    }

    /**
     * A new Facebook user accepts the terms first, then completes the data Facebook did not give
     * (gender, birthday), is registered, and logs in as that user at the next start.
     */
    @Test
    public void newFacebookUserAcceptsTermsThenCompletesData() throws Exception {
        LoginActivity login = LoginScreenTest.openLoginFromDrawer();
        login.findViewById(R.id.login_button_facebook).performClick();
        answer(login, Activity.RESULT_OK, new Intent().putExtra("id", "5550002").putExtra("first_name", "Nora")
                .putExtra("last_name", "Holm").putExtra("email", "nora@example.org"));

        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The terms screen is started asynchronously, so the test polls nextForResult until it
        // appears.
        SocialTestSupport.waitFor(() -> (started[0] = nextForResult(login)) != null);
        assertEquals(TermsOfServiceActivity.class.getName(), started[0].intent.getComponent().getClassName());
        // The terms must be accepted, not just shown, for a new account.
        assertTrue(started[0].intent.getBooleanExtra("extra_accept_required", false));
        shadowOf(login).receiveResult(started[0].intent, Activity.RESULT_OK, null);

        // After the terms, the registration form is started with the provider's name and e-mail
        // already filled in.
        SocialTestSupport.waitFor(() -> (started[0] = nextForResult(login)) != null);
        Intent form = started[0].intent;
        assertEquals(RegistrationActivity.class.getName(), form.getComponent().getClassName());
        RegistrationData data = form.getParcelableExtra("registration_data_extra");
        assertEquals("Nora", data.firstName);
        assertEquals("Holm", data.lastName);
        assertEquals("nora@example.org", data.email);
        assertEquals(2, data.countryId);
        // Nobody is logged in until the form is submitted.
        assertFalse(UserSession.getInstance().isLoggedIn());

        RegistrationActivity filled = Robolectric.buildActivity(RegistrationActivity.class, form).setup().get();
        // Submitting without gender and birthday leaves the form open.
        filled.findViewById(R.id.registration_submit).performClick();
        assertFalse(filled.isFinishing());
        ((RadioButton) filled.findViewById(R.id.registration_gender_female)).setChecked(true);
        ((DatePicker) filled.findViewById(R.id.registration_birthday)).updateDate(1990, 4, 17);
        filled.findViewById(R.id.registration_submit).performClick();
        // Hands the form's result back to the login screen as the answer to the intent it started.
        shadowOf(login).receiveResult(form, shadowOf(filled).getResultCode(), shadowOf(filled).getResultIntent());
        SocialTestSupport.waitFor(login::isFinishing);
        assertTrue(UserSession.getInstance().isLoggedIn());
        // The new user is a Facebook user, as after a Facebook login.
        assertTrue(UserSession.isFacebookUser(login));
        long userId = UserSession.getInstance().userId.get();
        // The chosen female gender reaches the server as "F".
        assertEquals("F", server.get().userData(userId).get("gender").getAsString());

        // Simulates a restart; the same answer must then log in as the user just registered.
        freshProcess();
        LoginActivity next = LoginScreenTest.openLoginFromDrawer();
        next.findViewById(R.id.login_button_facebook).performClick();
        answer(next, Activity.RESULT_OK, new Intent().putExtra("id", "5550002").putExtra("first_name", "Nora")
                .putExtra("last_name", "Holm").putExtra("email", "nora@example.org"));
        assertLoggedIn(next, 2);
        assertEquals(userId, UserSession.getInstance().userId.get().longValue());
    }

    @Test
    public void facebookCancelAndError() throws Exception {
        LoginActivity login = LoginScreenTest.openLoginFromDrawer();
        login.findViewById(R.id.login_button_facebook).performClick();
        // Cancelling shows no dialog.
        answer(login, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowDialog.getLatestDialog());

        login.findViewById(R.id.login_button_facebook).performClick();
        // An answer with RESULT_OK but an error extra still ends in the unreachable-server dialog,
        // and the screen stays open.
        answer(login, Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The server could not be reached. Please try again later.", dialogMessage());
        assertFalse(login.isFinishing());
    }

    @Test
    public void logInWithDocomo() throws Exception {
        // The default locale is switched for this test and always restored in finally, so later
        // tests keep the original one.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.JAPAN);
        try {
            LoginActivity login = LoginScreenTest.openLoginFromDrawer();
            login.findViewById(R.id.login_button_docomo).performClick();
            // Obtains tokens for the account id "d-77" to answer the screen the button started.
            DocomoIdStandIn.Tokens tokens = DocomoIdStandIn.exchange("d-77");
            Intent web = answer(login, 1, new Intent()
                    .putExtra("docomoProfile", new WebLoginActivity.LoginArgs(tokens.token, tokens.accountId))
                    .putExtra("accessToken", tokens.accessToken).putExtra("refreshToken", tokens.refreshToken));
            // The answered screen must be WebLoginActivity.
            assertEquals(WebLoginActivity.class.getName(), web.getComponent().getClassName());

            assertLoggedIn(login, 5);
            // The session records the connection and its account id.
            assertTrue(UserSession.getInstance().docomoConnected.get());
            assertEquals("d-77", UserSession.getInstance().docomoAccountId.get());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void docomoErrorShowsUnreachableServer() {
        LoginActivity login = LoginScreenTest.openLoginFromDrawer();
        // Calls the click handler directly; it is given null for the view.
        login.onDocomoClicked(null);
        // An answer carrying errorCode -1 ends in the unreachable-server dialog.
        answer(login, 2, new Intent().putExtra("errorCode", -1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The server could not be reached. Please try again later.", dialogMessage());
    }

    /** A saved e-mail credential Smart Lock hands back logs the user in. */
    @Test
    public void logInWithSavedCredential() throws Exception {
        // The account must exist on the server before its saved credential can log in.
        registerWithPassword("sven@example.org", "secret1");
        LoginActivity login = LoginScreenTest.openLoginFromDrawer();
        Credential credential = new Credential.Builder("sven@example.org").setPassword("secret1").build();
        // Delivers the credential the way a Smart Lock answer would arrive, under that request
        // code and extra key.
        login.onActivityResult(1852, Activity.RESULT_OK,
                new Intent().putExtra("com.google.android.gms.credentials.Credential", credential));

        assertLoggedIn(login, 1);
    }

    @Test
    public void failedCredentialSaveIsReportedAsFailure() throws Exception {
        LoginActivity login = LoginScreenTest.openLoginFromDrawer();
        // The helper is a private field, so it is read through reflection to watch its credential
        // events.
        java.lang.reflect.Field field = LoginActivity.class.getDeclaredField("googleSignInHelper");
        field.setAccessible(true);
        GoogleSignInHelper helper = (GoogleSignInHelper) field.get(login);
        final SmartLockResult[] seen = new SmartLockResult[1];
        // Keeps only the latest event, which the following calls overwrite.
        helper.credentialEvents.hide().subscribe(result -> seen[0] = result);

        // A cancelled save answer is reported as SAVE_CREDENTIAL_FAILED and RESULT_OK as
        // SAVE_CREDENTIAL_SUCCESS, even with no data intent.
        login.onActivityResult(1853, Activity.RESULT_CANCELED, null);
        assertEquals(SmartLockResult.Type.SAVE_CREDENTIAL_FAILED, seen[0].status);
        login.onActivityResult(1853, Activity.RESULT_OK, null);
        assertEquals(SmartLockResult.Type.SAVE_CREDENTIAL_SUCCESS, seen[0].status);
    }

    /**
     * Registers an account whose access token, of token type "OAuth2.0", links it to a provider
     * id.
     */
    private static void registerWithToken(String email, String token) throws Exception {
        RegisterUserRequest request = new RegisterUserRequest();
        request.setTokenType("OAuth2.0");
        request.setAccessToken(token);
        register(email, request);
    }

    private static void registerWithPassword(String email, String password) throws Exception {
        RegisterUserRequest request = new RegisterUserRequest();
        request.setPassword(password);
        register(email, request);
    }

    /**
     * Registers straight through Webservice and blocks until the callback; success only counts
     * when the result is a RegisterUserResponse.
     */
    private static void register(String email, final RegisterUserRequest request) throws Exception {
        UserData userData = new UserData();
        userData.setFirstName("Test");
        request.setEmail(email);
        request.setUserData(userData);
        final CountDownLatch done = new CountDownLatch(1);
        final boolean[] ok = new boolean[1];
        Webservice.registerUser(new RegisterUserConverter(request), new ResultCallback2() {
            @Override
            public void onResult(int status, Object result) {
                ok[0] = result instanceof RegisterUserResponse;
                done.countDown();
            }

            @Override
            public void onError(int status, Exception exception, String body) {
                // An error only releases the latch, leaving ok false so the assertion below fails.
                done.countDown();
            }
        });
        // Fails when no answer arrives within 20 seconds or the registration did not succeed.
        assertTrue(done.await(20, TimeUnit.SECONDS) && ok[0]);
        // Clears any token afterwards, so the login the test then performs starts without one.
        Webservice.setUserToken(null);
    }
}
