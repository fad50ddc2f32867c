package app.login;

import android.content.SharedPreferences;
import android.os.Bundle;

public abstract class PreferenceListenerFragment extends AppBaseFragment {
    private final SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            PreferenceValue.notifyChanged(key);
        }
    };

    protected abstract void setupPreferences();

    protected abstract void setupViews();

    /**
     * Forwards every shared-preference change, by key, to PreferenceValue.notifyChanged. The
     * listener is active only between onResume and onPause, so changes made while paused are not
     * forwarded.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.preferenceManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this.prefChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.preferenceManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this.prefChangeListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupPreferences runs before setupViews, so views can rely on preferences already being
        // set up.
        setupPreferences();
        setupViews();
        setHasOptionsMenu(true);
    }
}
