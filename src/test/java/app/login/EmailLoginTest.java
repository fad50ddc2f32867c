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
import com.dradatro.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

/**
 * The e-mail login form against the stand-in server: field checks, the server's answer to a wrong
 * password, a stored session after success, and the password reset form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AssetFdShadow.class)
public class EmailLoginTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        System.setProperty("net.base.url", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("net.base.url");
    }

    private static void register(String email, String password) throws Exception {
        UserData userData = new UserData();
        userData.setFirstName("Anna");
        final RegisterUserRequest request = new RegisterUserRequest();
        request.setEmail(email);
        request.setPassword(password);
        request.setUserData(userData);
        final CountDownLatch done = new CountDownLatch(1);
        final boolean[] ok = new boolean[1];
        Webservice.registerUser(new RequestResponseConverter<RegisterUserRequest, RegisterUserResponse>() {
            @Override
            public RegisterUserRequest getRequest() {
                return request;
            }

            @Override
            public RegisterUserResponse parseResponse(String str) {
                return Webservice.parseJson(str, RegisterUserResponse.class);
            }
        }, new ResultCallback2() {
            @Override
            public void onResult(int status, Object result) {
                ok[0] = true;
                done.countDown();
            }

            @Override
            public void onError(int status, Exception exception, String body) {
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS) && ok[0]);
        Webservice.setUserToken(null);
    }

    /** Opens the login screen from the app and its e-mail form. */
    private static LoginFragment openForm() {
        LoginActivity login = LoginScreenTest.openLoginFromDrawer();
        login.binding.loginButtons.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        return login.loginFragment;
    }

    private static void submit(LoginFragment fragment, String email, String password) {
        fragment.binding.emailField.setText(email);
        fragment.binding.passwordField.setText(password);
        fragment.binding.submitButton.performClick();
    }

    /** Idles the main looper until the condition holds; the server answers on other threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void logInWithEmailAndPassword() throws Exception {
        register("lena@example.org", "secret1");
        final LoginFragment fragment = openForm();
        final Activity activity = fragment.getActivity();

        submit(fragment, "lena@example.org", "wrong");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("E-mail address or password is wrong.", dialogMessage());
        assertEquals(View.VISIBLE, fragment.binding.formContainer.getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        submit(fragment, "lena@example.org", "secret1");
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        UserSession session = UserSession.getInstance();
        assertTrue(session.isLoggedIn());
        assertTrue(session.userId.get() > 0);
        assertEquals(1, session.loginProvider.get().intValue());
        assertEquals("lena@example.org", session.lastLoginEmail.get());
        assertNotNull(Webservice.getUserToken());
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        register("max@example.org", "secret1");
        final LoginFragment fragment = openForm();

        fragment.binding.forgotPasswordButton.performClick();
        assertEquals(View.GONE, fragment.binding.passwordField.getVisibility());

        fragment.binding.emailField.setText("max@example.org");
        fragment.binding.submitButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("If an account exists for this address, we sent you an e-mail to reset your password.", dialogMessage());
        assertEquals(View.VISIBLE, fragment.binding.passwordField.getVisibility());

        fragment.binding.forgotPasswordButton.performClick();
        assertTrue(fragment.presenter.handleBackPress());
        assertEquals(View.VISIBLE, fragment.binding.passwordField.getVisibility());
        assertFalse(fragment.presenter.handleBackPress());
    }

    @Test
    public void fieldChecksStopTheRequest() {
        LoginFragment fragment = openForm();

        submit(fragment, "not-an-address", "secret1");
        assertEquals("Please enter a valid e-mail address.", fragment.binding.emailField.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        submit(fragment, "lena@example.org", "");
        assertNull(fragment.binding.emailField.getError());
        assertEquals("E-mail address or password is wrong.", dialogMessage());
        assertEquals(View.VISIBLE, fragment.binding.formContainer.getVisibility());
    }
}
