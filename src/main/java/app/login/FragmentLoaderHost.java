/*
 * Exposes a Fragment as a LoaderHost through a weak reference. It uses the fragment's activity as
 * the Context and the fragment's own LoaderManager.
 */
package app.login;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;

import java.lang.ref.WeakReference;

public final class FragmentLoaderHost implements LoaderHost {
    private final WeakReference<Fragment> fragmentRef;

    public FragmentLoaderHost(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public final Context getContext() {
        Fragment fragment = this.fragmentRef.get();
        return fragment == null ? null : fragment.getActivity();
    }

    @Override
    public final LoaderManager getLoaderManager() {
        Fragment fragment = this.fragmentRef.get();
        return fragment == null ? null : fragment.getLoaderManager();
    }

    @Override
    public final boolean isActive() {
        Fragment fragment = fragmentRef.get();
        // Active only while the fragment is reachable, attached to an activity that is not
        // finishing, and has a view. A detached fragment, or one without a view, counts as
        // inactive.
        return (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.getView() == null) ? false : true;
    }
}
