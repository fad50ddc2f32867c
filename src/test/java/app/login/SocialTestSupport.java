package app.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.situp.lite.R;
import com.dradatro.android.webservice.CallResult;
import com.dradatro.android.webservice.Webservice;
import com.google.android.gms.auth.api.credentials.CredentialPickerActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

/**
 * Test support of the social jobs: the app started to its main screen as a new user who chose the
 * first stage, and a user registered on the stand-in server and logged in the way the login stores it.
 */
final class SocialTestSupport {
    private SocialTestSupport() {
    }

    /**
     * Takes the same path as a new user: postponing login leads to the stage chooser, and tapping
     * row 0 starts the main screen. That intent is taken from the chooser and the main screen is
     * built from it.
     */
    static MainActivity startAppOnMainScreen() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent chooserIntent = LoginScreenTest.remindMeLater(start);
        StageChooseActivity chooser = Robolectric.buildActivity(StageChooseActivity.class, chooserIntent).setup().get();
        ListView stages = chooser.findViewById(R.id.activity_stage_choose_list);
        View firstRow = stages.getAdapter().getView(0, null, stages);
        stages.performItemClick(firstRow, 0, 0);
        Intent mainIntent = shadowOf(chooser).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
    }

    /** Registers a user on the server and stores the login in the app; returns the user id. */
    static long logIn(String email, String country) throws Exception {
        // Registration clears the web service token, so the token from the response is set again
        // here, followed by the user id and the logged-in flag in the session.
        RegisterUserResponse response = register(email, "pw", country);
        Webservice.setUserToken(response.getAccessToken());
        UserSession.getInstance().userId.set(response.getUserId());
        UserSession.getInstance().loggedIn.set(true);
        return response.getUserId();
    }

    /** Registers a user on the stand-in server only; the app stays logged out. */
    static RegisterUserResponse register(String email, String password, String country) throws Exception {
        UserData userData = new UserData();
        // The first name is the address up to '@'. indexOf returns -1 without an '@', and
        // substring then throws.
        userData.setFirstName(email.substring(0, email.indexOf('@')));
        userData.setCountryCode(country);
        RegisterUserRequest request = new RegisterUserRequest();
        request.setEmail(email);
        request.setPassword(password);
        request.setUserData(userData);
        CallResult call = new CallResult();
        // The call runs on another thread; await blocks until it has answered, and the assertion
        // fails the test if registration was refused.
        Webservice.registerUser(CallResult.json(request, RegisterUserResponse.class), call);
        assertTrue(call.await().success);
        // Registering can leave the new user's token set; clearing it keeps the app logged out,
        // which logIn then undoes.
        Webservice.setUserToken(null);
        return (RegisterUserResponse) call.result;
    }

    /**
     * Starts the app again; its login screen opens Smart Lock's pick screen (the user logged out),
     * which is answered with a tap on the saved account, or with Back. Returns the login screen.
     */
    static LoginActivity startAndAnswerPickScreen(boolean pick) throws Exception {
        // Resets to a fresh-process state before the app starts again.
        FreshProcess.reset();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The start screen opens the login for a result; that intent is used to open the login
        // screen.
        LoginActivity login = LoginScreenTest.open(shadowOf(start).getNextStartedActivityForResult().intent);
        // A one-element array lets the lambda below store the started intent, since lambdas can
        // only capture effectively final locals.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Other activities may be started for a result first; only the one with request code 1852
        // is the picker, so polling continues until that one is taken.
        waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivityForResult()) != null && started[0].requestCode == 1852);
        CredentialPickerActivity picker = Robolectric.buildActivity(CredentialPickerActivity.class, started[0].intent).setup().get();
        // Picking taps the first child of the picker's content view; otherwise Back cancels.
        // Either way the picker's own result code and intent are passed back to the login.
        if (pick) {
            ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0).performClick();
        } else {
            picker.onBackPressed();
        }
        shadowOf(login).receiveResult(started[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return login;
    }

    /** Idles the main looper until the condition holds; the server answers on other threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 20 s. Each round idles the main looper before checking, so results that
        // server threads posted to it are applied first.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // Thrown as an AssertionError so that a timeout counts as a test failure.
        throw new AssertionError("timed out");
    }

    /** Stores a finished training and uploads it the way the end of a training does. */
    static Session uploadFinishedSession(long startTime, int... sets) throws InterruptedException {
        TrainingDatabase db = TrainingDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        return uploadFinishedSession(db.getActiveStageDay().getId(), startTime, sets);
    }

    /** Stores a finished training of the given stage day and uploads it. */
    static Session uploadFinishedSession(int dayId, long startTime, int... sets) throws InterruptedException {
        Session session = storeFinishedSession(dayId, startTime, sets);
        // Zeroing the server time lets awaitGamificationStored see when the answer after this
        // upload arrives.
        UserSession.getInstance().serverTime.set(0L);
        // The upload only needs some Activity as its context, so a bare one is built for it.
        SessionUploadHelper.uploadSessions(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).get(), session);
        TrainingDatabase db = TrainingDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // Uploaded sessions leave the offline list; this waits up to 10 s for that and does not
        // fail on timeout.
        for (int i = 0; i < 200 && !db.getOfflineSessionIds().isEmpty(); i++) {
            Thread.sleep(50);
        }
        awaitGamificationStored();
        return session;
    }

    /**
     * Waits until a gamification answer has been stored: its server time is kept first, then the
     * request queue's worker writes the state; a request queued after that runs once it is done.
     */
    static void awaitGamificationStored() throws InterruptedException {
        // Up to 10 s for a new server time, which is kept before the gamification state is
        // written.
        for (int i = 0; i < 200 && UserSession.getInstance().serverTime.get() == 0L; i++) {
            Thread.sleep(50);
        }
        // Queues a request behind the gamification write; once this one answers, the write before
        // it is done.
        com.dradatro.android.webservice.CallResult queued = new com.dradatro.android.webservice.CallResult();
        Webservice.fetchServerInfo(queued);
        queued.await();
    }

    /** Stores a finished, not yet uploaded training of the active day with the given sets. */
    static Session storeFinishedSession(long startTime, int... sets) {
        TrainingDatabase db = TrainingDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        return storeFinishedSession(db.getActiveStageDay().getId(), startTime, sets);
    }

    /** Stores a finished, not yet uploaded training of the given stage day. */
    static Session storeFinishedSession(int dayId, long startTime, int... sets) {
        TrainingDatabase db = TrainingDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // Totals and best set from the sets; for 8, 10 and 7 this gives sum 25 and max 10. With no
        // sets both stay 0.
        int sum = 0;
        int max = 0;
        for (int reps : sets) {
            sum += reps;
            max = Math.max(max, reps);
        }
        // The session lasts 600000 ms (ten minutes) from its start and belongs to the current
        // account's user, with the sport type of the app's configuration.
        Session session = new Session(0, dayId, sum, max, 0, TrainingEnums.SessionType.TRAINING, false, 10,
                startTime, startTime + 600000L, 0, UserSession.getInstance().account.getUserId(), ((com.dradatro.android.pushup.commonconfig.FacConfiguration) com.dradatro.android.common.ProjectConfiguration.getInstance()).getSportType(), false, false, false, false);
        // The database id returned here links the sets and becomes the session's internal id.
        long id = db.addSession(session);
        for (int i = 0; i < sets.length; i++) {
            // Set numbers start at 1; set i starts i minutes after the session start and lasts 30
            // s, so the sets stay within the ten minutes for up to ten sets.
            db.addSessionSet(id, i + 1, TrainingEnums.PlanState.SET, sets[i], startTime + i * 60000L, startTime + i * 60000L + 30000L);
        }
        session.setInternalSessionId(id);
        return session;
    }
}
