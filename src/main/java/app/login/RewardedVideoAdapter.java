/*
 * Base for rewarded-video ad controllers: getState always reports REWARDED_VIDEO, subclasses
 * supply loading and the loaded check, and setAd stores the ad object in a protected field for
 * subclasses to use.
 */
package app.login;

import android.content.Context;

import java.util.Map;

public abstract class RewardedVideoAdapter implements Controller {
    protected com.facebook.ads.u2be ad;

    @Override
    public final AdType getState() {
        return AdType.REWARDED_VIDEO;
    }

    public abstract boolean isLoaded();

    public abstract void loadAd(final Context context, final app.login.ResultCallback2 callback, final Map<String, Object> extras, final boolean flag);

    public final void setAd(final com.facebook.ads.u2be ad) {
        this.ad = ad;
    }
}
