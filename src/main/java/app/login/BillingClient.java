/*
 * Talks to the store's billing service through a bound AIDL interface. startSetup binds the
 * service and checks in-app and subscription support, and queryInventoryAsync and
 * handleActivityResult throw until setupDone is set. A single pair of async flags blocks
 * overlapping operations, and a purchase flow stays in pendingPurchase until its screen result
 * arrives. Every purchase string is checked by the PayloadVerifier before it counts as owned or
 * successful. dispose unbinds the service and marks the client disposed, which silences setup and
 * inventory callbacks that arrive later.
 */
package app.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of the store's in-app billing service (API version 3): binds it, queries prices and
 * owned purchases, and reads the purchase screen's result. Purchases are checked with the
 * payload verifier; answers reach the listeners on the main thread.
 */
public final class BillingClient {
    public boolean debugLog = false;
    public String debugTag = "BillingClient";
    /**
     * Set only after in-app billing answers OK; checkSetupDone throws until then, and again after
     * dispose.
     */
    public boolean setupDone = false;
    /**
     * Once this is true, a later service connection and any queued inventory answers are ignored.
     */
    public boolean disposed = false;
    public boolean subscriptionsSupported = false;
    public boolean inAppSupported = false;
    public IInAppBillingService service;
    public String packageName;
    /** The purchase flow waiting for the purchase screen's result, or null. */
    public PurchaseRequest pendingPurchase;

    private final Context context;
    private final PayloadVerifier verifier;
    /**
     * Hands inventory answers back on the main thread, whatever thread ran the query.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ServiceConnection connection;
    /**
     * Name of the running async operation, used only in the error text when a second operation
     * starts.
     */
    private String asyncOperation = "";
    private boolean asyncInProgress = false;

    public BillingClient(Context context, PayloadVerifier verifier) {
        // The application context is kept, so the binding does not keep an activity alive.
        this.context = context.getApplicationContext();
        this.packageName = this.context.getPackageName();
        this.verifier = verifier;
    }

