package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The multi-account screen the login opens when the device holds another account: choose the
 * account to keep and request the merge, sent as a Zendesk ticket.
 */
@RunWith(RobolectricTestRunner.class)
public class SsoMultiUserTest {

    @Test
    public void chooseOtherAccountAndRequestMerge() {
        LoginActivity login = LoginScreenTest.openLoginFromDrawer();
        // The device account holds one user, the login just made another.
        AccountStore accountStore = AccountStore.getInstance(login);
        accountStore.putAccountData("email", "device@example.org");
        accountStore.putAccountData("user_id", "11");
        UserSession session = UserSession.getInstance();
        session.email.set("lena@example.org");
        session.firstName.set("Lena");
        session.lastName.set("Berg");
        session.userId.set(22L);
        ZendeskApi.createdTickets.clear();

        // The login view's close() (LoginContract.View; its view proxy's CloseAction) opens the chooser.
        login.close();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(SsoMultiUserActivity.class.getName(), intent.getComponent().getClassName());
        SsoMultiUserActivity sso = Robolectric.buildActivity(SsoMultiUserActivity.class, intent).setup().get();

        Button device = sso.findViewById(R.id.sso_chooser_device_account);
        assertEquals("Use device@example.org", device.getText().toString());
        Button other = sso.findViewById(R.id.sso_chooser_other_account);
        assertEquals("Use lena@example.org", other.getText().toString());
        other.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = sso.findViewById(R.id.sso_specific_user_message);
        assertTrue(message.getText().toString().startsWith("You are going on with lena@example.org."));
        sso.findViewById(R.id.sso_specific_user_merge).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The ticket asks to merge the device user into the one just logged in.
        assertEquals(1, ZendeskApi.createdTickets.size());
        String ticket = new Gson().toJson(ZendeskApi.createdTickets.get(0));
        assertTrue(ticket, ticket.contains("\"subject\":\"Account merge request\""));
        assertTrue(ticket, ticket.contains("/admin/users/22/merge?merge_from_id\\u003d11"));
        assertTrue(ticket, ticket.contains("\"email\":\"lena@example.org\",\"name\":\"Lena Berg\""));
        // With the other account kept, the device account is pointed at it.
        assertEquals("22", accountStore.getAccountData("user_id"));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your merge request was sent. We will write to lena@example.org when your accounts are merged.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sso.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sso).getResultCode());
    }

    @Test
    public void backIsIgnoredAndCancelSendsNoTicket() {
        ZendeskApi.createdTickets.clear();
        UserSession.getInstance().userId.set(22L);
        SsoMultiUserActivity sso = Robolectric.buildActivity(SsoMultiUserActivity.class).setup().get();
        sso.onBackPressed();
        assertFalse(sso.isFinishing());

        sso.findViewById(R.id.sso_chooser_other_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sso.findViewById(R.id.sso_specific_user_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sso.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sso).getResultCode());
        assertTrue(ZendeskApi.createdTickets.isEmpty());
        assertEquals("22", AccountStore.getInstance(sso).getAccountData("user_id"));
    }
}
