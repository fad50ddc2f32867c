/*
 * Wraps a PreferenceScreen so a preference can be removed whether it sits directly on the screen
 * or inside a group. The screen is either passed in or pulled from a PreferenceManager by
 * reflection.
 */
package app.login;

import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.lang.reflect.Method;

/**
 * Removes preferences from a preference screen, also when they sit inside a category of it.
 */
public final class PreferenceScreenHelper {

    private final PreferenceScreen screen;

    private PreferenceScreenHelper(PreferenceScreen screen) {
        this.screen = screen;
    }

    /**
     * Use this when the screen is already at hand; getScreen is for when only the manager is.
     */
    public static PreferenceScreenHelper wrap(PreferenceScreen screen) {
        return new PreferenceScreenHelper(screen);
    }

    /** The screen the manager shows (PreferenceManager keeps it in a package-private getter). */
    public static PreferenceScreenHelper getScreen(PreferenceManager preferenceManager) {
        try {
            // getDeclaredMethod finds only methods declared in PreferenceManager itself, and
            // setAccessible lifts the package-private access.
            Method getter = PreferenceManager.class.getDeclaredMethod("getPreferenceScreen");
            getter.setAccessible(true);
            return new PreferenceScreenHelper((PreferenceScreen) getter.invoke(preferenceManager));
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, such as a missing method, denied access or an exception from
            // the getter, becomes an unchecked IllegalStateException carrying the cause.
            throw new IllegalStateException(e);
        }
    }

    public boolean removePreference(Preference preference) {
        // PreferenceGroup.removePreference looks only at direct children, so a preference inside a
        // category is not found here.
        if (this.screen.removePreference(preference)) {
            return true;
        }
        PreferenceGroup parent = preference.getParent();
        // Falls back to the preference's own group. A preference with no parent is not attached
        // anywhere and yields false.
        return parent != null && parent.removePreference(preference);
    }
}
