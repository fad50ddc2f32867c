/*
 * Tests the gold purchase screen with StandInPlayStore bound as the in-app billing service. The
 * @Before step starts the app, clears the static purchase cache, binds the store under the vending
 * component and opens GoldActivity with a settings trigger. Each test then presses a buy button
 * and hands the answer for request 112 to GoldActivity.onActivityResult directly. The checks cover
 * PurchaseCache, the stored gold preferences, the services started and the session's gold status.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.StandInPlayStore;
import com.dradatro.android.gold.service.GoldPurchaseService;
import com.dradatro.android.situp.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1: the gold screen shows the store's prices, starts the store's purchase flow (request 112)
 * and takes its result back; the stand-in store takes no payment, so the user stays non-gold.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldScreenTest {
    private StandInPlayStore store;
    private GoldActivity gold;

    @Before
    public void openGoldScreen() throws Exception {
        SocialTestSupport.startAppOnMainScreen();
        // PurchaseCache.instance is static, so it is nulled to keep an earlier test's purchases
        // out of this one.
        PurchaseCache.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        this.store = new StandInPlayStore(app);
        // The shadow application hands this store to any bindService call for that component, so
        // the screen's billing connection talks to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "InAppBillingService"), this.store);
        Intent intent = new Intent(app, GoldActivity.class).putExtra("args", GoldFragments.createDefaultArgs())
                .putExtra("callingScreen", "settings").putExtra("trigger", "settings_gold");
        this.gold = Robolectric.buildActivity(GoldActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen must have asked for billing by its BIND action, and taking that intent here
        // also leaves the started-service queue empty for the checks in the tests.
        assertEquals("com.android.vending.billing.InAppBillingService.BIND", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void goldScreenShowsPricesAndACancelledPurchaseLeavesTheUserNonGold() {
        Button month = this.gold.findViewById(R.id.fragment_gold_overview_buy_month);
        // The price text comes back from the store, with a comma as the decimal mark and the euro
        // sign.
        assertEquals("Gold (1 month): 4,99 €", month.getText().toString());
        assertEquals("Unlock all Gold features", ((TextView) this.gold.findViewById(R.id.view_gold_overview_header_sub_title_2)).getText().toString());
        assertEquals("settings_gold", new TrackingPreferences().currentGoldTrigger.get());

        month.performClick();
        assertEquals(112, shadowOf(this.gold).getLastIntentSenderRequest().requestCode);
        // Robolectric does not deliver the purchase result, so the test calls onActivityResult
        // itself, with RESULT_CANCELED and no data.
        this.gold.onActivityResult(112, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PurchaseCache.instance.isPurchased("gold_1month"));
        // After the BIND intent taken in setup no further service was started, so nothing was sent
        // off for verification.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(UserSession.getInstance().goldStatus.isGold());
    }

    @Test
    public void aPurchaseIsKeptWithItsOrderIdAndSentForVerification() throws Exception {
        ((Button) this.gold.findViewById(R.id.fragment_gold_overview_buy_year)).performClick();
        // setPurchase makes the store own this purchase and returns the result intent that is then
        // passed to onActivityResult.
        Intent answer = this.store.setPurchase("gold_1year", "GPA.1111-2222", "token-abc");
        this.gold.onActivityResult(112, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("token-abc", PurchaseCache.instance.getPurchaseToken("gold_1year"));
        assertEquals("GPA.1111-2222", new GoldPurchasePreferences().purchasedGoldTransactionId.get());
        assertEquals("settings_gold", new GoldPurchasePreferences().purchasedGoldTrigger.get());
        Intent verification = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GoldPurchaseService.class.getName(), verification.getComponent().getClassName());
        // Right after it is kept and sent for verification, the session still reports the user as
        // non-gold.
        assertFalse(UserSession.getInstance().goldStatus.isGold());
    }

    @Test
    public void ownedPurchasesWithoutAValidStoreSignatureAreNotTaken() throws Exception {
        // The store already owns a purchase when a second GoldActivity opens.
        this.store.setPurchase("gold_1month", "GPA.3333", "token-owned");
        this.gold.finish();
        // This intent carries no extras, so the trigger recorded for this opening is unknown
        // rather than settings_gold.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoldActivity.class);
        Robolectric.buildActivity(GoldActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // this build has no licensing key, so no signature verifies
        assertFalse(PurchaseCache.instance.isPurchased("gold_1month"));
        assertEquals("unknown", new TrackingPreferences().currentGoldTrigger.get());
    }
}
