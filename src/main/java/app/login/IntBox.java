/*
 * Mutable, serializable holder for one int, changed in place.
 */
package app.login;

import java.io.Serializable;

public final class IntBox implements Serializable {
    public int value;

    public IntBox(int value) {
        this.value = value;
    }
}
