// Stand-in for the Facebook SDK (not served): keeps the application context the other stand-ins need.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        // Null before sdkInitialize here; the SDK throws instead.
        return applicationContext;
    }
}
