/*
 * Loads ads into a container view by walking a per-country provider list until one loads.
 * loadAsync builds the map through the subclass's buildProviderMap on the thread pool, then stores
 * it on the main thread and replays the lifecycle calls made meanwhile. Until then,
 * loadFromCountry, resume, pause and destroy only set volatile pending flags. The loader registers
 * itself as each provider's listener: onFailed moves providerIndex forward and posts another
 * loadFromCountry to the container. resume, pause and destroy act on the "*" list only, whatever
 * the country.
 */
package app.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public abstract class AdWaterfallLoader implements AdLoadListener {
    protected final Context context;
    private final ViewGroup container;
    protected Map<String, List<AdProvider>> providers;
    /**
     * Never decreases: tryProviders sets it to an index at or past its current value, and onFailed
     * adds one.
     */
    private int providerIndex = 0;

    boolean configLoaded = false;
    /**
     * Pending flags are set by calls made before configLoaded and read by postLoadHook; volatile
     * so writes are seen across threads.
     */
    volatile boolean showPending = false;
    volatile boolean resumePending = false;
    volatile boolean pausePending = false;
    volatile boolean destroyPending = false;

    public AdWaterfallLoader(ViewGroup container, Context context) {
        this.container = container;
        this.context = context.getApplicationContext();
    }

    public abstract Map<String, List<AdProvider>> buildProviderMap();

    public final void loadAsync() {
        // The task runs on the shared thread pool with the application context as its parameter.
        AsyncTaskInstrumentation.executeOnExecutor(new AsyncTask<Context, Integer, Map<String, List<AdProvider>>>() {
            protected Map<String, List<AdProvider>> doInBackground(Context... params) {
                return buildProviderMap();
            }

            protected void onPostExecute(Map<String, List<AdProvider>> stringListMap) {
                super.onPostExecute(stringListMap);
                // configLoaded and providers are set before postLoadHook, so replayed calls take
                // their loaded branches.
                configLoaded = true;
                providers = stringListMap;
                postLoadHook();
            }
        }, AsyncTask.THREAD_POOL_EXECUTOR, context);
    }

    // Replays the calls that arrived before the provider map was loaded
    private void postLoadHook() {
        // Replay order is load, then pause, then destroy; a pending resume runs only when no show
        // was pending.
        if (showPending) {
            loadFromCountry();
            if (pausePending) {
                pause();
            }
            if (destroyPending) {
                destroy();
            }
        } else if (resumePending) {
            resume();
        }
    }

    public final synchronized void resume() {
        if (configLoaded) {
            // Clears every pending flag, so a later map delivery replays nothing.
            showPending = false;
            resumePending = false;
            pausePending = false;
            destroyPending = false;
            if (providers.containsKey("*")) {
                for (AdProvider provider : providers.get("*")) {
                    // Providers whose getAdType is above the running API level are skipped here,
                    // as in tryProviders.
                    if (provider.getAdType() <= Build.VERSION.SDK_INT) {
                        provider.refresh();
                    }
                }
            }
        } else {
            // A pending show stays; it loads the providers once the map is there.
            resumePending = true;
        }
    }

    public final synchronized void pause() {
        if (configLoaded) {
            pausePending = false;
            if (providers.containsKey("*")) {
                for (AdProvider provider : providers.get("*")) {
                    if (provider.getAdType() <= Build.VERSION.SDK_INT) {
                        provider.hide();
                    }
                }
            }
        } else {
            pausePending = true;
        }
    }

    public final synchronized void destroy() {
        if (configLoaded) {
            destroyPending = false;
            if (providers.containsKey("*")) {
                for (AdProvider provider : providers.get("*")) {
                    if (provider.getAdType() <= Build.VERSION.SDK_INT) {
                        provider.cancel();
                    }
                }
            }
        } else {
            // A destroy that comes after a pending pause is kept, so both are replayed.
            destroyPending = true;
        }
    }

    @Override
    public final synchronized void onFailed() {
        // Synchronized so the increment does not race other synchronized calls on this loader.
        providerIndex++;
        // Posting defers the retry to the container's UI thread, after the failing provider's
        // callback has returned.
        container.post(new Runnable() {
            @Override
            public void run() {
                loadFromCountry();
            }
        });
    }

    public final synchronized void loadFromCountry() {
        if (configLoaded) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String countryCode = tm.getNetworkCountryIso();
            // "*" holds the providers used for any country
            if (providers.containsKey(countryCode)) {
                tryProviders(providers.get(countryCode));
            } else if (providers.containsKey("*")) {
                tryProviders(providers.get("*"));
            } else {
                // No matching list: an EmptyAdProvider is loaded with this loader as its listener.
                AdProvider provider = new EmptyAdProvider("");
                provider.callback = this;
                provider.load(container);
            }
        } else {
            showPending = true;
        }
    }

    // Loads the first provider from the current index that runs on this SDK level
    private void tryProviders(List<? extends AdProvider> providerList) {
        // Example: with three providers that all fail, the index reaches 3, the loop does not run,
        // and nothing more is loaded.
        for (int i = providerIndex; i < providerList.size(); i++) {
            AdProvider provider = providerList.get(i);
            if (provider.getAdType() <= Build.VERSION.SDK_INT) {
                providerIndex = i;
                // The listener is set before load so that a failure reaches onFailed.
                provider.callback = this;
                provider.load(container);
                return;
            }
        }
    }
}
