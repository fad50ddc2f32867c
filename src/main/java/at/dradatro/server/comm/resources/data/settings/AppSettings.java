/*
 * Read-only holder for remote configuration values, with three nested groups for live tracking,
 * background sync and auto pause. No method writes a field, so every value is whatever was filled
 * in from outside, and an absent value stays null. All fields are boxed types, so a caller needs a
 * null check or its own default before unboxing; unboxing a null Boolean, Integer, Long or Float
 * throws NullPointerException. For flags, Boolean.TRUE.equals(value) treats null as false without
 * throwing.
 */
package at.dradatro.server.comm.resources.data.settings;

/**
 * Remote app settings fetched from the server.
 */
public class AppSettings {
    private Integer adRequestInterval;
    private Integer upsellingAdFrequencySessionCompleted;
    private Boolean enableCrossPromoScreen;
    private Boolean loginRequiredForPromoCode;
    /**
     * Long, like the other guard, timeout and age fields here; the class fixes no unit for these
     * values, so each caller must agree on it.
     */
    private Long usersMeRequestGuardInterval;
    private Boolean liteToPremiumActive;
    private Integer elevationServiceRefreshRate;
    private Float goodGpsAccuracy;
    private Long gpsLostTimeout;
    private Float maxAverageFilterDistanceFactor;
    private Integer maxGeoImageSize;
    private Long maxGpsPositionAge;
    /**
     * Nested group that is null when the whole block is absent, so check it before calling its
     * getters.
     */
    private LiveTracking liveTracking;
    private Float maxValidGpsAccuracy;
    private Float speedFilterForInvalidAcceleration;
    private Boolean useDradatroElevationService;
    private Integer hrmDongleNoiseThreshold;
    /**
     * The high and low borders are separate values; nothing in this class checks that low stays
     * below high.
     */
    private Float flatGradientZoneBorderHigh;
    private Float flatGradientZoneBorderLow;
    private Long weatherCacheTimeout;
    private Integer goodGpsModuleQuality;
    private Boolean showRateDialog;
    private Float elevationServiceCanyonThreshold;
    private String appTurboPromotionCode;
    /**
     * Nested group; null when absent, so test it before reading its durations.
     */
    private BackgroundSync backgroundSync;
    /**
     * Nested group; null when absent, and its allowed flag can be null too, so both need a check.
     */
    private AutoPause autoPause;
    private Long rnaCheckGuardInterval;
    private Boolean enableNewRelic;

    public Integer getAdRequestInterval() {
        return adRequestInterval;
    }

    public Integer getUpsellingAdFrequencySessionCompleted() {
        return upsellingAdFrequencySessionCompleted;
    }

    public Boolean getEnableCrossPromoScreen() {
        return enableCrossPromoScreen;
    }

    public Boolean getLoginRequiredForPromoCode() {
        return loginRequiredForPromoCode;
    }

    public Long getUsersMeRequestGuardInterval() {
        return usersMeRequestGuardInterval;
    }

    public Boolean getLiteToPremiumActive() {
        return liteToPremiumActive;
    }

    public Integer getElevationServiceRefreshRate() {
        return elevationServiceRefreshRate;
    }

    public Float getGoodGpsAccuracy() {
        return goodGpsAccuracy;
    }

    public Long getGpsLostTimeout() {
        return gpsLostTimeout;
    }

    public Float getMaxAverageFilterDistanceFactor() {
        return maxAverageFilterDistanceFactor;
    }

    public Integer getMaxGeoImageSize() {
        return maxGeoImageSize;
    }

    public Long getMaxGpsPositionAge() {
        return maxGpsPositionAge;
    }

    public LiveTracking getLiveTracking() {
        return liveTracking;
    }

    public Float getMaxValidGpsAccuracy() {
        return maxValidGpsAccuracy;
    }

    public Float getSpeedFilterForInvalidAcceleration() {
        return speedFilterForInvalidAcceleration;
    }

    /**
     * Uses an is prefix but returns a boxed Boolean, so it can be null; an if statement on it
     * directly throws NullPointerException in that case.
     */
    public Boolean isUseDradatroElevationService() {
        return useDradatroElevationService;
    }

    public Integer getHrmDongleNoiseThreshold() {
        return hrmDongleNoiseThreshold;
    }

    public Float getFlatGradientZoneBorderHigh() {
        return flatGradientZoneBorderHigh;
    }

    public Float getFlatGradientZoneBorderLow() {
        return flatGradientZoneBorderLow;
    }

    public Long getWeatherCacheTimeout() {
        return weatherCacheTimeout;
    }

    public Integer getGoodGpsModuleQuality() {
        return goodGpsModuleQuality;
    }

    public Boolean getShowRateDialog() {
        return showRateDialog;
    }

    public Float getElevationServiceCanyonThreshold() {
        return elevationServiceCanyonThreshold;
    }

    public String getAppTurboPromotionCode() {
        return appTurboPromotionCode;
    }

    public BackgroundSync getBackgroundSync() {
        return backgroundSync;
    }

    public AutoPause getAutoPause() {
        return autoPause;
    }

    public Long getRnaCheckGuardInterval() {
        return rnaCheckGuardInterval;
    }

    public Boolean getEnableNewRelic() {
        return enableNewRelic;
    }

    /**
     * Live tracking limits.
     */
    public static class LiveTracking {
        /**
         * Boxed limit with no default here; a caller comparing a location count against it must
         * first handle null.
         */
        private Integer maxNumberOfLocations;
        private Integer updateInterval;

        public Integer getMaxNumberOfLocations() {
            return maxNumberOfLocations;
        }

        public Integer getUpdateInterval() {
            return updateInterval;
        }
    }

    /**
     * Background sync timing.
     */
    public static class BackgroundSync {
        private Long backgroundSyncGuardIntervalDuration;
        private Long backgroundSyncWindowDuration;
        /**
         * Integer, unlike the Long durations beside it; unboxing null throws NullPointerException.
         */
        private Integer backgroundSyncUtcOffset;

        public Long getBackgroundSyncGuardIntervalDuration() {
            return backgroundSyncGuardIntervalDuration;
        }

        public Long getBackgroundSyncWindowDuration() {
            return backgroundSyncWindowDuration;
        }

        public Integer getBackgroundSyncUtcOffset() {
            return backgroundSyncUtcOffset;
        }
    }

    /**
     * Auto pause thresholds.
     */
    public static class AutoPause {
        /**
         * Enter and exit thresholds are stored separately; no relation between them is enforced in
         * this class.
         */
        private Float minGpsAccuracyEnter;
        private Float minGpsAccuracyExit;
        private Boolean allowed;

        public Float getMinGpsAccuracyEnter() {
            return minGpsAccuracyEnter;
        }

        public Float getMinGpsAccuracyExit() {
            return minGpsAccuracyExit;
        }

        public Boolean getAllowed() {
            return allowed;
        }
    }
}
