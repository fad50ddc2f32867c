package app.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

/**
 * Base class for a provider that shows an ad in a container.
 */
public abstract class AdProvider {
    /**
     * Notified when this provider cannot show its ad.
     */
    public AdLoadListener callback;

    /**
     * Simple name of the concrete provider class
     */
    protected final String tag;

    /**
     * Name of this provider
     */
    public final String name;

    public AdProvider(String name) {
        this.tag = getClass().getSimpleName();
        this.name = name;
    }

    public abstract int getAdType();

    /**
     * Indicates whether this fails if the device doesn't have network connectivity
     */
    public abstract boolean requiresNetwork();

    /**
     * Shows the ad in the given container.
     */
    public abstract void show(ViewGroup container);

    public abstract void hide();

    public abstract void refresh();

    public abstract void cancel();

    /**
     * Shows the ad, or falls back when the network is required but not available
     */
    public final void load(ViewGroup container) {
        if (requiresNetwork()) {
            final ConnectivityManager manager = (ConnectivityManager) container.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo network = manager.getActiveNetworkInfo();

            // A connection that is still being set up counts as online.
            boolean online = network != null && network.isConnectedOrConnecting();
            if (!online) {
                fallback();
                return;
            }
        }

        show(container);
    }

    /**
     * Tell the callback there is a failure
     */
    public void fallback() {
        // Throws NullPointerException if no callback was assigned before a failure.
        callback.onFailed();
    }
}
