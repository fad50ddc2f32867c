package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dradatro.standin.StandInServerRule;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The multi-account screen the login opens when the device holds another account: choose the
 * account to keep and request the merge, sent as a Zendesk ticket.
 */
@RunWith(RobolectricTestRunner.class)
public class SsoMultiUserTest {
    /**
     * Shared by all tests of the class; its ticket list keeps growing across them.
     */
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    /**
     * A login as another user than the device account's opens the chooser; keeping the new account
     * sends the merge ticket to the support desk (the stand-in server).
     */
    @Test
    public void secondAccountLoginOffersChooserAndRequestsMerge() throws Exception {
        // Registered only, so the login below has to go through the form.
        SocialTestSupport.register("lena@example.org", "secret1", null);
        LoginActivity login = LoginScreenTest.openLoginFromDrawer();
        // The device account holds the user who logged in on this device before.
        AccountStore accountStore = AccountStore.getInstance(login);
        // User id 11 is the one the merge ticket must name as merge_from_id.
        accountStore.putAccountData("email", "device@example.org");
        accountStore.putAccountData("user_id", "11");

        // The button opens the login form; idling for two seconds lets its fragment and bindings
        // be ready before the fields are filled.
        login.binding.loginButtons.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        login.loginFragment.binding.emailField.setText("lena@example.org");
        login.loginFragment.binding.passwordField.setText("secret1");
        login.loginFragment.binding.submitButton.performClick();
        // Finishing marks that login completed and the next screen was started.
        SocialTestSupport.waitFor(login::isFinishing);
        long userId = UserSession.getInstance().userId.get();

        // The login must start the multi-account screen, and that intent is used to build it.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(SsoMultiUserActivity.class.getName(), intent.getComponent().getClassName());
        SsoMultiUserActivity sso = Robolectric.buildActivity(SsoMultiUserActivity.class, intent).setup().get();

        Button device = sso.findViewById(R.id.sso_chooser_device_account);
        // Each button is labelled with its account's address, the device account first.
        assertEquals("Use device@example.org", device.getText().toString());
        Button other = sso.findViewById(R.id.sso_chooser_other_account);
        assertEquals("Use lena@example.org", other.getText().toString());
        other.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = sso.findViewById(R.id.sso_specific_user_message);
        // Only the beginning of the message is checked; it names the kept account.
        assertTrue(message.getText().toString().startsWith("You are going on with lena@example.org."));
        sso.findViewById(R.id.sso_specific_user_merge).performClick();
        // Sending happens off the main thread; the dialog appears once the server has answered.
        SocialTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        // The ticket asks to merge the device user into the one just logged in.
        List<JsonObject> tickets = server.get().zendeskTickets();
        // One ticket, so the merge request was sent once.
        assertEquals(1, tickets.size());
        JsonObject ticket = tickets.get(0);
        assertEquals("Account merge request", ticket.get("subject").getAsString());
        // The body ends with the admin merge path: the logged-in user id receives the device user
        // 11.
        assertTrue(ticket.getAsJsonObject("comment").get("body").getAsString()
                .endsWith("/admin/users/" + userId + "/merge?merge_from_id=11"));
        assertEquals("lena@example.org", ticket.getAsJsonObject("requester").get("email").getAsString());
        // With the other account kept, the device account is pointed at it.
        assertEquals(String.valueOf(userId), accountStore.getAccountData("user_id"));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your merge request was sent. We will write to lena@example.org when your accounts are merged.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sso.isFinishing());
        // Even after a sent merge the screen ends with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sso).getResultCode());
    }

    @Test
    public void backIsIgnoredAndCancelSendsNoTicket() {
        // Taken before the test, because earlier tests may already have sent tickets to the shared
        // server.
        int tickets = server.get().zendeskTickets().size();
        // Started without an intent, the screen takes the current user from the session, here 22.
        UserSession.getInstance().userId.set(22L);
        SsoMultiUserActivity sso = Robolectric.buildActivity(SsoMultiUserActivity.class).setup().get();
        // Back must not close the chooser.
        sso.onBackPressed();
        assertFalse(sso.isFinishing());

        sso.findViewById(R.id.sso_chooser_other_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sso.findViewById(R.id.sso_specific_user_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sso.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sso).getResultCode());
        // Cancel sends no ticket, and the device account's user id is expected to equal the
        // session's 22.
        assertEquals(tickets, server.get().zendeskTickets().size());
        assertEquals("22", AccountStore.getInstance(sso).getAccountData("user_id"));
    }

    /** Recreated after the choice (a rotation), the screen shows the chosen account's screen once. */
    @Test
    public void recreatedScreenShowsTheChosenScreenOnce() {
        UserSession.getInstance().userId.set(22L);
        // The controller is kept so the same activity can be recreated after the choice.
        ActivityController<SsoMultiUserActivity> controller = Robolectric.buildActivity(SsoMultiUserActivity.class).setup();
        controller.get().findViewById(R.id.sso_chooser_other_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = controller.get().findViewById(R.id.activity_sso_multi_user_content);
        // The content holds only one child, so the chosen screen is not stacked a second time on
        // recreation, and that child is the specific-user screen.
        assertEquals(1, content.getChildCount());
        assertNotNull(controller.get().findViewById(R.id.sso_specific_user_message));
    }
}
