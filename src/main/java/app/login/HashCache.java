/*
 * A keyed entry map that adds a HashMap index from key to entry, so getEntry is a hash lookup.
 * putEntry inserts only when the key is absent. Removal updates both the parent structure and the
 * index.
 */
package app.login;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.HashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class HashCache<K, V> extends EntryMap<K, V> {
    public HashMap<K, Entry<K, V>> entries = new HashMap<>();

    @Override
    protected final Entry<K, V> getEntry(K k) {
        return this.entries.get(k);
    }

    @Override
    public final V putEntry(@NonNull K k, @NonNull V v) {
        Entry<K, V> entry = this.entries.get(k);
        if (entry != null) {
            // If the key already exists, its current value is returned and left unchanged, with no
            // overwrite.
            return entry.value;
        }
        // A null return tells the caller the key was new. The index is updated only in this
        // branch.
        this.entries.put(k, addEntry(k, v));
        return null;
    }

    @Override
    public final V removeEntry(@NonNull K k) {
        V removed = super.removeEntry(k);
        // The index entry is dropped after the parent removal, so getEntry stops finding the
        // removed key.
        this.entries.remove(k);
        return removed;
    }
}
