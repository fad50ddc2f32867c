/*
 * Verifies cached in-app gold purchases with the server, one purchase per intent, then records the
 * result and runs purchase tracking. onHandleIntent walks the configured SKUs and picks the first
 * cached purchase that is unverified, has a token and was stored by the current user. It builds a
 * request from the encoded receipt, parsed price, duration and app version, and sends it. Both
 * webservice callbacks pass the HTTP status to handleVerificationResult, which updates the cache
 * and gold state and posts a sticky GoldPurchaseVerificationDoneEvent. A static volatile verifying
 * flag, shared by intents and callbacks, keeps a second verification from starting while one is in
 * flight.
 */
package com.dradatro.android.gold.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.login.GoldConfig;
import app.login.GoldPreferencesManager;
import app.login.GoldPurchasePreferences;
import app.login.GoldTracker;
import app.login.GoldTriggerHolder;
import app.login.Logger;
import app.login.PurchaseCache;
import app.login.ReceiptEncoder;
import app.login.ResultCallback2;
import app.login.ServiceRegistry;
import app.login.SharingPreferences;
import app.login.SharingTracker;
import app.login.TrackingParameter;
import app.login.TrackingPreferences;
import app.login.UserDataListener;
import app.login.UserHelper;
import app.login.UserSession;
import app.login.VerifyPurchaseRequest;

import at.dradatro.server.comm.resources.data.gold.v2.PurchaseGoldResponseV2;
import at.dradatro.server.comm.resources.data.gold.v2.PurchaseGoldResponseV2Data;

