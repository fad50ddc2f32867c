/*
 * Adapter that renders an ad's HTML in an AdWebView and reports the outcome to an
 * AdAdapterListener. initialize parses and validates the ad data, then builds the web view, its
 * callback and an ImpressionTracker, and loads the HTML. The callback and the close listener reach
 * back into this object's package-private fields. destroy releases the web view.
 */
package app.login;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

public class FacebookAdView extends AdAdapter {

    static final String tag = FacebookAdView.class.getSimpleName();

    AdEvent.ActionType pendingAction;

    Context context;

    ImpressionTracker tracker;
    AdAdapterListener listener;

    long clickTime;

    private Map<String, Object> params;
    private AdWebView webView;

    /**
     * Reports either onAdError or onAdLoaded, never both; neither is reported when listener is
     * null.
     */
    @Override
    public final void initialize(Context context, AdAdapterListener listener, Map<String, Object> params) {

        this.context = context;
        this.listener = listener;
        this.params = params;

        AdDefinition adDefinition = (AdDefinition) params
                .get("definition");

        // Clears the click state that AdWebViewCallback reads on progress changes, so no earlier
        // click carries over.
        clickTime = 0;
        pendingAction = null;

        AdData adData;
        adData = AdData.parse((JSONObject) this.params.get("data"));
        
        if (AdValidator.isInvalid(this.context, adData)) {
            if (this.listener != null) {
                this.listener.onAdError(this);
            }
        } else {
            
            // On this branch params must hold an AdDefinition under "definition", because its
            // config, width and height are read with no null check.
            webView = new AdWebView(this.context, 
                    new AdWebViewCallback(this, adData), adDefinition.config);
            webView.sizeInfo.width = adDefinition.width;
            webView.sizeInfo.height = adDefinition.height;

            AdCloseListener closeListener = new AdCloseListener(this);
            tracker = new ImpressionTracker(this.context, 
                    webView, webView.sizeInfo, closeListener);
            tracker.adData = adData;

            // load the data
            String domain = com.facebook.ads.AdSettings.getUrlPrefix();
            if (TextUtils.isEmpty(domain)) {
                domain = "www";
                webView.loadDataWithBaseURL(String.format("https://%s.facebook.com/", domain), adData.html, "text/html", "utf-8", null);
            } else {
                webView.loadDataWithBaseURL(String.format("https://www.%s.facebook.com", domain), adData.html, "text/html", "utf-8", null);
            }

            if (this.listener != null) {
                this.listener.onAdLoaded(this, webView);
            }
        }
    }
    
    @Override
    public final void destroy() {
        if (webView != null) {
            // Loading about:blank replaces the ad page before the cache is cleared and the view
            // destroyed. Nulling the field makes a second destroy call do nothing.
            webView.loadUrl("about:blank");
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
    }
}
