/*
 * Screen a loader serves: its context, LoaderManager and liveness check.
 */
package app.login;

import android.content.Context;
import android.support.v4.app.LoaderManager;

public interface LoaderHost {
    Context getContext();

    LoaderManager getLoaderManager();

    boolean isActive();
}
