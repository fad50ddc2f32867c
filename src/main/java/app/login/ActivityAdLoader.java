/*
 * Chooses an ad provider for an activity by walking the provider list for the device's network
 * country, or the "*" list when that country has none. A subclass supplies the map in
 * buildProviderMap, which InitTask runs in the background before onProvidersLoaded stores it. A
 * loadAd call made before then is remembered through weak references and replayed. loadAd wraps
 * the caller's callback so each provider error advances the shared providerIndex and tries the
 * next provider. Only the end-of-list code -200 reaches the caller, as -101.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public abstract class ActivityAdLoader {
    /**
     * Holds the application context, so the loader keeps no activity alive.
     */
    protected Context context;

    /**
     * Until this is set by onProvidersLoaded, loadAd only records a pending request.
     */
    boolean configLoaded = false;
    /**
     * Weak, so a queued request does not keep the activity alive; if it is collected before the
     * map arrives, the replay is dropped.
     */
    WeakReference<Activity> activityRef;
    WeakReference<AdCallback> callbackRef;
    boolean pendingLoad;
    protected Map<String, List<ActivityAdProvider>> providers;
    /**
     * Start position for tryProviders in the chosen list; reset by each loadAd and moved forward
     * on each provider error.
     */
    private int providerIndex = 0;

    public ActivityAdLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Runs off the main thread from InitTask; keys are compared with getNetworkCountryIso values,
     * and "*" is the fallback list.
     */
    public abstract Map<String, List<ActivityAdProvider>> buildProviderMap();

    // Stores the loaded providers and runs a load that was requested before
    final void onProvidersLoaded(Map<String, List<ActivityAdProvider>> loaded) {
        configLoaded = true;
        providers = loaded;
        if (pendingLoad) {
            pendingLoad = false;
            Activity activity = activityRef.get();
            AdCallback callback = callbackRef.get();
            // If either reference was cleared, the pending request is dropped without any
            // callback.
            if (activity != null && callback != null) {
                loadAd(activity, callback);
            }
        }
    }

    /**
     * Each call restarts the walk at the first provider.
     */
    public final synchronized void loadAd(final Activity activity, final AdCallback callback) {
        providerIndex = 0;
        final AdCallback wrapper = new AdCallback() {
            @Override
            public final void onSuccess(ActivityAdProvider provider) {
                callback.onSuccess(provider);
            }

            @Override
            public final void onError(int code, String s, Exception e) {
                // -200: no provider left in the list
                if (code == -200) {
                    callback.onError(-101, s, e);
                } else {
                    // Example: the provider at index 0 fails with any code but -200, so the index
                    // becomes 1 and tryNetworks resolves the list again and starts at index 1.
                    providerIndex++;
                    // Passing this wrapper rather than the caller's callback keeps later failures
                    // advancing the index.
                    tryNetworks(activity, this);
                }
            }
        };
        if (configLoaded) {
            pendingLoad = false;
            activityRef = null;
            callbackRef = null;
            tryNetworks(activity, wrapper);
        } else {
            // A second call before the map arrives replaces the first; only the latest activity
            // and callback are replayed.
            pendingLoad = true;
            activityRef = new WeakReference<>(activity);
            callbackRef = new WeakReference<>(callback);
        }
    }

    final void tryNetworks(Activity activity, AdCallback callback) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tm.getNetworkCountryIso();
        // An exact country match wins over "*"; if neither key exists, no provider is tried and no
        // callback fires.
        if (providers.containsKey(countryCode)) {
            tryProviders(providers.get(countryCode), activity, callback);
        } else if (providers.containsKey("*")) {
            tryProviders(providers.get("*"), activity, callback);
        }
    }

    private void tryProviders(List<? extends ActivityAdProvider> providerList, Activity activity, AdCallback callback) {
        for (int i = providerIndex; i < providerList.size(); i++) {
            ActivityAdProvider provider = providerList.get(i);
            // On API level 8 or higher the first provider from providerIndex is loaded, and the
            // loop returns at once.
            if (8 <= Build.VERSION.SDK_INT) {
                providerIndex = i;
                provider.loadAd(activity, callback);
                return;
            }
        }
        // Reached on an empty list or an index past its end; the wrapper turns -200 into -101 for
        // the caller.
        callback.onError(-200, "no more providers", new Exception("no more providers"));
    }

    public interface AdCallback {
        void onSuccess(ActivityAdProvider provider);
        void onError(int code, String s, Exception e);
    }

    /**
     * Builds the loader's provider map in the background and hands it over on the main thread.
     */
    static final class InitTask extends AsyncTask<Context, Void, Map<String, List<ActivityAdProvider>>> {
        /**
         * Strong reference, so the loader stays reachable until the task finishes.
         */
        private final ActivityAdLoader loader;

        InitTask(ActivityAdLoader loader) {
            this.loader = loader;
        }

        @Override
        protected Map<String, List<ActivityAdProvider>> doInBackground(Context... contexts) {
            return loader.buildProviderMap();
        }

        @Override
        protected void onPostExecute(Map<String, List<ActivityAdProvider>> providers) {
            // onPostExecute runs on the main thread, so the stored map and any replayed loadAd
            // start there.
            loader.onProvidersLoaded(providers);
        }
    }
}
