// Stand-in for Google Mobile Ads (not served): a banner view whose load shows a plain "Test Ad" placeholder of the banner's height, or reports an invalid request when no ad unit id is set.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdView extends FrameLayout {
    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                // A missing ad unit id is reported to the listener as an invalid request here,
                // while the library throws IllegalStateException from loadAd; with no size set,
                // the placeholder below falls back to 50 dp.
                if (adUnitId == null || adUnitId.isEmpty()) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                    return;
                }
                TextView placeholder = new TextView(getContext());
                placeholder.setText("Test Ad");
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setTextColor(Color.DKGRAY);
                placeholder.setBackgroundColor(Color.LTGRAY);
                int height = (int) ((adSize != null ? adSize.height : 50) * getResources().getDisplayMetrics().density);
                removeAllViews();
                addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
