/*
 * Drives the partner-account and social-network screens reached from settings against the server
 * provided by the class rule. Each test starts the app on the main screen, taps a settings entry,
 * and builds the activity that tap started. The partner tests cover the logged-out prompt and the
 * connect, disconnect and cancelled-authorisation cycle, checked against the server's "me" answer.
 * The social test checks the connect labels, a provider login answered through onActivityResult,
 * and the error shown when one login is unavailable.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.activities.SettingsActivity;
import com.dradatro.android.pushup.activities.SocialNetworkSettingsActivity;
import com.dradatro.android.situp.lite.R;

import com.dradatro.android.webservice.CallResult;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.standin.StandInServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;

/**
 * Partner accounts and social networks, opened from the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerAndSocialSettingsTest {
    /**
     * One server serves every test in the class, so data stored by one test can still be there in
     * the next.
     */
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    /**
     * The tap only records the intent it started; building a SettingsActivity from that intent and
     * running setup gives the opened screen.
     */
    private SettingsActivity openFromSettings(String key) {
        MainActivity main = SettingsScreenTest.startAppToMainScreen();
        SettingsActivity settings = SettingsScreenTest.openSettings(main);
        SettingsScreenTest.click(settings, key);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void partnerAccountsAskALoggedOutUserToLogInAndShowTheMyFitnessPalLink() {
        SettingsActivity partners = openFromSettings("partners");
        Button mfp = partners.findViewById(R.id.settings_partners_btn_my_fitness_pal_connect);
        // A logged-out user sees "Log in", and the container checked next stays GONE.
        assertEquals("Log in", mfp.getText().toString());
        assertEquals(View.GONE, partners.findViewById(R.id.settings_partners_container_docomo).getVisibility());
        mfp.performClick();
        Intent login = shadowOf(partners).getNextStartedActivity();
        assertEquals("app.login.LoginActivity", login.getComponent().getClassName());
        // The extra defaults to true here, so reading false proves the screen put false in the
        // intent.
        assertFalse(login.getBooleanExtra("startMainActivityAfterLoginProcess", true));

        // Labels are set during setup, so after changing the login and connection flags the screen
        // is rebuilt from the same intent.
        UserSession.getInstance().loggedIn.set(true);
        ViewModel.getInstance().getSettingsViewModel().getUserSettings().isMyFitnessPalConnected.set(true);
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, partners.getIntent()).setup().get();
        assertEquals("Disconnect", ((Button) again.findViewById(R.id.settings_partners_btn_my_fitness_pal_connect)).getText().toString());
        assertEquals(again.getString(R.string.partner_my_fitness_pal_detail_connected),
                ((TextView) again.findViewById(R.id.settings_partners_tv_detail_my_fitness_pal)).getText().toString());
    }

    /**
     * Asks the server for the current user and reads its connection flag; await blocks until the
     * call finishes.
     */
    private static boolean serverSaysMyFitnessPalConnected() throws Exception {
        CallResult call = new CallResult();
        Webservice.fetchMe(CallResult.json(new MeRequest(), MeResponse.class), call);
        return ((MeResponse) call.await().result).getUserInfo().getUserSettings().getMyFitnessPalConnected();
    }

    /**
     * The authorisation dialog appears asynchronously, so this polls until the latest alert dialog
     * is showing before returning it.
     */
    private static android.app.AlertDialog awaitMyFitnessPalAuthorisation(Button mfp) throws Exception {
        mfp.performClick();
        SocialTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void myFitnessPalConnectsWhenTheAuthorisationIsAllowedAndDisconnects() throws Exception {
        SettingsActivity partners = openFromSettings("partners");
        // Logs in after the screen was built, so the screen is rebuilt to show the logged-in
        // "Connect" label.
        SocialTestSupport.logIn("mia@example.org", "AT");
        partners = Robolectric.buildActivity(SettingsActivity.class, partners.getIntent()).setup().get();
        Button mfp = partners.findViewById(R.id.settings_partners_btn_my_fitness_pal_connect);
        assertEquals("Connect", mfp.getText().toString());

        // Allowing the authorisation should turn the label into "Disconnect" and set the flag on
        // the server.
        awaitMyFitnessPalAuthorisation(mfp).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        SocialTestSupport.waitFor(() -> "Disconnect".equals(mfp.getText().toString()));
        assertTrue(serverSaysMyFitnessPalConnected());

        // When connected, a click disconnects directly with no dialog.
        mfp.performClick();
        SocialTestSupport.waitFor(() -> "Connect".equals(mfp.getText().toString()));
        assertFalse(serverSaysMyFitnessPalConnected());

        // Cancelling the dialog leaves the button disabled until the flow ends, so the test waits
        // for it to be enabled before checking nothing changed.
        awaitMyFitnessPalAuthorisation(mfp).cancel();
        SocialTestSupport.waitFor(mfp::isEnabled);
        assertEquals("Connect", mfp.getText().toString());
        assertFalse(serverSaysMyFitnessPalConnected());
    }

    @Test
    public void socialNetworksShowConnectionsAndReportUnavailableLogins() {
        // The same path as openFromSettings, but the started intent is built as a
        // SocialNetworkSettingsActivity.
        MainActivity main = SettingsScreenTest.startAppToMainScreen();
        SettingsActivity settings = SettingsScreenTest.openSettings(main);
        SettingsScreenTest.click(settings, "social_network_accounts");
        Intent intent = shadowOf(settings).getNextStartedActivity();
        SocialNetworkSettingsActivity social = Robolectric.buildActivity(SocialNetworkSettingsActivity.class, intent).setup().get();

        Button facebook = social.findViewById(2131428145);
        Button twitter = social.findViewById(2131428147);
        assertEquals("Connect", facebook.getText().toString());
        assertEquals("Connect", twitter.getText().toString());
        assertEquals(social.getString(R.string.google_plus_is_not_installed),
                ((TextView) social.findViewById(R.id.settings_socialnetworks_google_plus_txt)).getText().toString());

        facebook.performClick();
        // Runs the work the click posted to the main looper, so the login intent has been started
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The provider login is started for a result; its action identifies which login screen was
        // requested.
        Intent login = shadowOf(social).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.LOGIN", login.getAction());
        Intent answer = new Intent().putExtra("id", "1001").putExtra("first_name", "Ann").putExtra("last_name", "Lee")
                .putExtra("email", "ann@example.com");
        // Feeds the provider's user data back through onActivityResult as if the login screen had
        // returned it.
        shadowOf(social).receiveResult(login, android.app.Activity.RESULT_OK, answer);
        assertEquals("Disconnect", facebook.getText().toString());
        // A second click on a connected button disconnects; idling again lets the label update.
        facebook.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connect", facebook.getText().toString());

        twitter.performClick();
        // Cancelling the dialog that appears makes the screen show its unavailable-login toast,
        // and the button keeps "Connect".
        org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(social.getString(R.string.error_twitter_not_available), ShadowToast.getTextOfLatestToast());
        assertTrue(twitter.getText().toString().equals("Connect"));
    }
}
