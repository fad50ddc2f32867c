/*
 * Adapts an InMobi native ad to the NativeAdContract interface. loadAd reads the account and
 * placement ids from the placement's "data" JSON. It reports failure when the account id is empty,
 * and otherwise initialises the InMobi SDK and starts loading an InMobiNative. Click forwarding,
 * view binding and unbinding act only while isLoaded, which needs both a native ad and the loaded
 * flag. destroy unbinds first, then drops the ad and the listener. Title, headline, images and
 * placement id come from fields, and the other content getters return fixed values.
 */
package app.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.inmobi.ads.InMobiNative;
import com.inmobi.sdk.InMobiSdk;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class InMobiNativeAdapter extends NativeAdBase implements NativeAdContract {

    /**
     * Receives click and impression events; set in loadAd only when the ids are valid, or through
     * setListener.
     */
    private AdListener listener;
    private InMobiNative nativeAd;
    private View adView;
    /**
     * Together with nativeAd, gates click, bind and unbind.
     */
    private boolean loaded;
    private String adUnitId;
    private String title;
    private String headline;
    private com.facebook.ads.u37a.if_ coverImage;
    private com.facebook.ads.u37a.if_ mainImage;

    @Override
    public final void loadAd(Context context, AdListener listener, AdRequest request, Map<String, Object> placement) {
        AdLog.log(context, AdNetworkNames.nameOf(AdNetwork.INMOBI) + " Loading");
        // The placement must hold a JSONObject under "data" for this cast.
        JSONObject data = (JSONObject) placement.get("data");
        // optString gives an empty string when the key is absent, which takes the failure branch.
        String siteId = data.optString("account_id");
        // optLong gives 0 when the key is absent, boxed into a Long.
        Long slotId = data.optLong("placement_id");
        if (TextUtils.isEmpty(siteId) || slotId == null) {
            // Uses the listener argument; this.listener is left unchanged on this path.
            listener.onAdLoadFailed(this, com.facebook.ads.u2cb.ʼ);
        } else {
            this.listener = listener;
            // The SDK is initialised with the account id before the ad object is created.
            InMobiSdk.init(context, siteId);
            InMobiNative.NativeAdListener adListener = new InMobiNative.NativeAdListener() {

            };
            nativeAd = new InMobiNative(slotId, adListener);
            nativeAd.load();
        }
    }

    @Override
    public final void onClick(Map<String, String> clickData) {
        // The listener hears of the click before InMobi opens the landing page.
        if (isLoaded()) {
            listener.onAdClicked();
            nativeAd.reportAdClickAndOpenLandingPage(null);
        }
    }

    @Override
    public final void registerView(View view, List<View> clickables) {
        // The view is kept even when nothing is loaded, but binding happens only if the ad is
        // loaded at this call.
        adView = view;
        if (isLoaded()) {
            InMobiNative.bind(adView, nativeAd);
        }
    }

    @Override
    public final void unregisterView() {
        if (isLoaded()) {
            InMobiNative.unbind(adView);
        }
        // Cleared whether or not an unbind happened.
        adView = null;
    }

    /**
     * This and the other fixed-value getters report no rating, call to action, icon, body,
     * subtitle, sponsor, social context, star image, image list, video or cover image.
     */
    @Override
    public final int getRating() {
        return 0;
    }

    @Override
    public final String getCallToAction() {
        return null;
    }

    @Override
    public final boolean isVideo() {
        return false;
    }

    @Override
    public final String getAdTypeLabel() {
        return "Ad";
    }

    @Override
    public final boolean isAdValid() {
        // Returns true whether or not an ad has loaded.
        return true;
    }

    @Override
    public final com.facebook.ads.u37a.if_ getIcon() {
        return null;
    }

    @Override
    public final String getBody() {
        return null;
    }

    @Override
    public final String getSubtitle() {
        return null;
    }

    @Override
    public final String getSponsor() {
        return null;
    }

    @Override
    public final com.facebook.ads.AUX getAdChoicesPlacement() {
        // Uses the library's default AdChoices placement.
        return com.facebook.ads.AUX.DEFAULT;
    }

    @Override
    public final boolean hasCoverImage() {
        return false;
    }

    @Override
    public final String getSocialContext() {
        return null;
    }

    @Override
    public final int getRecommendationCount() {
        return 0;
    }

    @Override
    public final com.facebook.ads.auX getStarRatingImage() {
        return null;
    }

    @Override
    public final List<com.facebook.ads.u37a> getAdImages() {
        return null;
    }

    @Override
    public final int getVideoDuration() {
        return 0;
    }

    @Override
    public final String getCallToActionUrl() {
        return null;
    }

    @Override
    public final String getPlacementId() {
        return adUnitId;
    }

    @Override
    public final AdNetwork getProvider() {
        return AdNetwork.INMOBI;
    }

    @Override
    public final boolean isLoaded() {
        // Both parts are needed: destroy clears nativeAd even when loaded was set.
        return nativeAd != null && loaded;
    }

    @Override
    public final void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public final com.facebook.ads.u37a.if_ getCoverImage() {
        return coverImage;
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    @Override
    public final void destroy() {
        // Unbinding runs first, while nativeAd is still set, so isLoaded can still pass.
        unregisterView();
        nativeAd = null;
        listener = null;
    }

    @Override
    public final void onProgress(int percent) {

    }

    @Override
    public final void onImpression(Map<String, String> trackData) {
        listener.onAdImpression();
    }

    @Override
    public final com.facebook.ads.u37a.if_ getMainImage() {
        return mainImage;
    }

    @Override
    public final String getPrivacyUrl() {
        return null;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final boolean isExpired() {
        // Fixed: ads from this adapter never report expiry.
        return false;
    }

    @Override
    public final com.facebook.ads.u37a.u2ca getVideoController() {
        return null;
    }

    @Override
    public final int getImpressionCount() {
        return 0;
    }

    @Override
    public final String getHeadline() {
        return headline;
    }

}
