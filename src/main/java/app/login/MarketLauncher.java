/*
 * Opens a URL with ACTION_VIEW, first restricted to the named store package and, when that app is
 * missing, once more without the restriction. openLink sends activities to launch and otherwise
 * adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a context
 * that isn't an activity.
 */
package app.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a store link, in the given store app when a package is named.
 */
public final class MarketLauncher {

    private MarketLauncher() {
    }

    /**
     * As launch, from any context; outside an activity the store opens in a new task.
     */
    public static void openLink(Context context, String url, String storePackage) {
        if (context instanceof Activity) {
            launch((Activity) context, url, storePackage);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (storePackage != null) {
            intent.setPackage(storePackage);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The retry passes null, so the recursion stops after one step: a second
            // ActivityNotFoundException has storePackage null and is swallowed.
            if (storePackage != null) {
                openLink(context, url, null);
            }
        }
    }

    /**
     * Falls back to any app that views the link when the named store app is missing; does nothing
     * when no app can open it.
     */
    public static void launch(Activity activity, String url, String storePackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (storePackage != null) {
            intent.setPackage(storePackage);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (storePackage != null) {
                launch(activity, url, null);
            }
        }
    }
}
