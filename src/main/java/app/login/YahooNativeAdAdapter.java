/*
 * Wraps a Flurry native ad behind the app's NativeAdSource interface, so it can be loaded, shown
 * and destroyed like ads from other networks. loadAd reads the key and placement from the "data"
 * JSON in localExtras. It initializes the Flurry SDK once across all instances, then creates and
 * fetches a FlurryAdNative for that placement. registerView and unregisterView attach and detach
 * the tracking view on that ad. destroy detaches it, drops the listener and releases the ad. The
 * content getters return fields held by the instance, and the other members return fixed values
 * such as null, 0, false or "Ad".
 */
package app.login;

import android.content.Context;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Native ad adapter for Yahoo (Flurry).
 */
public class YahooNativeAdAdapter extends AdAdapterBase implements NativeAdSource {
    /**
     * Shared by all instances. It is read and set only inside the class lock in loadAd, so
     * FlurryAgent.init runs once. If init throws, the flag stays false and the next load retries.
     */
    private static volatile boolean flurryInitialized;

    private String body;
    private String callToAction;

    private com.facebook.ads.u37a.if_ adIcon;
    private com.facebook.ads.u37a.if_ coverImage;

    private boolean loaded;

    private AdListener listener;
    private com.facebook.ads.u37a.if_ mainImage;

    private FlurryAdNative nativeAd;
    private String sponsoredBy;
    private String title;

    private String socialContext;

    @Override
    public final void loadAd(final Context context, final AdListener listener, AdRequest request, Map<String, Object> localExtras) {
        // localExtras must map "data" to a JSONObject. A missing entry fails with
        // NullPointerException at optString, and a different type fails with ClassCastException.
        JSONObject data = (JSONObject) localExtras.get("data");

        // optString returns "" for absent keys rather than null.
        String finalAppId = data.optString("api_key");
        String placementId = data.optString("placement_id");

        // The class lock keeps concurrent loads from initializing twice. Only the first caller's
        // api_key is ever passed to init, and keys from later loads are ignored.
        synchronized (YahooNativeAdAdapter.class) {
            if (!flurryInitialized) {
                AdLog.log(context, AdNetworkNames.nameOf(AdNetwork.YAHOO) + " Initializing");
                // Flurry logging is switched on before init, so initialization itself is logged.
                FlurryAgent.setLogEnabled(true);

                FlurryAgent.init(context, finalAppId);
                flurryInitialized = true;
            }
        }
        AdLog.log(context, AdNetworkNames.nameOf(AdNetwork.YAHOO) + " Loading");
        // Replaces any listener set earlier through setListener.
        this.listener = listener;
        // Each call builds a new FlurryAdNative for placementId and overwrites the field.
        nativeAd = new FlurryAdNative(context, placementId);

        // The listener is attached before fetchAd, so callbacks triggered by the fetch reach it.
        nativeAd.setListener(new FlurryAdNativeListener() {
            @Override
            public void onFetched(FlurryAdNative flurryAdNative) {
            }

            @Override
            public void onError(FlurryAdNative flurryAdNative, FlurryAdErrorType type, int errorCode) {
            }

            @Override
            public void onImpressionLogged(FlurryAdNative flurryAdNative) {
            }

            @Override
            public void onClicked(FlurryAdNative flurryAdNative) {
            }

            @Override
            public void onShowFullscreen(FlurryAdNative flurryAdNative) {
            }

            @Override
            public void onCloseFullscreen(FlurryAdNative flurryAdNative) {
            }

            @Override
            public void onAppExit(FlurryAdNative flurryAdNative) {
            }
        });

        nativeAd.fetchAd();
    }

    @Override
    public final void destroy() {
        // The tracking view is removed before the ad is destroyed.
        if (nativeAd != null) {
            nativeAd.removeTrackingView();
        }
        this.listener = null;
        // Nulling nativeAd after destroy makes a repeat destroy, registerView and unregisterView
        // no-ops.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public final void setAdParameters(Map<String, String> params) {
    }

    @Override
    public final void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean isVideo() {
        return false;
    }

    @Override
    public final boolean hasVideo() {
        return false;
    }

    @Override
    public final String getAdChoicesUrl() {
        return null;
    }

    @Override
    public final String getAdLabel() {
        return "Ad";
    }

    /**
     * Reports valid regardless of whether anything has loaded.
     */
    @Override
    public final boolean isValid() {
        return true;
    }

    @Override
    public final String getBody() {
        return body;
    }

    @Override
    public final String getCallToAction() {
        return callToAction;
    }

    @Override
    public final com.facebook.ads.u37a.if_ getCoverImage() {
        return coverImage;
    }

    @Override
    public final com.facebook.ads.auX getAdMediaView() {
        return null;
    }

    @Override
    public final String getAdvertiserUrl() {
        return null;
    }

    @Override
    public final String getCallToActionUrl() {
        return null;
    }

    @Override
    public final com.facebook.ads.u37a.if_ getIcon() {
        return adIcon;
    }

    @Override
    public final String getIconUrl() {
        return null;
    }

    @Override
    public final List<com.facebook.ads.u37a> getAdImages() {
        return null;
    }

    @Override
    public final com.facebook.ads.u37a.if_ getMainImage() {
        return mainImage;
    }

    @Override
    public final String getPrivacyInformationUrl() {
        return null;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    /**
     * Always false, independent of the loaded flag returned by isLoaded.
     */
    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final boolean isLoaded() {
        return loaded;
    }

    @Override
    public final AdNetwork getNetwork() {
        return AdNetwork.YAHOO;
    }

    @Override
    public final String getSponsoredBy() {
        return sponsoredBy;
    }

    @Override
    public final com.facebook.ads.u37a.u2ca getAdOptions() {
        return null;
    }

    @Override
    public final int getPlacementType() {
        return 0;
    }

    /**
     * Uses the default media view style, since getAdMediaView supplies no view.
     */
    @Override
    public final com.facebook.ads.AUX getMediaViewStyle() {
        return com.facebook.ads.AUX.DEFAULT;
    }

    @Override
    public final void setExtras(Map<String, String> extras) {

    }

    @Override
    public final int getLoadTimeout() {
        return 0;
    }

    @Override
    public final int getRefreshInterval() {
        return 0;
    }

    @Override
    public final int getImpressionCount() {
        return 0;
    }

    @Override
    public final int getPosition() {
        return 0;
    }

    @Override
    public final void onVisibilityChanged(int visibility) {

    }

    @Override
    public final void unregisterView() {
        // The null check makes this safe before loadAd and after destroy.
        if (nativeAd != null) {
            nativeAd.removeTrackingView();
        }
    }

    @Override
    public final void registerView(View view, List<View> clickableViews) {
        // Only the root view is tracked; clickableViews is not passed to Flurry.
        if (nativeAd != null) {
            nativeAd.setTrackingView(view);
        }
    }

    @Override
    public final String getSocialContext() {
        return socialContext;
    }
}
