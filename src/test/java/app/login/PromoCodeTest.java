/*
 * Exercises the promo-code dialog from settings and directly against the class's server. redeem
 * types a code, presses redeem and polls until the answer arrives, either re-enabling the button
 * or closing the dialog; message reads the dialog's answer text. The tests cover a granted feature
 * that never makes the app pro, a no-ads grant becoming an account ability, the login prompt
 * required by a server setting, the error texts, and expiry of grants kept in the default shared
 * preferences.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.events.RemoteSettingsChangedEvent;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.activities.SettingsActivity;
import com.dradatro.android.situp.lite.R;
import com.dradatro.standin.StandInServerRule;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Job 4: the settings' promo-code entry opens the promo dialog (or, when the server requires it, a
 * login prompt first); a redeemed code grants its features until their expiry; unknown, used and
 * expired codes show their errors; a grant never makes the lite app pro.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {
    /**
     * Shared by all tests, so a code used in one test stays used for later ones.
     */
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();
    private MainActivity main;

    /**
     * Every test starts with the app on its main screen.
     */
    @Before
    public void startApp() throws Exception {
        this.main = SocialTestSupport.startAppOnMainScreen();
    }

    /** Types the code, presses redeem and waits for the server's answer to reach the dialog. */
    private static void redeem(PromoCodeDialog dialog, String code) throws InterruptedException {
        ((EditText) dialog.findViewById(R.id.dialog_promo_code_input)).setText(code);
        // Redeeming disables the button until the answer comes back.
        dialog.findViewById(R.id.dialog_promo_code_redeem).performClick();
        // Polls at most 400 times 25 ms, about 10 seconds, stopping once the button is enabled
        // again or the dialog has closed on success; each pass idles the main looper so the
        // answer's callbacks run.
        for (int i = 0; i < 400 && !dialog.findViewById(R.id.dialog_promo_code_redeem).isEnabled() && dialog.isShowing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String message(PromoCodeDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_promo_code_message)).getText().toString();
    }

    /** Opens settings through the main screen's toolbar entry and taps the promo-code entry. */
    private SettingsActivity tapPromoEntryInSettings() {
        // Runs pending main-thread work so the toolbar menu is ready before its settings item is
        // triggered.
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) this.main.findViewById(R.id.activity_material_drawer_toolbar)).getMenu().performIdentifierAction(R.id.menu_main_settings, 0);
        // Opening settings only records an intent; the settings screen is built from it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(this.main).getNextStartedActivity()).setup().get();
        SettingsScreenTest.click(settings, "promocode");
        return settings;
    }

    @Test
    public void promoEntryOfTheSettingsRedeemsACodeThatGrantsItsFeatureButNotPro() throws Exception {
        SettingsActivity settings = tapPromoEntryInSettings();
        // Tapping the promo entry shows the dialog, which is then the latest dialog.
        PromoCodeDialog dialog = (PromoCodeDialog) ShadowDialog.getLatestDialog();
        redeem(dialog, "NOADS30");

        // A successful redemption closes the dialog and names the feature and its end in a toast.
        assertFalse(dialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unlocked: No ads (until "));
        assertTrue(PromotionHelper.getInstance(this.main).getActiveFeatures().containsKey("noAds"));
        // The grant gives the feature but neither the helper nor the configuration reports pro.
        assertFalse(PromotionHelper.getInstance(this.main).isPro());
        assertFalse(ProjectConfiguration.getInstance().isPro());
        // The promo entry stays in settings after redeeming.
        assertNotNull(SettingsScreenTest.find(settings, "promocode"));
    }

    @Test
    public void aNoAdsCodeRedeemedByALoggedInUserBecomesTheAccountsAbilityAndTheBannerGoes() throws Exception {
        // With a user logged in, the no-ads grant should also reach the account's abilities, which
        // arrive asynchronously.
        SocialTestSupport.logIn("noads@example.org", "AT");
        tapPromoEntryInSettings();
        redeem((PromoCodeDialog) ShadowDialog.getLatestDialog(), "NOADS30");
        SocialTestSupport.waitFor(() -> Abilities.getInstance().abilities.contains("noAds"));

        // A fresh main screen reads the abilities during setup, so the ad space is GONE there.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, this.main.getIntent()).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.ad_space).getVisibility());
    }

    @Test
    public void whenTheServerRequiresLoginALoggedOutUserIsAskedToLogInFirst() throws Exception {
        // Set once the settings the start fetched from the server are in, which would overwrite it.
        SocialTestSupport.waitFor(() -> EventBus.getDefault().getStickyEvent(RemoteSettingsChangedEvent.class) != null);
        // The flag is set on a new PromoCodeSettings instance; the screen must read it when the
        // entry is tapped.
        new PromoCodeSettings().loginRequiredForPromoCode.set(true);
        SettingsActivity settings = tapPromoEntryInSettings();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.login_first), shadowOf(prompt).getMessage().toString());
        // The login prompt replaces the promo dialog instead of appearing over it.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PromoCodeDialog);

        // The negative button only closes the prompt and starts nothing.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());

        // Tapping again and accepting the prompt starts StartActivity.
        SettingsScreenTest.click(settings, "promocode");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StartActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownUsedAndExpiredCodesShowTheirErrors() throws Exception {
        SocialTestSupport.logIn("promo@example.org", "AT");
        // The dialog is shown directly, without the settings screen.
        PromoCodeDialog dialog = new PromoCodeDialog(this.main);
        dialog.show();
        // The dialog stays open after an unknown or expired code, so each answer is read from its
        // message.
        redeem(dialog, "NO-SUCH-CODE");
        assertEquals("This code is not valid.", message(dialog));
        redeem(dialog, "SPRING2019");
        assertEquals("This code has expired.", message(dialog));
        // A valid code closes the dialog; this use makes the next attempt with the same code fail.
        redeem(dialog, "VOICE-ONCE");
        assertFalse(dialog.isShowing());

        // The first dialog has closed, so a new one is needed to redeem the code again.
        PromoCodeDialog again = new PromoCodeDialog(this.main);
        again.show();
        redeem(again, "VOICE-ONCE");
        assertEquals("This code has already been used.", message(again));
    }

    @Test
    public void anExpiredGrantStopsCounting() {
        // Writes the grants straight into the default preferences: no-ads with a validity one
        // second in the past and voice feedback with -1; commit writes them synchronously before
        // they are read.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("noAds", true).putLong("noAds.valid", System.currentTimeMillis() - 1000L)
                .putBoolean("voiceFeedback", true).putLong("voiceFeedback.valid", -1L).commit();

        // The test expects an expired time to drop a feature and a validity of -1 to keep it
        // active.
        assertFalse(PromotionHelper.getInstance(this.main).getActiveFeatures().containsKey("noAds"));
        assertTrue(PromotionHelper.getInstance(this.main).getActiveFeatures().containsKey("voiceFeedback"));
    }
}
