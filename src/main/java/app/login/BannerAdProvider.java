/*
 * An AdProvider that, on show, builds a new AdView for its unit id and first ad size, makes it the
 * container's only child and requests an ad. hide, refresh and cancel then pause, resume and
 * destroy that view.
 */
package app.login;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Shows a Google Mobile Ads banner of one ad unit in the container; a failed load falls back to
 * the next provider of the waterfall.
 */
public final class BannerAdProvider extends AdProvider {
    /**
     * This must hold at least one size before show, which reads only the first entry. A null or
     * empty array fails there.
     */
    public AdSize[] adSizes;
    private AdView adView;

    public BannerAdProvider(String unitId) {
        super(unitId);
    }

    /**
     * Banners run on every SDK level.
     */
    @Override
    public int getAdType() {
        return 1;
    }

    @Override
    public boolean requiresNetwork() {
        return true;
    }

    @Override
    public void show(ViewGroup container) {
        this.adView = new AdView(container.getContext());
        this.adView.setAdUnitId(this.name);
        this.adView.setAdSize(this.adSizes[0]);
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load hands over to AdProvider's fallback instead of retrying this unit.
                fallback();
            }
        });
        // Whatever the container held before is removed, so the banner is its only child.
        container.removeAllViews();
        container.addView(this.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void hide() {
        if (this.adView != null) {
            this.adView.pause();
        }
    }

    @Override
    public void refresh() {
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    @Override
    public void cancel() {
        if (this.adView != null) {
            this.adView.destroy();
        }
    }
}
