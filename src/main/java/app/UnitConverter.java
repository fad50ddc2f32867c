/*
 * A pure static helper that scales a meter value down by a thousand.
 */
package app;

/**
 * Converts stored distances for voice feedback.
 */
public final class UnitConverter {

    private UnitConverter() {
    }

    /**
     * A distance in meters as kilometers, the unit the voice engines speak.
     */
    public static double toDisplayDistance(double meters) {
        // Example: 2500 meters gives 2.5; the input is not checked.
        return meters / 1000.0;
    }
}
