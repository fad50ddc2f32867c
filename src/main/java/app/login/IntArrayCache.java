/*
 * Holds a public SparseArray that maps int keys to int arrays.
 */
package app.login;

import android.util.SparseArray;

public final class IntArrayCache {

    public final SparseArray<int[]> entries = new SparseArray<>();
}
