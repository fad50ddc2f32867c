// Stand-in for the Facebook SDK (not served): app events are not sent anywhere.
package com.facebook.appevents;

import android.app.Application;

public final class AppEventsLogger {
    private AppEventsLogger() {
    }

    /**
     * Does nothing here; the SDK logs an app activation event.
     */
    public static void activateApp(Application application, String applicationId) {
    }
}
