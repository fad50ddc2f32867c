/*
 * Factory for the gold overview fragment and its argument bundle.
 */
package app.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradatro.android.gold.ui.GoldOverviewFragment;

/**
 * Creates the gold screen's fragment and its arguments.
 */
public final class GoldFragments {
    private GoldFragments() {
    }

    /**
     * The overview, with no purchase started.
     */
    public static Bundle createDefaultArgs() {
        return createPurchaseArgs(false, false);
    }

    /**
     * The overview; with showPurchaseDialog the purchase of the yearly or monthly subscription
     * starts as soon as the store has answered.
     */
    public static Bundle createPurchaseArgs(boolean showPurchaseDialog, boolean isYearPurchase) {
        // Both flags are always written, so a reader never finds a key missing. For example,
        // (true, true) starts the yearly purchase.
        Bundle args = new Bundle();
        args.putBoolean("showPurchaseDialog", showPurchaseDialog);
        args.putBoolean("isYearPurchase", isYearPurchase);
        return args;
    }

    public static Fragment newInstance(Bundle args) {
        // The bundle is attached as it is, without a copy or a check.
        GoldOverviewFragment fragment = new GoldOverviewFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
