/*
 * Headless fragment whose presenters map outlives activity recreation, so presenters keep their
 * state across rotation.
 */
package app.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Headless fragment that keeps a screen's presenters, by presenter class, across configuration
 * changes.
 */
public final class PresenterFragment extends Fragment {
    /**
     * One presenter per class; putting a second of the same class replaces the first.
     */
    final Map<Class<?>, Object> presenters = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance, and with it the map, is kept when the activity is recreated for a
        // configuration change, but not when the process is restarted.
        setRetainInstance(true);
    }
}
