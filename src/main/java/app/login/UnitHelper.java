/*
 * A pure check on a country code with case ignored; null or unknown codes count as metric.
 * Example: "us" gives false, "DE" gives true.
 */
package app.login;

/**
 * The unit system of a country: metric everywhere but the United States, Liberia and Myanmar.
 */
public final class UnitHelper {
    private UnitHelper() {
    }

    public static boolean isMetricCountry(String countryCode) {
        return !("US".equalsIgnoreCase(countryCode) || "LR".equalsIgnoreCase(countryCode) || "MM".equalsIgnoreCase(countryCode));
    }
}
