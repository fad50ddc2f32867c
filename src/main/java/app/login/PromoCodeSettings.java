/*
 * Declares one PreferenceValue per server-provided setting, each with a fallback default. The
 * values live in SharedPreferences, not in the object, so every PromoCodeSettings instance reads
 * and writes the same data. requiresLogin is the same object as loginRequiredForPromoCode, so both
 * use one key.
 */
package app.login;

/**
 * Remote app settings, including the promo-code settings; held by ServiceRegistry.
 */
public final class PromoCodeSettings {
    /** The server's app settings (GET /app/settings), kept in the default preferences under "remote.<name>". */
    public final PreferenceValue<Integer> adRequestInterval = new PreferenceValue<>(Integer.class, "remote.adRequestInterval", 60);
    /**
     * Each default is what get returns until a value is stored. A value never received and a
     * stored 0 or false look the same to callers.
     */
    public final PreferenceValue<Integer> upsellingAdFrequency = new PreferenceValue<>(Integer.class, "remote.upsellingAdFrequency", 0);
    public final PreferenceValue<Boolean> enableCrossPromoScreen = new PreferenceValue<>(Boolean.class, "remote.enableCrossPromoScreen", false);
    /**
     * Shared with requiresLogin, so a write through either notifies observers of both.
     */
    public final PreferenceValue<Boolean> loginRequiredForPromoCode = new PreferenceValue<>(Boolean.class, "remote.loginRequiredForPromoCode", false);
    /**
     * The stored type must match the declared one. get for a Long calls getLong, and
     * SharedPreferences throws ClassCastException if the key holds an int.
     */
    public final PreferenceValue<Long> usersMeRequestGuardInterval = new PreferenceValue<>(Long.class, "remote.usersMeRequestGuardInterval", 300000L);
    public final PreferenceValue<Boolean> liteToPremiumActive = new PreferenceValue<>(Boolean.class, "remote.liteToPremiumActive", false);
    public final PreferenceValue<Integer> elevationServiceRefreshRate = new PreferenceValue<>(Integer.class, "remote.elevationServiceRefreshRate", 0);
    /**
     * Read with getFloat, so a double must be narrowed to Float before put; a Double makes put
     * throw IllegalArgumentException.
     */
    public final PreferenceValue<Float> goodGpsAccuracy = new PreferenceValue<>(Float.class, "remote.goodGpsAccuracy", 0f);
    public final PreferenceValue<Long> gpsLostTimeout = new PreferenceValue<>(Long.class, "remote.gpsLostTimeout", 0L);
    public final PreferenceValue<Float> maxAverageFilterDistanceFactor = new PreferenceValue<>(Float.class, "remote.maxAverageFilterDistanceFactor", 0f);
    public final PreferenceValue<Integer> maxGeoImageSize = new PreferenceValue<>(Integer.class, "remote.maxGeoImageSize", 0);
    /**
     * A Long, like the other timing values here, so it must be stored as a long.
     */
    public final PreferenceValue<Long> maxGpsPositionAge = new PreferenceValue<>(Long.class, "remote.maxGpsPositionAge", 0L);
    public final PreferenceValue<Integer> maxNumberOfLocations = new PreferenceValue<>(Integer.class, "remote.maxNumberOfLocations", 0);
    public final PreferenceValue<Float> maxValidGpsAccuracy = new PreferenceValue<>(Float.class, "remote.maxValidGpsAccuracy", 0f);
    public final PreferenceValue<Float> speedFilterForInvalidAcceleration = new PreferenceValue<>(Float.class, "remote.speedFilterForInvalidAcceleration", 0f);
    public final PreferenceValue<Integer> liveTrackingUpdateInterval = new PreferenceValue<>(Integer.class, "remote.liveTrackingUpdateInterval", 0);
    public final PreferenceValue<Boolean> useDradatroElevationService = new PreferenceValue<>(Boolean.class, "remote.useDradatroElevationService", false);
    public final PreferenceValue<Integer> hrmDongleNoiseThreshold = new PreferenceValue<>(Integer.class, "remote.hrmDongleNoiseThreshold", 0);
    public final PreferenceValue<Float> flatGradientZoneBorderHigh = new PreferenceValue<>(Float.class, "remote.flatGradientZoneBorderHigh", 0f);
    public final PreferenceValue<Float> flatGradientZoneBorderLow = new PreferenceValue<>(Float.class, "remote.flatGradientZoneBorderLow", 0f);
    public final PreferenceValue<Long> weatherCacheTimeout = new PreferenceValue<>(Long.class, "remote.weatherCacheTimeout", 0L);
    public final PreferenceValue<Integer> goodGpsModuleQuality = new PreferenceValue<>(Integer.class, "remote.goodGpsModuleQuality", 0);
    /**
     * Unlike the other booleans here, this one defaults to true, so the dialog is allowed until a
     * stored false says otherwise.
     */
    public final PreferenceValue<Boolean> showRateDialog = new PreferenceValue<>(Boolean.class, "remote.showRateDialog", true);
    public final PreferenceValue<Float> elevationServiceCanyonThreshold = new PreferenceValue<>(Float.class, "remote.elevationServiceCanyonThreshold", 0f);
    /**
     * The empty default is returned only while the key is absent. A stored null cannot exist,
     * because put(null) removes the key.
     */
    public final PreferenceValue<String> appTurboPromotionCode = new PreferenceValue<>(String.class, "remote.appTurboPromotionCode", "");
    public final PreferenceValue<Long> backgroundSyncGuardIntervalDuration = new PreferenceValue<>(Long.class, "remote.backgroundSyncGuardIntervalDuration", 0L);
    public final PreferenceValue<Long> backgroundSyncWindowDuration = new PreferenceValue<>(Long.class, "remote.backgroundSyncWindowDuration", 0L);
    /**
     * An Integer, unlike the two Long sync durations before it, so it is written and read with
     * putInt and getInt.
     */
    public final PreferenceValue<Integer> backgroundSyncUtcOffset = new PreferenceValue<>(Integer.class, "remote.backgroundSyncUtcOffset", 0);
    public final PreferenceValue<Float> autoPauseMinGpsAccuracyEnter = new PreferenceValue<>(Float.class, "remote.autoPauseMinGpsAccuracyEnter", 0f);
    public final PreferenceValue<Float> autoPauseMinGpsAccuracyExit = new PreferenceValue<>(Float.class, "remote.autoPauseMinGpsAccuracyExit", 0f);
    /**
     * Reads false until the server's value is stored.
     */
    public final PreferenceValue<Boolean> autoPauseAllowed = new PreferenceValue<>(Boolean.class, "remote.autoPauseAllowed", false);
    /**
     * Another Long; its default applies only until a stored value exists.
     */
    public final PreferenceValue<Long> rnaCheckGuardInterval = new PreferenceValue<>(Long.class, "remote.rnaCheckGuardInterval", 86400000L);
    /**
     * Reads false until a stored value says otherwise.
     */
    public final PreferenceValue<Boolean> enableNewRelic = new PreferenceValue<>(Boolean.class, "remote.enableNewRelic", false);
    /** Whether entering a promo code needs a login: the server's loginRequiredForPromoCode. */
    public final PreferenceValue<Boolean> requiresLogin = this.loginRequiredForPromoCode;
}
