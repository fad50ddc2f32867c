/*
 * Handles events from the ad's web view for FacebookAdView. URL requests become click reports and
 * executed actions, and page ready or load failure starts or stops the impression tracker. A
 * progress reset reports a recorded click. The clickTime and pendingAction fields on the owner are
 * shared: handleUrl sets them and onProgressChanged reports and clears them.
 */
package app.login;

import android.net.Uri;
import android.util.Log;

import java.util.Map;

final class AdWebViewCallback implements AdWebView.Listener {
    final FacebookAdView owner;
    final AdData adData;

    @Override
    public final void handleUrl(String url, Map<String, String> headers) {
        Uri uri = Uri.parse(url);
        // A click is reported only for the fbad scheme with a supported authority and a listener
        // present. The action below is still built for any URL.
        if ("fbad".equals(uri.getScheme()) && AdActionFactory.isSupported(uri.getAuthority()) && this.owner.listener != null) {
            this.owner.listener.onAdClicked();
        }
        AdAction action = AdActionFactory.create(this.owner.context, this.adData.context, uri, headers);
        if (action != null) {
            try {
                // The action type and time are recorded before executing, so a later zero-progress
                // callback can report this click.
                this.owner.pendingAction = action.getPendingAction();
                this.owner.clickTime = System.currentTimeMillis();
                action.execute();
            } catch (Exception ex) {
                Log.e(FacebookAdView.tag, "Error executing action", ex);
            }
        }
    }

    AdWebViewCallback(FacebookAdView owner, AdData adData) {
        this.owner = owner;
        this.adData = adData;
    }

    @Override
    public final void onPageReady() {
        if (this.owner.tracker != null) {
            this.owner.tracker.start();
        }
    }

    /**
     * Like onPageReady, this allows tracker to be null.
     */
    @Override
    public final void onLoadFailed() {
        if (this.owner.tracker != null) {
            this.owner.tracker.stop();
        }
    }

    @Override
    public final void onProgressChanged(int progress) {
        // Reports only after handleUrl has recorded a click. Resetting clickTime to 0 and
        // pendingAction to null makes each click reported once.
        if (progress == 0 && this.owner.clickTime > 0 && this.owner.pendingAction != null) {
            EventDispatcher.send(AdEvent.create(this.owner.clickTime, this.owner.pendingAction, this.adData.trackingId));
            this.owner.clickTime = 0;
            this.owner.pendingAction = null;
        }
    }
}
