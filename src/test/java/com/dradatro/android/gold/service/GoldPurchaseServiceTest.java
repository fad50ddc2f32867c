package com.dradatro.android.gold.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradatro.android.gold.events.GoldPurchaseVerificationDoneEvent;
import com.dradatro.android.webservice.CallResult;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.standin.StandInServerRule;

import org.greenrobot.eventbus.EventBus;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.login.PurchaseCache;
import app.login.UserSession;
import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;

/**
 * Job 2: a stored purchase of the logged-in user goes to the server for verification; the
 * stand-in server answers unpaid (402), which is final: gold stays off and the purchase is not
 * sent again. Then the price parsing the request's price rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldPurchaseServiceTest {
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    @Test
    public void unpaidVerificationKeepsGoldOffAndIsFinal() throws Exception {
        RegisterUserRequest register = new RegisterUserRequest();
        register.setEmail("gold@example.org");
        register.setPassword("pw");
        CallResult call = new CallResult();
        Webservice.registerUser(CallResult.json(register, RegisterUserResponse.class), call);
        // await blocks until the register call answers; its result is cast to the response type
        // given to CallResult.json.
        RegisterUserResponse user = (RegisterUserResponse) call.await().result;
        // The token, user id and logged-in flag are set by hand, so the service acts for the
        // registered user.
        Webservice.setUserToken(user.getAccessToken());
        UserSession.getInstance().userId.set(user.getUserId());
        UserSession.getInstance().loggedIn.set(true);

        // A new cache bound to the test Application replaces the shared instance before anything
        // is stored.
        PurchaseCache.instance = new PurchaseCache(RuntimeEnvironment.getApplication());
        PurchaseCache.instance.storeSkuDetails("gold_1month", "4,99 €", "EUR", "Gold (1 month)");
        PurchaseCache.instance.storePurchase("gold_1month", System.currentTimeMillis(), 3600, "GPA.1", "RunAndRun", "token-1");
        // Cleared so that a sticky event left from earlier cannot end the wait below at once.
        EventBus.getDefault().removeAllStickyEvents();

        GoldPurchaseService service = Robolectric.buildService(GoldPurchaseService.class).create().get();
        // Called directly instead of through startService. The done event arrives later, so the
        // loop polls for it.
        service.onHandleIntent(new Intent());
        GoldPurchaseVerificationDoneEvent done = null;
        // Polls every 25 ms, at most 400 times (about 10 s). If nothing arrives, done stays null
        // and the first assertion fails.
        for (int i = 0; i < 400 && done == null; i++) {
            Thread.sleep(25);
            done = EventBus.getDefault().getStickyEvent(GoldPurchaseVerificationDoneEvent.class);
        }

        assertEquals(402, done.status);
        assertFalse(UserSession.getInstance().goldStatus.isGold());
        // The purchase counts as verified even though it was unpaid, and the second run below
        // relies on that.
        assertTrue(PurchaseCache.instance.isVerified("gold_1month"));
        assertFalse(GoldPurchaseService.isVerifying());

        EventBus.getDefault().removeAllStickyEvents();
        service.onHandleIntent(new Intent());
        // The absence of a new event shows that the second run sent nothing.
        assertNull(EventBus.getDefault().getStickyEvent(GoldPurchaseVerificationDoneEvent.class));
    }

    @Test
    public void pricesAreReadFromTheStoresPriceText() {
        assertEquals(4.99f, GoldPurchaseService.parsePrice(0, "4,99 €"), 0.0001f);
        assertEquals(4.9f, GoldPurchaseService.parsePrice(0, "4,9 €"), 0.0001f);
        // A dot before three digits groups thousands and the comma marks decimals, so 1.234,50
        // reads as 1234.5.
        assertEquals(1234.5f, GoldPurchaseService.parsePrice(0, "€1.234,50"), 0.0001f);
        // With three digits after it, the comma in 1,234 groups thousands, giving 1234.
        assertEquals(1234f, GoldPurchaseService.parsePrice(0, "$1,234"), 0.0001f);
        // A nonzero first argument overrides the text: 2990000 gives 2.99, the amount divided by
        // 1,000,000.
        assertEquals(2.99f, GoldPurchaseService.parsePrice(2990000, "4,99 €"), 0.0001f);
        // Text with no digits gives 0.
        assertEquals(0f, GoldPurchaseService.parsePrice(0, "free"), 0.0001f);
    }
}
