/*
 * Keeps the shared PurchaseCache in step with the store for a fixed set of subscription SKUs.
 * setupIabHelper creates a BillingClient and starts setup. onSetupFinished then runs
 * queryInventory, which opens setupLatch, or it disposes the client, and in both cases it
 * registers connectivityReceiver. onQueryInventoryFinished and onPurchaseFinished write prices and
 * purchases to the cache and send local "billing-update" and "billing-prices" broadcasts.
 * launchPurchaseFlow waits briefly on setupLatch before it asks the store for a buy intent.
 * isReady gates every callback between setupIabHelper and onActivityDestroy.
 */
package app.login;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

public final class BillingHelper implements SetupListener, QueryListener, PurchaseListener {
    public Context context;
    // Queries the inventory again once a connection becomes available
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        // Starts true so the first connected broadcast can trigger a query. It is cleared only
        // after this receiver calls queryInventory itself, and it is set back to true whenever a
        // broadcast reports no connection.
        private boolean needsQuery = true;

        @Override
        public final void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // A null active network counts as disconnected.
                boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                if (isConnected && this.needsQuery) {
                    if (!BillingHelper.this.helper.setupDone) {
                        BillingHelper.this.queryInventory();
                        this.needsQuery = false;
                        return;
                    }
                    return;
                }
                if (!isConnected) {
                    this.needsQuery = true;
                }
            }
        }
    };
    /**
     * Set in setupIabHelper and cleared in onActivityDestroy. The setup, inventory and purchase
     * callbacks do nothing while it is false, so results that arrive after the activity is gone
     * are dropped.
     */
    public volatile boolean isReady = false;
    /**
     * Fixed to false by the constructor.
     */
    public final boolean debug;
    /**
     * Base64 public key that BillingHelperPayloadVerifier reads to check purchase signatures.
     */
    public final String key;
    public BillingClient helper;
    /**
     * Tracks registration so onActivityDestroy unregisters the receiver at most once.
     * unregisterReceiver throws for a receiver that is not registered.
     */
    public boolean receiverRegistered = false;
    /**
     * Closed at construction and opened by queryInventory. launchPurchaseFlow waits on it for up
     * to 100 ms and returns false if it is still closed.
     */
    public volatile ConditionVariable setupLatch;
    /**
     * Always null, so only subscription SKUs are ever queried and checked.
     */
    private final String[] inAppSkus = null;
    private final String[] subscriptionSkus;
    /**
     * Always true here; queryInventory skips the store query when it is false.
     */
    private boolean autoQuery;

    public BillingHelper(String[] subscriptionSkus, String key) {
        this.subscriptionSkus = subscriptionSkus;
        this.key = key;
        this.debug = false;
        this.setupLatch = new ConditionVariable(false);
        this.autoQuery = true;
    }

    /**
     * Connects to the store for this activity's lifetime; results arrive in the listener methods
     * below.
     */
    public final void setupIabHelper(Activity activity) {
        // The application context outlives the activity, so the receiver registered later and the
        // PurchaseCache built from it hold no reference to the activity.
        this.context = activity.getApplicationContext();
        // Set before startSetup so a setup result delivered during that call is not ignored.
        this.isReady = true;
        this.helper = new BillingClient(this.context, new BillingHelperPayloadVerifier(this));
        this.helper.startSetup(this);
    }

    /**
     * Stops listening and disconnects from the store when the activity goes away.
     */
    public final void onActivityDestroy() {
        // Cleared first so any callback still in flight returns early instead of touching the
        // context or the cache.
        this.isReady = false;
        if (this.receiverRegistered) {
            this.context.unregisterReceiver(this.connectivityReceiver);
            this.receiverRegistered = false;
        }
        // Skips dispose when onSetupFinished already disposed the client after a failed setup.
        if (this.helper != null && !this.helper.disposed) {
            this.helper.dispose();
        }
    }

    public final boolean launchPurchaseFlow(Activity activity, String sku, String developerPayload) {
        // If setup has not finished within 100 ms, nothing is attempted and false is returned.
        if (this.setupLatch.block(100L)) {
            try {
                // The type is fixed to SUBS, so the support check below consults only
                // subscriptionsSupported. An unsupported device gets
                // IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE.
                ProductType productType = ProductType.SUBS;
                BillingClient billingClient = this.helper;
                if (TextUtils.isEmpty(sku)) {
                    throw new IllegalArgumentException("Empty sku");
                }
                if (productType == null) {
                    throw new IllegalArgumentException("Empty itemType");
                }
                // The IABHELPER_DISPOSED result carries a null purchase, so onPurchaseFinished
                // ignores it. The method then returns false because the client is disposed.
                if (billingClient.disposed) {
                    onPurchaseFinished(new BillingResult(BillingResponse.IABHELPER_DISPOSED), null);
                } else {
                    billingClient.checkSetupDone("launchPurchaseFlow");
                    // From here every failure path calls flagEndAsync before it reports. Only a
                    // successful launch leaves the async flag set, with pendingPurchase holding
                    // request code 112 for the activity result.
                    billingClient.flagStartAsync("launchPurchaseFlow");
                    if (productType == ProductType.SUBS && !billingClient.subscriptionsSupported
                            || productType == ProductType.INAPP && !billingClient.inAppSupported) {
                        billingClient.flagEndAsync();
                        onPurchaseFinished(new BillingResult(productType == ProductType.INAPP ? BillingResponse.BILLING_UNAVAILABLE
                                : BillingResponse.IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE), null);
                    } else {
                        try {
                            String message = "Constructing buy intent for " + sku + ", item type: " + productType;
                            if (billingClient.debugLog) {
                                Log.d(billingClient.debugTag, message);
                            }
                            Bundle buyIntent = billingClient.service.getBuyIntent(3, billingClient.packageName, sku, productType.toString(), developerPayload);
                            int response;
                            // Any response code other than OK ends the flow, and that code is
                            // passed on in the BillingResult.
                            if ((response = billingClient.getResponseCodeFromBundle(buyIntent)) != BillingResponse.OK.code) {
                                String error = "Unable to buy item, Error response: " + BillingResponse.getDescription(response);
                                Log.e(billingClient.debugTag, "In-app billing error: ".concat(String.valueOf(error)), null);
                                billingClient.flagEndAsync();
                                onPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
                            } else {
                                PendingIntent pendingIntent = (PendingIntent) buyIntent.getParcelable("BUY_INTENT");
                                if (pendingIntent == null) {
                                    // Thrown so the missing intent is handled by the
                                    // SendIntentException branch below, which ends the async
                                    // operation and reports IABHELPER_SEND_INTENT_FAILED.
                                    throw new IntentSender.SendIntentException("No pending intent");
                                }
                                String launchMessage = "Launching buy intent for " + sku + ". Request code: 112";
                                if (billingClient.debugLog) {
                                    Log.d(billingClient.debugTag, launchMessage);
                                }
                                // Recorded before the intent starts, so the request is in place
                                // before the store screen can return a result under code 112.
                                billingClient.pendingPurchase = new PurchaseRequest(112, productType, this);
                                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 112, new Intent(), 0,
                                        0, 0);
                            }
                        } catch (IntentSender.SendIntentException e) {
                            String error = "SendIntentException while launching purchase flow for sku "
                                    .concat(String.valueOf(sku));
                            Log.e(billingClient.debugTag, "In-app billing error: ".concat(String.valueOf(error)), e);
                            billingClient.flagEndAsync();
                            onPurchaseFinished(new BillingResult(BillingResponse.IABHELPER_SEND_INTENT_FAILED), null);
                        } catch (RemoteException e) {
                            String error = "RemoteException while launching purchase flow for sku "
                                    .concat(String.valueOf(sku));
                            Log.e(billingClient.debugTag, "In-app billing error: ".concat(String.valueOf(error)), e);
                            billingClient.flagEndAsync();
                            onPurchaseFinished(new BillingResult(BillingResponse.IABHELPER_REMOTE_EXCEPTION), null);
                        }
                    }
                }
                // True means the flow was launched or a failure was reported through
                // onPurchaseFinished. False comes only from a disposed client or an exception that
                // escaped, such as an empty sku or a failing checkSetupDone.
                if (!this.helper.disposed) {
                    return true;
                }
            } catch (Exception e) {
                // Because debug is always false, this catch only swallows the exception, and the
                // method returns false.
                if (this.debug) {
                    Logger.tag("BillingHelper").log(e, "purchase");
                }
            }
        }
        return false;
    }

    @Override
    public final void onSetupFinished(BillingResult result) {
        if (this.isReady) {
            boolean success = result.response == BillingResponse.OK;
            if (success) {
                // A successful setup runs the first inventory query, which also opens setupLatch
                // for launchPurchaseFlow.
                queryInventory();
            } else if (this.helper != null) {
                // After a failed setup the latch stays closed, so purchase launches return false.
                // The receiver is still registered below.
                this.helper.dispose();
            }
            this.context.registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            this.receiverRegistered = true;
        }
    }

    public final void queryInventory() {
        // Opened before the query, even if the query then throws, so waiting purchase launches are
        // released once setup has finished.
        this.setupLatch.open();
        if (this.autoQuery) {
            try {
                // With inAppSkus always null, only the subscription-only branch can run. If
                // subscriptionSkus is also null, no query is made.
                if (this.inAppSkus != null && this.subscriptionSkus != null) {
                    this.helper.queryInventoryAsync(Arrays.asList(this.inAppSkus), Arrays.asList(this.subscriptionSkus), this);
                } else if (this.inAppSkus != null) {
                    this.helper.queryInventoryAsync(Arrays.asList(this.inAppSkus), null, this);
                } else if (this.subscriptionSkus != null) {
                    this.helper.queryInventoryAsync(null, Arrays.asList(this.subscriptionSkus), this);
                }
            } catch (Exception e) {
                if (this.debug) {
                    Log.e("BillingHelper", "BillingHelper::queryInventoryAsync failed", e);
                }
            }
        }
    }

    @Override
    public final void onQueryInventoryFinished(BillingResult result, Inventory inv) {
        // A failed or missing result changes nothing, so the cache keeps its previous state until
        // a later successful query.
        if (this.isReady && result != null && result.response == BillingResponse.OK && inv != null) {
            boolean priceChanged = false;
            ArrayList<String> skus = new ArrayList<>();
            if (this.inAppSkus != null) {
                skus.addAll(Arrays.asList(this.inAppSkus));
            }
            if (this.subscriptionSkus != null) {
                skus.addAll(Arrays.asList(this.subscriptionSkus));
            }
            // The shared cache is created lazily with the application context; onPurchaseFinished
            // does the same.
            if (PurchaseCache.instance == null) {
                PurchaseCache.instance = new PurchaseCache(this.context);
            }
            PurchaseCache purchaseCache = PurchaseCache.instance;
            for (String sku : skus) {
                boolean validPurchase;
                Purchase purchase = inv.purchaseMap.get(sku);
                // Only a purchase in PURCHASED state counts. A missing purchase or any other state
                // is treated as not owned.
                if (purchase == null || purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                    validPurchase = false;
                } else {
                    validPurchase = true;
                }
                // Read before the cache is updated below, so it holds the previously stored state
                // that the broadcast check compares against.
                boolean alreadyPurchased = purchaseCache.isPurchased(sku);
                String orderId = purchase != null ? purchase.orderId : null;
                // "RunAndRun" is used only when the store reports no purchase for this SKU. A
                // purchase whose payload is null keeps null here.
                String developerPayload = purchase != null ? purchase.developerPayload : "RunAndRun";
                String orderToken = purchase != null ? purchase.token : null;
                SkuDetails details = inv.skuDetailsMap.get(sku);
                if (details != null) {
                    purchaseCache.storeSkuDetails(sku, details.price, details.priceCurrency, details.title);
                    if (!validPurchase) {
                        // Set for any SKU with details that is not validly owned. Two unowned SKUs
                        // with details still produce a single "billing-prices" broadcast after the
                        // loop.
                        priceChanged = true;
                    }
                }
                if (orderId != null) {
                    // A non-null orderId implies a non-null purchase. The offset is in seconds,
                    // raw so daylight saving is excluded: UTC+2 gives 7200000 ms / 1000 = 7200.
                    purchaseCache.storePurchase(sku, purchase.purchaseTime, new GregorianCalendar().getTimeZone().getRawOffset() / 1000, orderId, developerPayload, orderToken);
                } else if (purchaseCache.getPurchase(sku) != null) {
                    // When the store reports no order, any cached purchase for the SKU is dropped,
                    // so the cache keeps no purchase the store no longer lists.
                    purchaseCache.removePurchase(sku);
                }
                // Broadcasts only on a change. Cached false with store PURCHASED sends
                // updatePurchase=true, cached true with no valid purchase sends false, and equal
                // states send nothing.
                if (alreadyPurchased != validPurchase) {
                    Intent billingUpdated = new Intent("billing-update");
                    billingUpdated.putExtra("updatePurchase", validPurchase);
                    billingUpdated.putExtra("sku", sku);
                    billingUpdated.putExtra("developerPayload", developerPayload);
                    LocalBroadcastManager.getInstance(this.context).sendBroadcast(billingUpdated);
                }
            }
            if (priceChanged) {
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("billing-prices"));
            }
        }
    }

    @Override
    public final void onPurchaseFinished(BillingResult result, Purchase purchase) {
        // Requires a non-null purchase, so the failure results that launchPurchaseFlow reports
        // with a null purchase are ignored.
        if (this.isReady && result != null && purchase != null) {
            String sku = purchase.sku;
            String orderId = purchase.orderId;
            String developerPayload = purchase.developerPayload != null ? purchase.developerPayload : "RunAndRun";
            String orderToken = purchase.token;
            boolean valid = purchase.purchaseState == Purchase.PurchaseState.PURCHASED;
            if (PurchaseCache.instance == null) {
                PurchaseCache.instance = new PurchaseCache(this.context);
            }
            // Stored whatever the purchase state, with the same seconds offset as in
            // onQueryInventoryFinished; only PURCHASED triggers the broadcast below.
            PurchaseCache.instance.storePurchase(sku, purchase.purchaseTime, new GregorianCalendar().getTimeZone().getRawOffset() / 1000, orderId, developerPayload, orderToken);
            if (valid) {
                Intent billingUpdated = new Intent("billing-update");
                // Uses newPurchase rather than updatePurchase and adds orderId, which sets it
                // apart from the inventory broadcast.
                billingUpdated.putExtra("newPurchase", true);
                billingUpdated.putExtra("sku", sku);
                billingUpdated.putExtra("developerPayload", developerPayload);
                billingUpdated.putExtra("orderId", orderId);
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(billingUpdated);
            }
        }
    }
}
