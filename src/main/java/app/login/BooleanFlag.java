package app.login;

/**
 * A flag that can be used to store a boolean value.
 */
public final class BooleanFlag {
    /**
     * Mutable and public, so holders can toggle the value in place.
     */
    public boolean enabled = false;

    @Override
    public final String toString() {
        return String.valueOf(enabled);
    }

    /**
     * The value, under the name the voice engines read it by.
     */
    public final boolean a() {
        return enabled;
    }

    /**
     * Sets the value, under the name the voice engines set it by.
     */
    public final void a(boolean enabled) {
        this.enabled = enabled;
    }
}
