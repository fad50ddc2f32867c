/*
 * Looks up the device's advertising ID on whatever thread runs this task and hands the result to
 * three places: SharingTracker, an optional listener and Webservice as the device token. If the
 * lookup fails, the error is logged and null is passed on instead.
 */
package app.login;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.dradatro.android.webservice.Webservice;

public final class AdvertiserIdTask implements Runnable {

    private Context context;
    private AdvertiserIdListener listener;

    public AdvertiserIdTask(Context context, AdvertiserIdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Stays null when the lookup throws, so the listener and the device token both receive
        // null in that case.
        String adId = null;

        try {
            // This is a blocking Play Services call, so the task is meant to run off the main
            // thread.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            adId = adInfo.getId();
            SharingTracker.setAdvertisingId(adId);
        }
        catch (Exception e) {
            Logger.forTag("AdvertiserIdRunnable").error(e, "run");
        }

        // The listener is optional; the device token below is set whether or not a listener
        // exists.
        if (listener != null) {
            listener.onIdResolved(adId);
        }

        Webservice.setDeviceToken(adId);
    }

    public interface AdvertiserIdListener {

        void onIdResolved(String id);

    }

}
