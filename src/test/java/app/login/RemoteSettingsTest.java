/*
 * Changes three app settings on a class-level server before any test runs. The app start fetches
 * these settings and applies them. The test waits for the sticky RemoteSettingsChangedEvent on the
 * default EventBus as the sign that they were applied. It then reads two values back through
 * PromoCodeSettings and checks that the promo-code click honours the login requirement.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.dradatro.android.common.util.events.RemoteSettingsChangedEvent;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.activities.SettingsActivity;
import com.dradatro.android.situp.lite.R;
import com.dradatro.standin.StandInServerRule;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 8: the app's start fetches the server's app settings and applies them, and the promo-code
 * login requirement they set is the one the promo-code click reads.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    /**
     * JUnit runs this inside the class rule, so the server is already running; the values must be
     * set before the app start fetches them.
     */
    @BeforeClass
    public static void changeTheServersSettings() {
        server.get().setAppSetting("adRequestInterval", 45);
        server.get().setAppSetting("loginRequiredForPromoCode", true);
        server.get().setAppSetting("showRateDialog", false);
    }

    @Test
    public void appStartAppliesTheServersSettingsAndPromoClickReadsTheLoginRequirement() throws Exception {
        MainActivity main = SocialTestSupport.startAppOnMainScreen();
        // The event is sticky, so the wait succeeds even if it was posted before polling began.
        SocialTestSupport.waitFor(() -> EventBus.getDefault().getStickyEvent(RemoteSettingsChangedEvent.class) != null);

        PromoCodeSettings settings = new PromoCodeSettings();
        assertEquals(45, settings.adRequestInterval.get().intValue());
        assertFalse(settings.showRateDialog.get());
        SettingsActivity settingsScreen = SettingsScreenTest.openSettings(main);
        // With the server requiring a login for promo codes and no login in this test, the click
        // shows the login_first message.
        SettingsScreenTest.click(settingsScreen, "promocode");
        assertEquals(settingsScreen.getString(R.string.login_first),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