    /**
     * Binds the store's billing service; the listener learns whether billing is available.
     */
    public void startSetup(final SetupListener listener) {
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection that arrives after dispose is dropped without telling the listener.
                if (BillingClient.this.disposed) {
                    return;
                }
                BillingClient.this.service = IInAppBillingService.Stub.asInterface(binder);
                if (BillingClient.this.service == null) {
                    listener.onSetupFinished(new BillingResult(BillingResponse.BILLING_UNAVAILABLE));
                    return;
                }
                try {
                    // Version 3 in-app support is required; without it setup fails with the
                    // store's code and setupDone stays false.
                    int response = BillingClient.this.service.isBillingSupported(3, BillingClient.this.packageName, ProductType.INAPP.toString());
                    if (response != BillingResponse.OK.code) {
                        listener.onSetupFinished(new BillingResult(response, "Error checking for billing v3 support"));
                        return;
                    }
                    BillingClient.this.inAppSupported = true;
                    // Subscription support is optional: a non-OK answer only leaves
                    // subscriptionsSupported false, and setup still succeeds.
                    BillingClient.this.subscriptionsSupported = BillingClient.this.service.isBillingSupported(3, BillingClient.this.packageName, ProductType.SUBS.toString()) == BillingResponse.OK.code;
                    BillingClient.this.setupDone = true;
                } catch (RemoteException e) {
                    listener.onSetupFinished(new BillingResult(BillingResponse.IABHELPER_REMOTE_EXCEPTION));
                    return;
                }
                listener.onSetupFinished(new BillingResult(BillingResponse.OK));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                BillingClient.this.service = null;
            }
        };
        // Setting the package limits the implicit bind intent to the store app, which newer
        // Android versions require before binding a service.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // A refused bind is reported at once; otherwise the listener is answered from
        // onServiceConnected.
        if (!this.context.bindService(serviceIntent, this.connection, Context.BIND_AUTO_CREATE)) {
            listener.onSetupFinished(new BillingResult(BillingResponse.BILLING_UNAVAILABLE));
        }
    }

    /**
     * Unbinds the service; the client cannot be used afterwards.
     */
    public void dispose() {
        this.setupDone = false;
        // The service is unbound only when a connection was made; the flags and references are
        // cleared either way.
        if (this.connection != null && this.service != null) {
            this.context.unbindService(this.connection);
        }
        this.disposed = true;
        this.connection = null;
        this.service = null;
        this.pendingPurchase = null;
    }

    public void checkSetupDone(String operation) {
        if (!this.setupDone) {
            throw new IllegalStateException("Billing client is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * Only one async operation may run at a time; starting a second one throws and names both, so
     * every exit path has to call flagEndAsync.
     */
    public void flagStartAsync(String operation) {
        if (this.asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation + ") because another async operation (" + this.asyncOperation + ") is in progress.");
        }
        this.asyncOperation = operation;
        this.asyncInProgress = true;
    }

    public void flagEndAsync() {
        this.asyncOperation = "";
        this.asyncInProgress = false;
    }

    /**
     * The RESPONSE_CODE of a store answer; a missing code means OK.
     */
    public int getResponseCodeFromBundle(Bundle bundle) {
        // A missing RESPONSE_CODE counts as OK's code, a Long value is narrowed to int, and any
        // other type, such as a String, throws IllegalArgumentException.
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return BillingResponse.OK.code;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        if (code instanceof Long) {
            return (int) ((Long) code).longValue();
        }
        throw new IllegalArgumentException("Unexpected type for bundle response code: " + code.getClass().getName());
    }

    /**
     * Reads the purchase screen's result for the pending purchase flow. Returns false when the
     * result is not for it. A purchase whose signature fails the check is passed on with a failed
     * result, as the store reported it.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        PurchaseRequest request = this.pendingPurchase;
        // A result with no pending flow, or with another request code, is left for the caller's
        // other handlers, and nothing is cleared.
        if (request == null || requestCode != request.requestCode) {
            return false;
        }
        checkSetupDone("handleActivityResult");
        // The async flag and the pending flow are cleared before any listener call, so the
        // listener may start a new purchase or query.
        flagEndAsync();
        this.pendingPurchase = null;
        if (data == null) {
            request.listener.onPurchaseFinished(new BillingResult(BillingResponse.IABHELPER_BAD_RESPONSE.code, "Null data in purchase result"), null);
            return true;
        }
        // Missing extras are read as an empty bundle, which counts as OK.
        int responseCode = getResponseCodeFromBundle(data.getExtras() == null ? new Bundle() : data.getExtras());
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // Both the activity result and the response code have to be OK. For example, RESULT_OK
        // with an error code reports that code, and RESULT_CANCELED reports a user cancel.
        if (resultCode == Activity.RESULT_OK && responseCode == BillingResponse.OK.code) {
            if (purchaseData == null || signature == null) {
                request.listener.onPurchaseFinished(new BillingResult(BillingResponse.IABHELPER_UNKNOWN_ERROR.code, "Purchase data or signature missing"), null);
                return true;
            }
            Purchase purchase;
            try {
                purchase = new Purchase(purchaseData);
            } catch (JSONException e) {
                request.listener.onPurchaseFinished(new BillingResult(BillingResponse.IABHELPER_BAD_RESPONSE.code, "Failed to parse purchase data"), null);
                return true;
            }
            // Verification runs after parsing, so the listener has to check the result code before
            // acting on the purchase it receives.
            if (!this.verifier.verify(purchaseData, signature)) {
                Log.w(this.debugTag, "Purchase signature verification failed for sku " + purchase.sku);
                request.listener.onPurchaseFinished(new BillingResult(BillingResponse.IABHELPER_VERIFICATION_FAILED.code, "Signature verification failed for sku " + purchase.sku), purchase);
                return true;
            }
            request.listener.onPurchaseFinished(new BillingResult(BillingResponse.OK.code, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            request.listener.onPurchaseFinished(new BillingResult(responseCode, "Problem purchasing item"), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            request.listener.onPurchaseFinished(new BillingResult(BillingResponse.IABHELPER_USER_CANCELLED.code, "User canceled"), null);
        } else {
            request.listener.onPurchaseFinished(new BillingResult(BillingResponse.IABHELPER_UNKNOWN_PURCHASE_RESPONSE.code, "Unknown purchase response"), null);
        }
        return true;
    }

    /**
     * Asks the store for the owned purchases and the details of the given SKUs; either list may
     * be null. The answer is posted to the main thread.
     */
    public void queryInventoryAsync(final List<String> inAppSkus, final List<String> subscriptionSkus, final QueryListener listener) {
        // The store calls run on the calling thread; only the listener call is posted to the main
        // thread.
        checkSetupDone("queryInventory");
        // This throws if another async operation is running. The flag is cleared below after
        // success, after an error code, and after a RemoteException or a JSONException.
        flagStartAsync("refresh inventory");
        BillingResult result = new BillingResult(BillingResponse.OK);
        Inventory inventory = new Inventory();
        try {
            int response = queryPurchases(inventory, ProductType.INAPP);
            // Each step runs only while the previous one answered OK, so the first non-OK code is
            // the one reported; SKU details are skipped for a null list.
            if (response == BillingResponse.OK.code && inAppSkus != null) {
                response = querySkuDetails(inventory, ProductType.INAPP, inAppSkus);
            }
            // Subscription purchases and details are queried only when setup found subscriptions
            // supported.
            if (response == BillingResponse.OK.code && this.subscriptionsSupported) {
                response = queryPurchases(inventory, ProductType.SUBS);
                if (response == BillingResponse.OK.code && subscriptionSkus != null) {
                    response = querySkuDetails(inventory, ProductType.SUBS, subscriptionSkus);
                }
            }
            if (response != BillingResponse.OK.code) {
                result = new BillingResult(response, "Error refreshing inventory");
                // On any failure the listener gets a null inventory, never a partial one.
                inventory = null;
            }
        } catch (RemoteException e) {
            result = new BillingResult(BillingResponse.IABHELPER_REMOTE_EXCEPTION.code, "Remote exception while refreshing inventory");
            inventory = null;
        } catch (JSONException e) {
            result = new BillingResult(BillingResponse.IABHELPER_BAD_RESPONSE.code, "Error parsing JSON response while refreshing inventory");
            inventory = null;
        }
        flagEndAsync();
        final BillingResult finalResult = result;
        final Inventory finalInventory = inventory;
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Answers that arrive after dispose are dropped.
                if (!BillingClient.this.disposed) {
                    listener.onQueryInventoryFinished(finalResult, finalInventory);
                }
            }
        });
    }

    /**
     * Adds the owned purchases of one type; purchases whose signature fails the check are left out.
     */
    private int queryPurchases(Inventory inventory, ProductType type) throws RemoteException, JSONException {
        String continuationToken = null;
        // Purchases come in pages: each answer may carry a continuation token, and paging stops on
        // a null or empty token.
        do {
            Bundle owned = this.service.getPurchases(3, this.packageName, type.toString(), continuationToken);
            int response = getResponseCodeFromBundle(owned);
            if (response != BillingResponse.OK.code) {
                return response;
            }
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            if (data == null || signatures == null) {
                return BillingResponse.IABHELPER_BAD_RESPONSE.code;
            }
            // The data and signature lists are walked in parallel by index. An item is added only
            // if its signature verifies, keyed by SKU, so a later entry for the same SKU replaces
            // an earlier one.
            for (int i = 0; i < data.size(); i++) {
                if (this.verifier.verify(data.get(i), signatures.get(i))) {
                    Purchase purchase = new Purchase(data.get(i));
                    inventory.purchaseMap.put(purchase.sku, purchase);
                } else {
                    Log.w(this.debugTag, "Purchase signature verification failed; not adding item");
                }
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (continuationToken != null && continuationToken.length() > 0);
        return BillingResponse.OK.code;
    }

    private int querySkuDetails(Inventory inventory, ProductType type, List<String> skus) throws RemoteException, JSONException {
        Bundle query = new Bundle();
        // The SKUs are copied into an ArrayList, the type the bundle call takes.
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
        Bundle details = this.service.getSkuDetails(3, this.packageName, type.toString(), query);
        // An answer without DETAILS_LIST is an error even when its code reads OK, and is then
        // reported as a bad response.
        if (!details.containsKey("DETAILS_LIST")) {
            int response = getResponseCodeFromBundle(details);
            return response != BillingResponse.OK.code ? response : BillingResponse.IABHELPER_BAD_RESPONSE.code;
        }
        for (String json : details.getStringArrayList("DETAILS_LIST")) {
            SkuDetails skuDetails = new SkuDetails(json);
            // Details are keyed by SKU, so a repeated SKU keeps the last entry.
            inventory.skuDetailsMap.put(skuDetails.sku, skuDetails);
        }
        return BillingResponse.OK.code;
    }
}
