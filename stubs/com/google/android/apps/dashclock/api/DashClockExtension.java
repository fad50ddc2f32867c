// Stand-in for the DashClock extension API (not served): a service the DashClock host would bind; with no host here, requests to the host go nowhere.
package com.google.android.apps.dashclock.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class DashClockExtension extends Service {
    /**
     * Called by the host once it is connected (again, when isReconnect).
     */
    protected void onInitialize(boolean isReconnect) {
    }

    /**
     * Called by the host when the extension is to publish fresh data; reason is the host's
     * update reason.
     */
    protected abstract void onUpdateData(int reason);

    /**
     * Asks the host to call onUpdateData again whenever the screen turns on.
     */
    protected void setUpdateWhenScreenOn(boolean updateWhenScreenOn) {
    }

    /**
     * Hands the data to the host, which shows it.
     */
    protected void publishUpdate(ExtensionData data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null here, so no host can bind; the library returns the binder the host talks through.
        return null;
    }
}
