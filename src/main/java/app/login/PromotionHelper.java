/*
 * Turns a promo-code redemption response into per-feature expiry times, saves them to the default
 * SharedPreferences, and reports which features are currently active. buildPromoFeatures builds a
 * map from feature key to expiry in epoch milliseconds, where -1 means no expiry, and passes it to
 * addPromoFeatures. That method writes a boolean flag under the key and the expiry under the key
 * plus ".valid". isPro and getActiveFeatures read the same preference pairs back and treat a flag
 * as live only while its expiry is -1 or later than the current time. getFeatureName maps feature
 * keys to localized labels.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import at.dradatro.server.comm.resources.data.promotion.AppFeatureSettings;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PromotionHelper {
    /**
     * Whitelist of feature keys: addPromoFeatures saves only keys found here, and
     * getActiveFeatures scans exactly these keys, so a new feature needs an entry here as well as
     * in buildPromoFeatures.
     */
    public static final String[] featureNames = { "voiceFeedback", "geoTagging", "noAds", "heartRate", "livetracking", "splittable", "workouts", "pro", "autopause", "coloredtraces", "routes", "music", "offlinemaps", "cadencespeedsensor", "gradient", "smartwatch", "advancedstatistics", "historyfilter", "additionalsessionparameters", "coaching", "dehydration", "ghostrun", "orbitleaderboard" };

    /**
     * Default shared preferences of the context first passed to getInstance; they hold every flag
     * and expiry pair this class writes.
     */
    private SharedPreferences preferences;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile PromotionHelper instance;

    /**
     * Creates the singleton lazily on the first call; the context from that call fixes the
     * preferences, and contexts passed in later calls are ignored.
     */
    public static PromotionHelper getInstance(final Context context) {
        if (PromotionHelper.instance == null) {
            synchronized (PromotionHelper.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (PromotionHelper.instance == null) {
                    PromotionHelper.instance = new PromotionHelper(context);
                }
            }
        }
        return PromotionHelper.instance;
    }

    private PromotionHelper(final Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns feature key to expiry for the features the response grants and, as a side effect,
     * saves the still-valid ones through addPromoFeatures. The returned map can hold entries whose
     * expiry has already passed, because filtering happens only when saving.
     */
    public final HashMap<java.lang.String,java.lang.Long> buildPromoFeatures(final RedeemPromoCodeResponse redeemPromoCodeResponse) {
        final HashMap<String, Long> hashMap = new HashMap<String, Long>();
        // A null response or null feature settings gives an empty map and writes nothing to
        // preferences.
        if (redeemPromoCodeResponse == null || redeemPromoCodeResponse.getFeatures() == null) {
            Logger.tag("PromotionHelper").info("PromoFeature::validateAndSetPromoFeatures, no promoFeatures!");
            return hashMap;
        }
        Logger.tag("PromotionHelper").debug("PromoFeature::validateAndSetPromoFeatures!");
        final Long validTo = redeemPromoCodeResponse.getValidTo();
        // A missing validTo becomes -1, the no-expiry value that isPro and getActiveFeatures
        // accept whatever the clock says; every granted feature shares this one expiry.
        final Long value = (validTo != null) ? validTo : -1L;
        final AppFeatureSettings features = redeemPromoCodeResponse.getFeatures();
        // A null pro flag counts as false.
        Boolean pro = redeemPromoCodeResponse.getFeatures().getPro();
        if (pro == null) {
            pro = Boolean.FALSE;
        }
        // A pro grant records only the "pro" key, which isPro reads, and writes no individual
        // feature flags; for example, pro true with validTo 5000 gives {pro=5000}.
        if (pro) {
            Logger.tag("PromotionHelper").info("PromoFeature::validateAndSetPromoFeatures, isSoftPro!");
            hashMap.put("pro", value);
        }
        else {
            // Each feature below is added only when its getter returns Boolean.TRUE; null or false
            // leaves it out of the map.
            final Boolean geoTagging = features.getGeoTagging();
            if ((geoTagging != null && geoTagging) || pro) {
                hashMap.put("geoTagging", value);
            }
            final Boolean heartRate = features.getHeartRate();
            if ((heartRate != null && heartRate) || pro) {
                hashMap.put("heartRate", value);
            }
            final Boolean livetracking = features.getLivetracking();
            if ((livetracking != null && livetracking) || pro) {
                hashMap.put("livetracking", value);
            }
            final Boolean noAds = features.getNoAds();
            if ((noAds != null && noAds) || pro) {
                hashMap.put("noAds", value);
            }
            final Boolean voiceFeedback = features.getVoiceFeedback();
            if ((voiceFeedback != null && voiceFeedback) || pro) {
                hashMap.put("voiceFeedback", value);
            }
            final Boolean workouts = features.getWorkouts();
            if ((workouts != null && workouts) || pro) {
                hashMap.put("workouts", value);
            }
            final Boolean splittable = features.getSplittable();
            if ((splittable != null && splittable) || pro) {
                hashMap.put("splittable", value);
            }
            final Boolean autopause = features.getAutopause();
            if ((autopause != null && autopause) || pro) {
                hashMap.put("autopause", value);
            }
            final Boolean coloredtraces = features.getColoredtraces();
            if ((coloredtraces != null && coloredtraces) || pro) {
                hashMap.put("coloredtraces", value);
            }
            final Boolean routes = features.getRoutes();
            if ((routes != null && routes) || pro) {
                hashMap.put("routes", value);
            }
            final Boolean music = features.getMusic();
            if ((music != null && music) || pro) {
                hashMap.put("music", value);
            }
            final Boolean cadencespeedsensor = features.getCadencespeedsensor();
            if ((cadencespeedsensor != null && cadencespeedsensor) || pro) {
                hashMap.put("cadencespeedsensor", value);
            }
            final Boolean offlinemaps = features.getOfflinemaps();
            if ((offlinemaps != null && offlinemaps) || pro) {
                hashMap.put("offlinemaps", value);
            }
            final Boolean gradient = features.getGradient();
            if ((gradient != null && gradient) || pro) {
                hashMap.put("gradient", value);
            }
            final Boolean smartwatch = features.getSmartwatch();
            if ((smartwatch != null && smartwatch) || pro) {
                hashMap.put("smartwatch", value);
            }
            final Boolean advancedstatistics = features.getAdvancedstatistics();
            if ((advancedstatistics != null && advancedstatistics) || pro) {
                hashMap.put("advancedstatistics", value);
            }
            final Boolean historyfilter = features.getHistoryfilter();
            if ((historyfilter != null && historyfilter) || pro) {
                hashMap.put("historyfilter", value);
            }
            final Boolean additionalsessionparameters = features.getAdditionalsessionparameters();
            if ((additionalsessionparameters != null && additionalsessionparameters) || pro) {
                hashMap.put("additionalsessionparameters", value);
            }
            final Boolean coaching = features.getCoaching();
            if ((coaching != null && coaching) || pro) {
                hashMap.put("coaching", value);
            }
            final Boolean dehydration = features.getDehydration();
            if ((dehydration != null && dehydration) || pro) {
                hashMap.put("dehydration", value);
            }
            final Boolean ghostrun = features.getGhostrun();
            if ((ghostrun != null && ghostrun) || pro) {
                hashMap.put("ghostrun", value);
            }
            final Boolean orbitleaderboard = features.getOrbitleaderboard();
            if ((orbitleaderboard != null && orbitleaderboard) || pro) {
                hashMap.put("orbitleaderboard", value);
            }
        }
        final String customizationToken = redeemPromoCodeResponse.getCustomizationToken();
        // Saves the map and records the campaign id; when the map is empty nothing is saved, not
        // even the campaign id.
        this.addPromoFeatures(hashMap, redeemPromoCodeResponse.getCampaignId());
        return hashMap;
    }

    /**
     * Returns the localized label for a known feature key. A null context, a null or empty key, or
     * a key without a mapping (such as "pro", "splittable" or "workouts") comes back unchanged.
     */
    public static String getFeatureName(final Context context, final String s) {
        String name = s;
        if (context != null) {
            name = s;
            if (s != null) {
                if (s.length() == 0) {
                    return s;
                }
                if ("geoTagging".equals(s)) {
                    return context.getString(AppResources3.Strings.feature_geo_tagging);
                }
                if ("noAds".equals(s)) {
                    return context.getString(AppResources3.Strings.feature_no_ads);
                }
                if ("voiceFeedback".equals(s)) {
                    return context.getString(AppResources3.Strings.feature_voice_feedback);
                }
                if ("heartRate".equals(s)) {
                    return context.getString(AppResources3.Strings.feature_heart_rate);
                }
                if ("livetracking".equals(s)) {
                    return context.getString(AppResources3.Strings.feature_live_tracking);
                }
                if ("autopause".equals(s)) {
                    return context.getString(AppResources3.Strings.feature_auto_pause);
                }
                if ("coloredtraces".equals(s)) {
                    return context.getString(AppResources3.Strings.colored_traces);
                }
                if ("routes".equals(s)) {
                    return context.getString(AppResources3.Strings.routes);
                }
                if ("music".equals(s)) {
                    return context.getString(AppResources3.Strings.music);
                }
                if ("offlinemaps".equals(s)) {
                    return context.getString(AppResources3.Strings.feature_offline_maps);
                }
                if ("cadencespeedsensor".equals(s)) {
                    return context.getString(AppResources3.Strings.feature_cadence_speed_sensor);
                }
                if ("gradient".equals(s)) {
                    return context.getString(AppResources3.Strings.gradient);
                }
                if ("smartwatch".equals(s)) {
                    return context.getString(AppResources3.Strings.smartwatch);
                }
                if ("advancedstatistics".equals(s)) {
                    return context.getString(AppResources3.Strings.pro_feature_advanced_statistics_on_history);
                }
                if ("historyfilter".equals(s)) {
                    return context.getString(AppResources3.Strings.pro_feature_history_filter);
                }
                if ("additionalsessionparameters".equals(s)) {
                    return context.getString(AppResources3.Strings.pro_feature_more_activity_values);
                }
                if ("coaching".equals(s)) {
                    return context.getString(AppResources3.Strings.pro_feature_interval_training);
                }
                if ("dehydration".equals(s)) {
                    return context.getString(AppResources3.Strings.pro_feature_hydration);
                }
                if ("ghostrun".equals(s)) {
                    return context.getString(AppResources3.Strings.challenge_an_activity);
                }
                name = s;
                if ("orbitleaderboard".equals(s)) {
                    return context.getString(AppResources3.Strings.orbit_leaderboard);
                }
            }
        }
        return name;
    }

    /**
     * True only when the "pro" flag is set and its "pro.valid" expiry is -1 or still in the
     * future. A set flag with no stored expiry reads 0, which has already passed, so the result is
     * false.
     */
    public final boolean isPro() {
        if (!this.preferences.getBoolean("pro", false)) {
            return false;
        }
        final long validUntil;
        // With pro.valid at 5000, a clock reading of 4000 gives true and a reading of 6000 gives
        // false.
        return (validUntil = this.preferences.getLong("pro.valid", 0L)) == -1L || validUntil > System.currentTimeMillis();
    }

    /**
     * Writes each map entry that has not expired and is listed in featureNames as a true flag
     * under its key, with its expiry under the key plus ".valid". Features already in preferences
     * but absent from the map are left untouched.
     */
    private void addPromoFeatures(final Map<String, Long> map, final Integer campaignId) {
        Logger.tag("PromotionHelper").debug("DradatroApplicationStatus::addPromoFeatures");
        // The empty-map return happens before the campaign id is written, so a campaign is
        // recorded only when at least one feature was granted.
        if (map.isEmpty()) {
            return;
        }
        final Set<String> keySet = map.keySet();
        for (final String s : keySet) {
            // Unboxes the expiry; buildPromoFeatures always stores a non-null Long, either validTo
            // or -1.
            final long longValue = map.get(s);
            // skip expired entries (-1 means no expiry) and unknown feature keys
            if (longValue != -1L && longValue <= System.currentTimeMillis()) {
                continue;
            }
            // Keys outside the whitelist are dropped, so only names that getActiveFeatures later
            // scans are stored.
            if (ArrayHelper.indexOf(PromotionHelper.featureNames, s) == -1) {
                continue;
            }
            final String string = "PromoSettings::addPromoFeature: add: " + s + ", validTo: " + longValue;
            Logger.tag("PromotionHelper").debug(string);
            // Each key gets its own edit and synchronous commit rather than one batched edit for
            // all keys.
            final SharedPreferences.Editor edit = this.preferences.edit();
            edit.putBoolean(s, true);
            edit.putLong(s + ".valid", longValue);
            edit.commit();
        }
        // The cast unboxes the Integer, and the new id overwrites any earlier stored campaignId.
        if (campaignId != null) {
            this.preferences.edit().putInt("campaignId", (int)campaignId).commit();
        }
    }

    /**
     * Returns every whitelisted feature whose flag is set and whose expiry is -1 or in the future,
     * keyed by feature name and wrapped in a TimedFlag built from its stored expiry. Expired or
     * unset features are left out, so the map is empty when none apply.
     */
    public final Map<String, TimedFlag> getActiveFeatures() {
        final Map<String, TimedFlag> hashMap = new HashMap<String, TimedFlag>();
        final String[] featureNames = PromotionHelper.featureNames;
        for (int length = featureNames.length, i = 0; i < length; ++i) {
            final String s = featureNames[i];
            if (this.preferences.getBoolean(s, false)) {
                final long validUntil = this.preferences.getLong(s + ".valid", 0L);
                // Same liveness test as isPro; a flag with no stored expiry reads 0 and is
                // skipped.
                if (validUntil == -1L || validUntil > System.currentTimeMillis()) {
                    hashMap.put(s, new TimedFlag(this.preferences.getLong(s + ".valid", 0L)));
                }
            }
        }
        return hashMap;
    }
}
