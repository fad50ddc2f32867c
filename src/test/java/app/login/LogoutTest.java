package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

/**
 * Logging out after an e-mail login: the server ends the login, the session and abilities are
 * cleared, and the app starts again at StartActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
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

    /** Status of a "me" call made with the given token (200 when the server accepts it). */
    private static int meStatus(String token) throws Exception {
        Webservice.setUserToken(token);
        final int[] status = new int[1];
        final CountDownLatch done = new CountDownLatch(1);
        Webservice.fetchMe(new RequestResponseConverter<MeRequest, MeResponse>() {
            @Override
            public MeRequest getRequest() {
                return new MeRequest();
            }

            @Override
            public MeResponse parseResponse(String str) {
                return Webservice.parseJson(str, MeResponse.class);
            }
        }, new ResultCallback2() {
            @Override
            public void onResult(int code, Object result) {
                status[0] = code;
                done.countDown();
            }

            @Override
            public void onError(int code, Exception exception, String body) {
                status[0] = code;
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        Webservice.setUserToken(null);
        return status[0];
    }

    private static void register(String email, String password) throws Exception {
        UserData userData = new UserData();
        userData.setFirstName("Lou");
        final RegisterUserRequest request = new RegisterUserRequest();
        request.setEmail(email);
        request.setPassword(password);
        request.setUserData(userData);
        final CountDownLatch done = new CountDownLatch(1);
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
                done.countDown();
            }

            @Override
            public void onError(int status, Exception exception, String body) {
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        Webservice.setUserToken(null);
    }

    @Test
    public void logOutEndsTheLoginAndRestartsTheApp() throws Exception {
        register("lou@example.org", "secret1");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final LoginFragment form = LoginFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        form.binding.emailField.setText("lou@example.org");
        form.binding.passwordField.setText("secret1");
        form.binding.submitButton.performClick();
        final Activity host = activity;
        waitFor(host::isFinishing);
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
