/*
 * Typed wrapper over one key of the app's default SharedPreferences, looked up through
 * RtApplication on every call. get reads the value by its declared type, or as a long through the
 * CalendarConverter, and falls back to the default when the key is absent. set and the static put
 * write the value and then publish the key on one shared static stream, which observe filters to
 * emit fresh values. Only writes made through this class reach observers: edits made directly on
 * SharedPreferences are not published.
 */
package app.login;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradatro.android.appcontextprovider.RtApplication;

import java.util.Calendar;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * A typed value kept in the app's default SharedPreferences under one key, with the default
 * returned while nothing is stored. Values are read from the preferences on every get, so two
 * PreferenceValues with the same key always agree.
 */
public class PreferenceValue<T> {

    /**
     * Keys whose stored value changed, through set, put or notifyChanged.
     */
    private static final Subject<String> changedKeys = PublishSubject.<String>create().toSerialized();

    /**
     * Picks the getter in get. It must be Boolean, Integer, Long, Float or String, or the
     * converter's result type.
     */
    private final Class<T> type;
    /**
     * Exactly one of key and keyResId is used: key wins when non-null, and the string-key
     * constructors set keyResId to 0.
     */
    private final String key;
    private final int keyResId;
    private final T defaultValue;
    /**
     * When set, the value is stored as a long; when null, plain types are stored directly.
     */
    private final CalendarConverter converter;

    public PreferenceValue(Class<T> type, String key, T defaultValue) {
        this.type = type;
        this.key = key;
        this.keyResId = 0;
        this.defaultValue = defaultValue;
        this.converter = null;
    }

    /**
     * The value is stored under key in the form the converter gives it.
     */
    public PreferenceValue(Class<T> type, String key, T defaultValue, CalendarConverter converter) {
        this.type = type;
        this.key = key;
        this.keyResId = 0;
        this.defaultValue = defaultValue;
        this.converter = converter;
    }

    /**
     * The key is the string resource keyResId, resolved on first use.
     */
    public PreferenceValue(Class<T> type, int keyResId, T defaultValue) {
        // Delegates with no converter.
        this(type, keyResId, defaultValue, null);
    }

    /**
     * The value is stored in the form the converter gives it.
     */
    public PreferenceValue(Class<T> type, int keyResId, T defaultValue, CalendarConverter converter) {
        this.type = type;
        // key stays null, so key() looks up the resource on every call.
        this.key = null;
        this.keyResId = keyResId;
        this.defaultValue = defaultValue;
        this.converter = converter;
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RtApplication.getInstance());
    }

    private String key() {
        // For example, key "x" is used as is; with key null and keyResId R.string.y, the string
        // resource is read each time.
        return this.key != null ? this.key : RtApplication.getInstance().getString(this.keyResId);
    }

    public T get() {
        SharedPreferences preferences = preferences();
        String key = key();
        // An absent key returns the default, which may be null.
        if (!preferences.contains(key)) {
            return this.defaultValue;
        }
        if (this.converter != null) {
            // The value is read with getLong, so whatever set stores through toStored must reach
            // put as a Long.
            return this.type.cast(this.converter.fromStored(preferences.getLong(key, 0L)));
        }
        Object value;
        if (this.type == Boolean.class) {
            // The fallback arguments here are never returned, because contains was already
            // checked.
            value = preferences.getBoolean(key, false);
        } else if (this.type == Integer.class) {
            value = preferences.getInt(key, 0);
        } else if (this.type == Long.class) {
            value = preferences.getLong(key, 0L);
        } else if (this.type == Float.class) {
            value = preferences.getFloat(key, 0.0f);
        } else if (this.type == String.class) {
            value = preferences.getString(key, null);
        } else {
            // Only stored values of other types reach this throw; an absent key already returned
            // the default above.
            throw new IllegalStateException("Unsupported preference type " + this.type.getName() + " for key " + key);
        }
        // The cast checks the runtime type; for example, Integer.class with an int read from
        // storage passes.
        return this.type.cast(value);
    }

    /**
     * Same as get.
     */
    public T getValue() {
        return get();
    }

    /**
     * Stores the value (null removes it, so get returns the default again).
     */
    public void set(T value) {
        // With a converter, a non-null value must be a Calendar, or the cast throws. null skips
        // the converter and removes the key.
        if (this.converter != null && value != null) {
            put(key(), this.converter.toStored((Calendar) value));
        } else {
            // The value's runtime type picks the putter; for example, set(5) on a
            // PreferenceValue<Integer> calls putInt.
            put(key(), value);
        }
    }

    /**
     * Removes the stored value, so get returns the default again.
     */
    public void reset() {
        set(null);
    }

    /**
     * Emits the current value on subscription and again each time the key changes. The value must
     * not be null when emitted.
     */
    public Observable<T> observe() {
        // The key is fixed when observe is called. Each subscriber first gets get() through
        // startWith, then a freshly read value on every matching change, so the stored state is
        // re-read rather than carried in the event. Emissions run on the thread that called put or
        // notifyChanged.
        final String key = key();
        return changedKeys
                .filter(changedKey -> changedKey.equals(key))
                .map(changedKey -> get())
                .startWith(Observable.fromCallable(this::get));
    }

    /**
     * Stores value under key according to its runtime type (Boolean, Integer, Long, Float or
     * String; null removes the key) and reports the change.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        // Removing the key makes every PreferenceValue on it return its default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            // Unsupported types throw before apply, so nothing is written and no change is
            // reported.
            throw new IllegalArgumentException("Unsupported preference value " + value.getClass().getName() + " for key " + key);
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        editor.apply();
        // Runs after apply so observers that re-read get the new value; it fires even when the
        // value did not change.
        notifyChanged(key);
    }

    /**
     * Tells the observers of this value that it changed, even when it was set to the same value.
     */
    public void notifyChanged() {
        // Uses the current key, so a resource-based key is looked up again.
        notifyChanged(key());
    }

    /**
     * Tells the observers of key that its stored value changed.
     */
    public static void notifyChanged(String key) {
        // Null keys are dropped. The stream is serialized, so this may be called from any thread.
        if (key != null) {
            changedKeys.onNext(key);
        }
    }
}
