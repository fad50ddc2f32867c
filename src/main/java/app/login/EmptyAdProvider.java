package app.login;

import android.view.ViewGroup;

/**
 * Provider of no ad: used when no provider list fits the country; shows nothing.
 */
public final class EmptyAdProvider extends AdProvider {
    public EmptyAdProvider(String name) {
        super(name);
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public boolean requiresNetwork() {
        // Needs no connection, so it can be chosen while offline.
        return false;
    }

    @Override
    public void show(ViewGroup container) {
    }

    @Override
    public void hide() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void cancel() {
    }
}
