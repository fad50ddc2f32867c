/*
 * Shows the gold header and one buy button each for the month and year SKUs (index 0 and 1 of
 * GoldConfig.getSkus()), labelled from PurchaseCache. Billing results arrive as local broadcasts
 * while the fragment is started. A prices broadcast relabels the buttons and may launch an
 * auto-purchase requested by arguments. A new purchase is copied into GoldPurchasePreferences with
 * the visit's tracking values and tracked, then GoldPurchaseService is started to verify it.
 * Tracking preferences count the visits to this screen.
 */
package com.dradatro.android.gold.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dradatro.android.gold.service.GoldPurchaseService;
import com.dradatro.android.situp.lite.R;

import app.login.AdViewProvider;
import app.login.GoldConfig;
import app.login.GoldPurchasePreferences;
import app.login.GoldTracker;
import app.login.PurchaseCache;
import app.login.TrackingPreferences;

/**
 * The gold screen: the gold header and one buy button per subscription with the store's price.
 * A purchase is recorded with the visit's tracking data and sent to the server for verification.
 */
public class GoldOverviewFragment extends Fragment {
    private GoldHeaderView header;
    private Button buyMonth;
    private Button buyYear;
    /**
     * Makes sure the purchase asked for in the arguments is launched at most once, even if several
     * prices broadcasts arrive. It is an instance field, so a recreated fragment may launch it
     * again.
     */
    private boolean purchaseStarted;

    /** The store's answers, broadcast by BillingHelper. */
    private final BroadcastReceiver billingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The prices broadcast first refreshes both button labels. Only then is the optional
            // auto-purchase from the arguments started.
            if ("billing-prices".equals(intent.getAction())) {
                showPrices();
                Bundle args = getArguments();
                if (args != null && args.getBoolean("showPurchaseDialog") && !purchaseStarted) {
                    purchaseStarted = true;
                    // "isYearPurchase" picks SKU index 1 (the year button), otherwise index 0 (the
                    // month button), matching the two click listeners.
                    buy(GoldConfig.getSkus()[args.getBoolean("isYearPurchase") ? 1 : 0]);
                }
            } else if (intent.getBooleanExtra("newPurchase", false)) {
                recordPurchase(intent.getStringExtra("sku"), intent.getStringExtra("orderId"));
                verifyPurchases();
            } else if (intent.getBooleanExtra("updatePurchase", false)) {
                verifyPurchases();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gold_overview, container, false);
        this.header = (GoldHeaderView) view.findViewById(R.id.fragment_gold_overview_header);
        this.buyMonth = (Button) view.findViewById(R.id.fragment_gold_overview_buy_month);
        this.buyYear = (Button) view.findViewById(R.id.fragment_gold_overview_buy_year);
        // GoldConfig is initialised before anything calls getSkus(): the click listeners and
        // showPrices at the end of this method.
        GoldConfig.init(getActivity());
        this.buyMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy(GoldConfig.getSkus()[0]);
            }
        });
        this.buyYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy(GoldConfig.getSkus()[1]);
            }
        });
        TrackingPreferences tracking = new TrackingPreferences();
        // A start time of 0 means none was recorded yet, so the first visit sets it and later
        // visits keep it.
        if (tracking.startTime.get() == 0L) {
            tracking.startTime.set(System.currentTimeMillis());
        }
        // The count goes up on every view creation, so a recreated view counts as a new visit: a
        // count of 2 becomes 3.
        tracking.currentGoldPageCount.set(tracking.currentGoldPageCount.get() + 1);
        // Shows whatever prices are already cached. The later prices broadcast updates the labels
        // once the store answers.
        showPrices();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("billing-prices");
        filter.addAction("billing-update");
        // The receiver is only registered between onStart and onStop. Billing broadcasts sent
        // while the fragment is stopped are not received here.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.billingReceiver, filter);
        // The header's gold status is refreshed on every start, so a purchase verified while the
        // screen was away shows on return.
        this.header.updateGoldStatus();
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.billingReceiver);
        super.onStop();
    }

    private void showPrices() {
        // The shared cache is created lazily the first time prices are needed and then reused by
        // every later call.
        if (PurchaseCache.instance == null) {
            PurchaseCache.instance = new PurchaseCache(getActivity());
        }
        String[] skus = GoldConfig.getSkus();
        showPrice(this.buyMonth, PurchaseCache.instance, skus[0]);
        showPrice(this.buyYear, PurchaseCache.instance, skus[1]);
    }

    private void showPrice(Button button, PurchaseCache cache, String sku) {
        String price = cache.getPriceString(sku);
        // With no cached price the button keeps its layout text. The title falls back to the SKU
        // itself when no "iap.title." entry is stored for it.
        if (price != null) {
            button.setText(getString(R.string.gold_buy, cache.prefs.getString("iap.title." + sku, sku), price));
        }
    }

    private void buy(String sku) {
        ((AdViewProvider) getActivity()).getAdView().launchPurchaseFlow(getActivity(), sku, "RunAndRun");
    }

    /**
     * Keeps the purchase with the visit it came from, for tracking once the server verified it.
     */
    private void recordPurchase(String sku, String orderId) {
        // The tracking values read here are the ones of the current visit, so the purchase is tied
        // to the screen state and page count at the moment it was made.
        TrackingPreferences tracking = new TrackingPreferences();
        GoldPurchasePreferences purchase = new GoldPurchasePreferences();
        purchase.purchasedGoldSku.set(sku);
        purchase.purchasedGoldTransactionId.set(orderId);
        purchase.purchasedGoldPageCount.set(tracking.currentGoldPageCount.get());
        purchase.purchasedGoldPurchaseScreen.set("overview");
        purchase.purchasedGoldPreviousScreen.set(tracking.currentGoldPreviousScreen.get());
        purchase.purchasedGoldTriggerScreen.set(tracking.currentGoldTriggerScreen.get());
        purchase.purchasedGoldTrigger.set(tracking.currentGoldTrigger.get());
        // This marks that a purchase was made and recorded, next to the copied visit data.
        purchase.purchasedGoldPurchaseMade.set(true);
        // The tracked screen name adds the visit count, so the third visit is tracked as
        // "overview.3".
        GoldTracker.getInstance().trackScreen(getActivity(), "overview." + tracking.currentGoldPageCount.get(), tracking.currentGoldPreviousScreen.get());
    }

    private void verifyPurchases() {
        // Verification itself runs in GoldPurchaseService. Every new or updated purchase starts it
        // again.
        getActivity().startService(new Intent(getActivity(), GoldPurchaseService.class));
    }
}
