/*
 * Read-only set of feature flags. Each boxed Boolean field has only a getter, so values arrive
 * only through reflection when the object is filled from data. A feature counts as granted only
 * when its getter returns Boolean.TRUE. Unboxing a null result into a boolean throws
 * NullPointerException.
 */
package at.dradatro.server.comm.resources.data.promotion;

/**
 * Features a promo code grants; null means not granted.
 */
public class AppFeatureSettings {
    /**
     * pro is one flag among the rest; nothing in this class makes it imply any other flag.
     */
    private Boolean pro;
    private Boolean geoTagging;
    private Boolean heartRate;
    /**
     * Some names, such as livetracking and coloredtraces, are all lower case while others are
     * camel case. Each getter name follows its field exactly.
     */
    private Boolean livetracking;
    private Boolean noAds;
    private Boolean voiceFeedback;
    private Boolean workouts;
    private Boolean splittable;
    private Boolean autopause;
    private Boolean coloredtraces;
    private Boolean routes;
    private Boolean music;
    private Boolean cadencespeedsensor;
    private Boolean offlinemaps;
    private Boolean gradient;
    private Boolean smartwatch;
    private Boolean advancedstatistics;
    private Boolean historyfilter;
    private Boolean additionalsessionparameters;
    private Boolean coaching;
    private Boolean dehydration;
    private Boolean ghostrun;
    private Boolean orbitleaderboard;

    /**
     * Each getter returns the stored Boolean object, which may be null as well as false.
     */
    public Boolean getPro() {
        return pro;
    }

    public Boolean getGeoTagging() {
        return geoTagging;
    }

    public Boolean getHeartRate() {
        return heartRate;
    }

    public Boolean getLivetracking() {
        return livetracking;
    }

    public Boolean getNoAds() {
        return noAds;
    }

    public Boolean getVoiceFeedback() {
        return voiceFeedback;
    }

    public Boolean getWorkouts() {
        return workouts;
    }

    public Boolean getSplittable() {
        return splittable;
    }

    public Boolean getAutopause() {
        return autopause;
    }

    public Boolean getColoredtraces() {
        return coloredtraces;
    }

    public Boolean getRoutes() {
        return routes;
    }

    public Boolean getMusic() {
        return music;
    }

    public Boolean getCadencespeedsensor() {
        return cadencespeedsensor;
    }

    public Boolean getOfflinemaps() {
        return offlinemaps;
    }

    public Boolean getGradient() {
        return gradient;
    }

    public Boolean getSmartwatch() {
        return smartwatch;
    }

    public Boolean getAdvancedstatistics() {
        return advancedstatistics;
    }

    public Boolean getHistoryfilter() {
        return historyfilter;
    }

    public Boolean getAdditionalsessionparameters() {
        return additionalsessionparameters;
    }

    public Boolean getCoaching() {
        return coaching;
    }

    public Boolean getDehydration() {
        return dehydration;
    }

    public Boolean getGhostrun() {
        return ghostrun;
    }

    public Boolean getOrbitleaderboard() {
        return orbitleaderboard;
    }
}
