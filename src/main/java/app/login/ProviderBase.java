/*
 * Keeps two row containers with the adapters that feed them; updateView rebuilds a container from
 * its adapter's current rows, and subclasses override the title getters when they have titles.
 */
package app.login;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base of fragments whose list rows come from a server request; the request's answer is put into
 * the list on the UI thread (LeaderboardUpdateRunnable). A provider with two lists shows each
 * adapter's rows in its container (primaryView, secondaryView).
 */
public abstract class ProviderBase extends Fragment {
    ViewGroup primaryView;
    ViewGroup secondaryView;
    Adapter primaryData;
    Adapter secondaryData;

    /**
     * Refills the container with one row per item of the adapter.
     */
    void updateView(ViewGroup view, Adapter data) {
        // Old rows are dropped first, so repeated updates never append duplicates; an adapter with
        // zero items leaves the container empty.
        view.removeAllViews();
        for (int i = 0; i < data.getCount(); i++) {
            // Passing null as the convert view asks the adapter for a fresh view for every row.
            view.addView(data.getView(i, null, view));
        }
    }

    /**
     * String id of the provider's title; 0 when it has none.
     */
    public int getTitleRes() {
        return 0;
    }

    /**
     * String id of the provider's plural title; 0 when it has none.
     */
    public int getPluralTitleRes() {
        return 0;
    }
}
