/*
 * Loads and shows a Google Mobile Ads interstitial for a fixed ad unit. loadAd builds the ad,
 * reports load success or failure to the callback, and keeps the ad so that show() can display it
 * later.
 */
package app.login;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Google Mobile Ads interstitial of one ad unit.
 */
public final class DefaultActivityAdProvider extends ActivityAdProvider {
    private final String unitId;
    private InterstitialAd interstitialAd;

    public DefaultActivityAdProvider(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public void loadAd(Activity activity, final ActivityAdLoader.AdCallback callback) {
        // Each loadAd call replaces the ad kept from an earlier call.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(unitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Success hands back this provider, and the caller then calls show().
                callback.onSuccess(DefaultActivityAdProvider.this);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The SDK's error code is passed through with a message that names the unit, and
                // the third argument is null.
                callback.onError(errorCode, "interstitial " + unitId + " failed to load", null);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void show() {
        // loadAd must have run first, because interstitialAd is null until then.
        interstitialAd.show();
    }
}
