/*
 * An abstract contract for full-screen ads tied to an activity: loading completes through the
 * callback, and show comes after that.
 */
package app.login;

import android.app.Activity;

/**
 * Provider of an activity-bound (interstitial) ad: loads it for an activity, then shows it.
 */
public abstract class ActivityAdProvider {
    /**
     * Loads the ad; the callback gets this provider once it can be shown, or an error.
     */
    public abstract void loadAd(Activity activity, ActivityAdLoader.AdCallback callback);

    public abstract void show();
}
