/*
 * Robolectric tests of the terms-of-service flows, driven through the real screens. At sign-up,
 * the login screen starts TermsOfServiceActivity for a result, and an accepted result leads it on
 * to RegistrationActivity. For a logged-in user, the launcher may open
 * UpdatedTermsOfServiceActivity over the stage chooser, and accepting there is sent to the
 * class-wide server. startApp reads the launcher's started intents and returns the updated-terms
 * screen only when one was opened, so tests call SocialTestSupport.logIn first when they need a
 * user. The UserSession singleton and the server's stored user data are read after each action.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.situp.lite.R;
import com.dradatro.standin.StandInServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The terms of service: asked at sign-up from the login screen, and asked again at the app's start
 * of a logged-in user whose acceptance is not on record, which is then sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsOfServiceTest {
    /**
     * One server, started once for the whole class by the class rule; server.get() reads the user
     * data it has stored.
     */
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    /** Starts the app; returns the updated-terms screen it opened over the first screen, or null. */
    private static UpdatedTermsOfServiceActivity startApp() {
        // setup() runs create, start and resume, so every redirect the launcher makes is already
        // recorded on its shadow.
        Activity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity start = shadowOf(launcher);
        // Without a login the launcher never asks for the terms; it leads through
        // LoginScreenTest.remindMeLater straight to the stage chooser.
        if (!UserSession.getInstance().isLoggedIn()) {
            assertEquals(StageChooseActivity.class.getName(), LoginScreenTest.remindMeLater(launcher).getComponent().getClassName());
            return null;
        }
        // getNextStartedActivity returns the most recent start first, so this is the screen on
        // top: either the chooser alone, when the acceptance is on record, or the terms screen.
        Intent top = start.getNextStartedActivity();
        if (top.getComponent().getClassName().equals(StageChooseActivity.class.getName())) {
            return null;
        }
        assertEquals(UpdatedTermsOfServiceActivity.class.getName(), top.getComponent().getClassName());
        // The next older start must be the chooser, the screen left under the terms screen.
        assertEquals(StageChooseActivity.class.getName(), start.getNextStartedActivity().getComponent().getClassName());
        // The terms screen is built from the launcher's own intent, so it sees the same extras.
        return Robolectric.buildActivity(UpdatedTermsOfServiceActivity.class, top).setup().get();
    }

    @Test
    public void signUpShowsTheTermsAndAcceptingThemOpensRegistration() {
        LoginActivity login = LoginScreenTest.openLoginFromDrawer();
        login.binding.loginButtons.signupButton.performClick();
        // The request is kept because its intent is needed later to route the result back to the
        // login screen.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        TermsOfServiceActivity terms = Robolectric.buildActivity(TermsOfServiceActivity.class, asked.intent).setup().get();
        // The English terms are loaded from the app's assets into the web view.
        assertEquals("file:///android_asset/terms/terms_en.html", shadowOf(terms.webView).getLastLoadedUrl());

        terms.findViewById(R.id.terms_accept).performClick();
        // Accepting shows the progress view and finishes at once with RESULT_OK.
        assertEquals(View.VISIBLE, terms.findViewById(R.id.terms_progress).getVisibility());
        assertTrue(terms.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        // Robolectric does not pass results between screens on its own, so the terms result is
        // handed back by hand, as the system would deliver it.
        shadowOf(login).receiveResult(asked.intent, shadowOf(terms).getResultCode(), null);
        assertEquals(RegistrationActivity.class.getName(),
                shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Kept only once the sign-up succeeds, so a failed one does not pass it to the next account.
        assertFalse(UserSession.getInstance().agbAccepted.get());
    }

    @Test
    public void updatedTermsAreAskedAtStartUntilAcceptedAndTheAcceptanceReachesTheServer() throws Exception {
        // logIn returns the user id, which is used below to look up the server's record.
        final long userId = SocialTestSupport.logIn("tom@example.org", "AT");
        UpdatedTermsOfServiceActivity terms = startApp();
        View accept = terms.findViewById(R.id.terms_accept);
        // Accept starts disabled and is enabled only by ticking the checkbox.
        assertFalse(accept.isEnabled());

        ((CheckBox) terms.findViewById(R.id.terms_accept_check)).setChecked(true);
        assertTrue(accept.isEnabled());
        accept.performClick();
        assertTrue(terms.isFinishing());
        assertTrue(UserSession.getInstance().agbAccepted.get());
        // The upload runs in the background, so this polls the server until the field exists
        // before reading its value.
        SocialTestSupport.waitFor(() -> server.get().userData(userId).has("agbAccepted"));
        assertTrue(server.get().userData(userId).get("agbAccepted").getAsBoolean());

        // On a second start the acceptance is on record, so the launcher opens only the chooser
        // and startApp returns null.
        assertNull(startApp());
    }

    /** Declining unticks the acceptance and disables accept again; the screen stays. */
    @Test
    public void decliningUpdatedTermsDisablesAcceptAndKeepsThemUnaccepted() throws Exception {
        SocialTestSupport.logIn("uma@example.org", "AT");
        UpdatedTermsOfServiceActivity terms = startApp();
        CheckBox tick = terms.findViewById(R.id.terms_accept_check);
        // The tick is set first, so that decline has something to clear.
        tick.setChecked(true);
        terms.findViewById(R.id.terms_decline).performClick();
        assertFalse(tick.isChecked());
        assertFalse(terms.findViewById(R.id.terms_accept).isEnabled());
        assertFalse(terms.isFinishing());
        assertFalse(UserSession.getInstance().agbAccepted.get());
    }

    /** A new user (not logged in) is not asked; a screen recreated keeps its presenter. */
    @Test
    public void onlyLoggedInUsersAreAskedAndThePresenterSurvivesRecreation() throws Exception {
        // No user is logged in yet, so this takes startApp's not-logged-in path.
        assertNull(startApp());

        SocialTestSupport.logIn("eva@example.org", "AT");
        ActivityController<UpdatedTermsOfServiceActivity> controller =
                Robolectric.buildActivity(UpdatedTermsOfServiceActivity.class).setup();
        // Runs the work that setup posted to the main looper before the presenter is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The factory returns the screen's presenter; after recreate the same instance must come
        // back, not a new one.
        Object presenter = new UpdatedTermsOfServicePresenterFactory(controller.get()).invoke();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(presenter, new UpdatedTermsOfServicePresenterFactory(controller.get()).invoke());
    }

    /** Viewing the terms (settings) asks nothing; declining at sign-up answers "not accepted". */
    @Test
    public void viewingAsksNothingAndDecliningAnswersCancelled() {
        // This intent has no extra, which gives viewing mode: the layout has no accept button, so
        // the lookup returns null.
        Intent view = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TermsOfServiceActivity.class);
        TermsOfServiceActivity viewing = Robolectric.buildActivity(TermsOfServiceActivity.class, view).setup().get();
        assertNull(viewing.findViewById(R.id.terms_accept));

        // The copied intent with extra_accept_required set to true switches the same screen into
        // asking mode.
        Intent asked = new Intent(view).putExtra("extra_accept_required", true);
        TermsOfServiceActivity terms = Robolectric.buildActivity(TermsOfServiceActivity.class, asked).setup().get();
        terms.findViewById(R.id.terms_decline).performClick();
        assertTrue(terms.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(terms).getResultCode());
    }
}
