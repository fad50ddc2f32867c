/*
 * Persisted gold flag read from and written to one Boolean preference.
 */
package app.login;

/**
 * The user's gold membership: on once the server has verified a gold purchase.
 */
public final class GoldStatus {
    private final PreferenceValue<Boolean> goldActive = new PreferenceValue<>(Boolean.class, "GoldActive", false);

    public boolean isGold() {
        // Reads the stored preference every time, so the value is shared by all GoldStatus
        // instances.
        return this.goldActive.get();
    }

    public void set(boolean gold) {
        this.goldActive.set(gold);
    }
}