import com.dradatro.android.gold.events.GoldPurchaseVerificationDoneEvent;
import com.dradatro.android.gold.events.GoldPurchasedEvent;
import com.dradatro.android.webservice.Webservice;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class GoldPurchaseService extends IntentService {
    protected final static String TAG = GoldPurchaseService.class.getName();

    // Used for tracking only
    public static boolean skipTracking = false;
    /**
     * Whole minutes between the stored tracking start time and the successful verification, or 0
     * when no start time is stored; for example, 150000 ms gives 2.
     */
    public int minutesSincePurchase;
    /**
     * Set when onHandleIntent starts work. It is cleared at the end when nothing was sent, or in
     * the webservice callback after the result is handled. While it is true, new intents are
     * dropped, not deferred.
     */
    static volatile boolean verifying = false;

    public GoldPurchaseService() {
        super(TAG);
    }

    /**
     * Maps the status to an outcome. 200 means a verified purchase. 500, 504 and -500 mean retry:
     * nothing is recorded, so the SKU stays unverified and is picked again by the next intent. Any
     * other status, for example 400, is recorded as a finished but failed verification.
     */
    static void handleVerificationResult(GoldPurchaseService goldPurchaseService,
                                         String sku,
                                         float price,
                                         String purchaseToken,
                                         int status,
                                         String localTransactionId) {
        Logger.forTag("Gold").debug("handleVerificationResult, status: " + status);
        // always remove sticky
        EventBus.getDefault().removeStickyEvent(GoldPurchasedEvent.class);
        boolean purchaseOk = status == HttpURLConnection.HTTP_OK;
        boolean retry = status == HttpURLConnection.HTTP_INTERNAL_ERROR
                || status == HttpURLConnection.HTTP_GATEWAY_TIMEOUT
                || status == -500;
        boolean verificationDone = !retry;
        Logger.forTag("Gold").debug("handleVerificationResult purchaseOk: " + purchaseOk + ", retry: " + retry + ", verificationDone: " + verificationDone);
        // Only a finished verification, successful or not, is written to the cache and ends
        // sharing-in-progress; retries leave both untouched.
        if (verificationDone) {
            if(PurchaseCache.instance == null) { PurchaseCache.instance = new PurchaseCache(goldPurchaseService);}
            PurchaseCache.instance.recordVerification(sku, purchaseOk, System.currentTimeMillis());
            if(ServiceRegistry.secondaryService==null){ServiceRegistry.secondaryService = new SharingPreferences();}
            ServiceRegistry.secondaryService.sharingInProgress.set(false);

            if (purchaseOk) {
                if(GoldPreferencesManager.instance == null) { GoldPreferencesManager.instance = new GoldPreferencesManager(); }
                // goldFlag takes the negation of the session's gold status as read here, before
                // setGoldActive(true) runs.
                GoldPreferencesManager.instance.goldFlag.set(!UserSession.getInstance().goldStatus.isGold());
                if(GoldPreferencesManager.instance == null) { GoldPreferencesManager.instance = new GoldPreferencesManager(); }
                GoldPreferencesManager.setGoldActive(true);
                // Tracking failures are caught here, so the user data refresh and the done event
                // below still happen.
                try {
                    GoldTracker goldTracker = GoldTracker.getInstance();
                    if(GoldPreferencesManager.instance == null) { GoldPreferencesManager.instance = new GoldPreferencesManager(); }
                    GoldPreferencesManager preferencesManager = GoldPreferencesManager.instance;
                    if(preferencesManager.purchasePreferences == null) { preferencesManager.purchasePreferences = new GoldPurchasePreferences(); }
                    GoldPurchasePreferences purchasePreferences = preferencesManager.purchasePreferences;
                    String trigger = purchasePreferences.purchasedGoldTrigger.get();
                    String pgTransactionId = purchasePreferences.purchasedGoldTransactionId.get();
                    GoldTriggerHolder.trigger.set(trigger);
                    // The transaction id comes from the server response and is null on errors or
                    // when the response has no data, which selects the shorter overload.
                    if(localTransactionId != null) {
                        goldTracker.trackPurchase(goldPurchaseService, purchaseToken, price, sku, pgTransactionId, localTransactionId);
                    }
                    else {
                        goldTracker.trackPurchase(goldPurchaseService, purchaseToken, price, sku, pgTransactionId);
                    }

                    int pageCount = purchasePreferences.purchasedGoldPageCount.get();
                    String purchaseScreen = purchasePreferences.purchasedGoldPurchaseScreen.get();
                    String previousScreen = purchasePreferences.purchasedGoldPreviousScreen.get();
                    // Screen name is the stored purchase screen plus page count, for example
                    // "overview" and 3 give "overview.3".
                    goldTracker.trackScreen(goldPurchaseService, purchaseScreen + "." + pageCount, previousScreen);
                    if (!skipTracking) {
                        goldTracker.trackTrigger(goldPurchaseService, trigger);

                        if(GoldPreferencesManager.instance == null) { GoldPreferencesManager.instance = new GoldPreferencesManager(); } if(GoldPreferencesManager.instance.trackingPreferences == null) { GoldPreferencesManager.instance.trackingPreferences = new TrackingPreferences(); }
                        // A start time of 0 or less means none was recorded, and
                        // minutesSincePurchase falls back to 0.
                        if (GoldPreferencesManager.instance.trackingPreferences.startTime.get() > 0) {
                            long now = System.currentTimeMillis();
                            if(GoldPreferencesManager.instance == null) { GoldPreferencesManager.instance = new GoldPreferencesManager(); } if(GoldPreferencesManager.instance.trackingPreferences == null) { GoldPreferencesManager.instance.trackingPreferences = new TrackingPreferences(); }
                            long then = GoldPreferencesManager.instance.trackingPreferences.startTime.get();
                            goldPurchaseService.minutesSincePurchase = (int) ((now - then) / (1000 * 60));
                            if(GoldPreferencesManager.instance == null) { GoldPreferencesManager.instance = new GoldPreferencesManager(); } if(GoldPreferencesManager.instance.trackingPreferences == null) { GoldPreferencesManager.instance.trackingPreferences = new TrackingPreferences(); }
                            // Cleared so a later purchase measures from a new start time.
                            GoldPreferencesManager.instance.trackingPreferences.startTime.reset();
                        } else {
                            goldPurchaseService.minutesSincePurchase = 0;
                        }
                    }

                    SharingTracker.trackPremium("premium", "Purchase", true);
                    Logger.forTag("Gold").debug("trackPurchase successful!");
                } catch (Exception e) {
                    Logger.forTag("Gold").warn(e, "trackPurchase failed!");
                }
                // Refreshes user data from the server only after a successful verification.
                new UserHelper().fetchUserData(goldPurchaseService, new UserDataListener(goldPurchaseService));
            } else {
                reportPurchaseError(status);
            }
        } else {
            // Retry statuses are also reported; reportPurchaseError itself skips -500.
            reportPurchaseError(status);
        }
        // Posted for every status, including retries, after the sticky GoldPurchasedEvent was
        // removed above.
        EventBus.getDefault().postSticky(new GoldPurchaseVerificationDoneEvent(status));
    }

    /**
     * Prefers priceMicros when positive: 4990000 gives 4.99. Otherwise parses the localized string
     * token by token and returns the first positive value, or 0 when neither input gives one. For
     * example, "EUR 4,99": "EUR" has no digits, so an empty string fails to parse and is skipped.
     * "4,99" has its comma two places before the last digit, so it builds "4.99" and returns 4.99.
     */
    static float parsePrice(long priceMicros, String localizedPrice) {
        if (priceMicros > 0) {
            return (float) (priceMicros / 1000000.0);
        } else if (localizedPrice != null && localizedPrice.length() > 0) {
            try {
                String[] tokens = localizedPrice.split("\\s+");
                DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
                DecimalFormat df = new DecimalFormat("0.#", otherSymbols);
                float result = 0;
                for (String priceStr : tokens) {
                    priceStr = priceStr.trim();
                    int lastDigit = lastDigitIndex(priceStr);
                    int decimalPoint = priceStr.lastIndexOf('.');
                    int decimalComma = priceStr.lastIndexOf(',');
                    int decimalMiddleDot = priceStr.lastIndexOf('\u00b7');
                    int decimalApostrophe = priceStr.lastIndexOf('\u2019');
                    // lastIndexOf gives -1 for an absent character, so the maximum is the
                    // rightmost of the four separators, or -1 if none occurs.
                    int decimalPlace = Math.max(Math.max(Math.max(decimalPoint, decimalComma), decimalMiddleDot), decimalApostrophe);
                    // A separator counts as decimal only when one or two digits follow it. Other
                    // separators are dropped as grouping marks. For example, "1.234" becomes 1234,
                    // while "4,9" becomes 4.9.
                    boolean point = decimalPlace >= 0 && (decimalPlace + 1 == lastDigit || decimalPlace + 2 == lastDigit);
                    StringBuilder b = new StringBuilder();
                    // Stops at the last digit, so any trailing currency sign or text is dropped.
                    for (int i = 0; i <= lastDigit; ++i) {
                        if (i == decimalPlace && point) {
                            b.append('.');
                        } else if (Character.isDigit(priceStr.charAt(i))) {
                            b.append(priceStr.charAt(i));
                        }
                    }
                    try {
                        priceStr = b.toString();
                        // The US symbols make '.' the decimal separator, matching the string built
                        // above.
                        result = df.parse(priceStr).floatValue();
                        // A zero result, for example from "0", does not stop the loop; later
                        // tokens are still tried.
                        if (result > 0) break;
                    } catch (Exception e) {
                        // ignore and try the next token
                    }
                }
                return result;
            } catch (Exception e) {
                Logger.forTag(TAG).error(e, "parsePrice Failed to parse price");
            }
        }
        return 0;
    }

    /**
     * Returns -1 when the string has no digit, which makes parsePrice build an empty string for
     * that token.
     */
    private static int lastDigitIndex(String s) {
        for (int i = s.length() - 1; i >= 0; --i) {
            if (Character.isDigit(s.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isVerifying() {
        return verifying;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // While a verification is in flight the intent is ignored completely.
        if (!verifying) {
            Logger.forTag("Gold").debug("onHandleIntent");
            verifying = true;
            if(UserSession.getInstance().isLoggedIn() == false) {
                Logger.forTag("Gold").debug("verifyPurchases user is not logged in");
            }
            else {
                if(PurchaseCache.instance == null) {PurchaseCache.instance = new PurchaseCache(this);}
                final PurchaseCache cache = PurchaseCache.instance;
                // GoldConfig must be initialised before getSkus is read.
                GoldConfig.init(this);

                for (final String sku : GoldConfig.getSkus()) {
                    Logger.forTag("Gold").debug("checking sku " + sku);
                    String signedData = cache.getReceipt(sku);
                    String signature = cache.getPurchaseToken(sku);
                    final float price = parsePrice(cache.getPriceMicros(sku), cache.getPriceString(sku));
                    String storedUserId = cache.getStoredUserId(sku);
                    String currentUserId = UserSession.getInstance().userIdentity.getUserId().toString();
                    // A purchase is sent only if it has receipt data and a non-empty token, is not
                    // yet verified, and was stored under the currently logged-in user id.
                    if (sku != null && signedData != null && !cache.isVerified(sku) && !TextUtils.isEmpty(signature) && storedUserId.equals(currentUserId)) {
                        Logger.forTag("Gold").debug("verifying sku " + sku);

                        // Missing purchase time and timezone offset are sent as -1 and 0.
                        long timestamp = sku == null ? -1 : cache.prefs.getLong("iap.purchased.at." + sku, -1);
                        int timezoneOffset = sku == null ? 0 : cache.prefs.getInt("iap.purchased.at.timezone.offset." + sku, 0);

                        final String purchaseToken = signature;
                        // The sticky GoldPurchasedEvent marks a verification in progress until
                        // handleVerificationResult removes it. The receipt is encoded for the
                        // request on the same line.
                        EventBus.getDefault().postSticky(new GoldPurchasedEvent());                        final String encodedReceipt = encodeReceipt(signedData);
                        VerifyPurchaseRequest request = new VerifyPurchaseRequest(
                                UserSession.getInstance().userIdentity.getUserId().toString(),
                                getDurationSec(sku),
                                sku,
                                signature,
                                price,
                                encodedReceipt,
                                timestamp,
                                timezoneOffset,
                                this.getPackageName(),
                                getAppVersion());
                        Logger.forTag("Gold").debug("verifyPurchase sending request");
                        // Both callbacks pass the status on and clear verifying only after the
                        // result is handled. The onError status may be -500, which is a retry.
                        Webservice.purchaseGold(request, new ResultCallback2() {
                            @Override
                            public void onResult(int i, Object o) {
                                Logger.forTag("Gold").debug("verifyPurchase success");
                                final String transactionId;
                                if (o instanceof PurchaseGoldResponseV2) {
                                    PurchaseGoldResponseV2 response = (PurchaseGoldResponseV2) o;
                                    PurchaseGoldResponseV2Data data = response.getData();
                                    // The server's transaction id is used only when the response
                                    // is a PurchaseGoldResponseV2 with data.
                                    transactionId = data == null ? null : data.getId();
                                } else {
                                    transactionId = null;
                                }
                                handleVerificationResult(GoldPurchaseService.this, sku, price, purchaseToken, i, transactionId);
                                verifying = false;
                            }

                            @Override
                            public void onError(int i, Exception e, String s) {
                                Logger.forTag("Gold").debug("verifyPurchase error");
                                handleVerificationResult(GoldPurchaseService.this, sku, price, purchaseToken, i, null);
                                verifying = false;
                            }
                        });

                        // send one. then next time.
                        return;
                    } else {
                        Logger.forTag("Gold").debug("not verifying sku " + sku);
                    }
                }
            }
            // Reached when the user is not logged in or no SKU qualified, so the next intent can
            // run.
            verifying = false;
        }
    }

    /**
     * Encodes the UTF-8 bytes of the receipt through ReceiptEncoder, with the full byte length as
     * the size. An empty receipt or an encoding failure gives an empty string.
     */
    private static String encodeReceipt(String receiptData){
        String encodedReceipt = "";
        try {
            byte[] bytes = receiptData.getBytes("UTF-8");
            if(bytes != null && bytes.length != 0){
                int BUFSIZE = bytes.length ;
                encodedReceipt = ReceiptEncoder.encode(bytes, BUFSIZE);
            }
        } catch (UnsupportedEncodingException e) {
            Logger.forTag(TAG).warning(e, "getEncodedReceipt, Failed to encode purchaseToken");
        }
        return encodedReceipt;
    }

    /**
     * Returns the package versionName, or an empty string when the package lookup throws.
     */
    private String getAppVersion(){
        String version = "";
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {

        }
        // strip any postfix after the @ sign from the version name
        if (version.contains("@")) {
            version = version.substring(0, version.indexOf("@"));
        }
        return version;
    }

    /**
     * Matches SKU substrings in this order and counts a year as 360 days of 86400 seconds. A SKU
     * that matches none gives 0.
     */
    private long getDurationSec(String sku) {
        if (sku.contains("gold_1year")) {
            return 31104000; // 360 days
        } else if (sku.contains("gold_1month")) {
            return 2592000; // 30 days
        } else if (sku.contains("gold_3month")) {
            return 7776000; // 90 days
        } else if (sku.contains("gold_6month")) {
            return 15552000; // 180 days
        }

        return 0;
    }

    /**
     * Status -500 is not tracked. Every other status, including the 500 and 504 retries, is
     * tracked as a failed purchase with the status as the error code.
     */
    private static void reportPurchaseError(int status) {
        if (status != -500) {
            SharingTracker.trackPremium("premium", "Purchase", false);
            SharingTracker.trackError("purchase_premium_error",
                    new TrackingParameter("rt_premium_purchase_fail_error_code", status));
        }
    }
}
