/*
 * Base configuration shared by the app's flavors. Subclasses supply store, ad and training-plan
 * specifics through the abstract methods, while this class fixes the common answers. Until init
 * runs, the pro flag keeps its initial true value and there is no promotion helper or tracking
 * reporter. Pro status can also come from a redeemed promotion or a granted ability. Many
 * overrides here are fixed answers or empty hooks, such as no running session, no notification
 * manager and a store listing that is always available.
 */
package com.dradatro.android.pushup.commonconfig;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.situp.lite.R;

import java.util.Locale;

import app.login.Abilities;
import app.login.AppStartConfiguration;
import app.login.AppTypeInfo;
import app.login.DefaultConfig;
import app.login.MotionDetectorHolder;
import app.login.NotificationManagerProvider;
import app.login.PreferencesHolder;
import app.login.PromotionHelper;
import app.login.StageChooseActivity;
import app.login.TrainingDatabase;
import app.login.TrainingPreferences;
import app.login.UserSession;

public abstract class FacConfiguration extends ProjectConfiguration {
    private static final String LOCAL_TERMS_BASE_FILE_NAME = "terms_";
    private static final String LOCAL_TERMS_BASE_URL = "file:///android_asset/terms/";
    private static final String METADATA_APP_SECRET = "APP_SECRET";
    private static final String METADATA_FLURRY_API_KEY = "FLURRY_API_KEY";
    private static final String METADATA_GOOGLE_ANALYTICS_ID = "GOOGLE_ANALYTICS_ID";
    private static final int NUMBER_OF_SETS_VISIBLE_IN_LITE = 2;
    private static final int NUMBER_OF_TRAINING_DAYS_IN_OLD_LITE = 4;
    private static final int NUMBER_OF_TRAINING_STAGES_IN_LITE = 1;
    public static final String TRAINING_PLAN_KEY_PUSH_UP_OLD = "pushup_100_old";
    /**
     * Never changed in this class, so isValidLicense reports true.
     */
    private boolean isValidLicense = true;
    /**
     * Starts true and is recomputed in init; protected, so subclasses can read or change it.
     */
    protected boolean isProApp = true;
    private String googleAnalyticsId = "";
    /**
     * Null for pro builds and before init; each use checks it first.
     */
    private PromotionHelper promotionHelper;
    private DefaultConfig tracker;

    /**
     * Builds the stages for the plan with the given id in the open database; each subclass
     * supplies its own.
     */
    public abstract void constructStages(SQLiteDatabase db, long id);

    public abstract String getAdIdAfterSessionInterstitial();

    public abstract String getAdIdMainScreenBanner();

    public abstract String getAdIdMainScreenInterstitial();

    public abstract String getAdIdSessionBanner();

    public abstract String getAdIdStatisticsBanner();

    @Override
    public abstract String getAdMobId();

    public abstract String getAppMarketUrl();

    public abstract float getCaloriesComputationFactor();

    public abstract String getDatabaseImportPackage();

    public abstract MotionDetectorHolder.MotionType getMotionType();

    public abstract int getPluralsSportTypeStringId();

    public abstract String getRtAppsRedirectUrl();

    public abstract int getSportType();

    public abstract int getTrainingPlanGoal();

    public abstract String getTrainingPlanKey();

    public abstract int getTutorialTextDescription();

    public abstract String getVfbTrainingTypeCommand();

    public abstract boolean isWorkoutInLandscapeMode();

    public abstract int getLiteAppNameStringId();

    public abstract int getProAppNameStringId();

    /**
     * Called with a context to set the pro flag, the promotion helper and a new tracking reporter;
     * calling it again replaces the reporter.
     */
    @Override // com.dradatro.android.common.ProjectConfiguration
    public void init(Context context) {
        // This is a substring match on the package name. A package ending in .pro counts and one
        // ending in .lite does not, but any other name containing pro anywhere also counts.
        this.isProApp = context.getApplicationInfo().packageName.contains("pro");
        if (!this.isProApp) {
            this.promotionHelper = PromotionHelper.getInstance(context);
        }
        this.tracker = new DefaultConfig();
    }

    /**
     * The app secret shared with the server, from the manifest's meta-data.
     */
    public String getAppSecret(Context context) {
        try {
            // Reads the application's manifest meta-data; a package that cannot be found yields
            // null.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(METADATA_APP_SECRET);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public boolean isPro() {
        // True if the build is pro, a redeemed promotion grants pro, or the user's abilities
        // include pro, checked in that order with short-circuiting.
        return this.isProApp || (this.promotionHelper != null && this.promotionHelper.isPro()) || Abilities.getInstance().abilities.contains("pro");
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public Class<?> getMainActivityClass() {
        // The preference holder is created on first use. The chosen-stage flag then routes to the
        // main screen, or to stage selection when no stage has been picked yet.
        if (PreferencesHolder.instance == null) {
            PreferencesHolder.instance = new TrainingPreferences();
        }
        return PreferencesHolder.instance.stageChosen.get().booleanValue() ? MainActivity.class : StageChooseActivity.class;
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public void notifySessionChanged(Context context) {
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public void validateAndSetPromoFeatures(RedeemPromoCodeResponse responsePromotionPayload) {
        // Only non-pro builds have a promotion helper; it stores the granted features with their expiry.
        if (this.promotionHelper != null) {
            this.promotionHelper.buildPromoFeatures(responsePromotionPayload);
        }
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public boolean isSessionRunning() {
        // Reports no running session, and notify and cancelNotification below do nothing, so this
        // configuration posts no session notification.
        return false;
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public void notify(Context context, boolean showRunningInResume, Class<?> mainActivityClass) {
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public void cancelNotification(Context context) {
    }

    /**
     * Starts empty and is never assigned in this class.
     */
    public String getGoogleAnalyticsId() {
        return this.googleAnalyticsId;
    }

    public boolean isNoAdsFeatureAvailable() {
        // No-ads is granted by any pro source or by its own ability.
        return isPro() || Abilities.getInstance().abilities.contains("noAds");
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public boolean isValidLicense() {
        return this.isValidLicense;
    }

    /**
     * Return the same numbers as the lite limit constants above: 4 training days, 2 visible sets
     * and 1 stage.
     */
    public int getNumberOfTrainingDaysInOldLite() {
        return 4;
    }

    public int getNumberOfSetsVisibleInLite() {
        return 2;
    }

    public int getNumberOfTrainingStagesInLite() {
        return 1;
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public void setUserId(long userId) {
        UserSession.ensureInitialized().session.setUserId(userId);
    }

    public boolean isTrainingPlanRunning() {
        // Minus one marks no active plan; a plan counts as running only if it also has an active
        // stage day.
        if (TrainingDatabase.getInstance(RtApplication.getInstance()).getActivePlanId() == -1) {
            return false;
        }
        return TrainingDatabase.getInstance(RtApplication.getInstance()).getActiveStageDay() != null;
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public void userDataReceived(Activity caller) {
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public NotificationManagerProvider getNotificationManager() {
        // No notification manager is provided; callers get null.
        return null;
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public boolean isAppAvailableInStore() {
        return true;
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public String getLocalTermsUrl() {
        String path = Locale.getDefault().getLanguage();
        // Only English and German terms are bundled, so any other language falls back to English.
        // German yields terms_de.html, and French yields terms_en.html.
        if (path == null || path == "" || (!path.equals("en") && !path.equals("de"))) {
            path = "en";
        }
        return LOCAL_TERMS_BASE_URL + "terms_" + path + ".html";
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public boolean isAppTrackingSupported() {
        return true;
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public boolean isAppRedirectSupported() {
        return true;
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public boolean isAppSessionTrackingEnabled() {
        return true;
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public Typeface getAppTypeface() {
        // Creates a new typeface from the asset on each call; nothing is cached.
        return Typeface.createFromAsset(RtApplication.getInstance().getAssets(), "fonts/ChaletComprime-CologneEight.otf");
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public int getCustomizationId() {
        // Returns minus one here, and getDradatroAppType and getAppStartConfiguration below return
        // null, so none of these is set by this configuration.
        return -1;
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public AppTypeInfo.ActivityType getDradatroAppType() {
        return null;
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public int getMaxValidGpsAccuracy() {
        return 0;
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public float getSpeedFilterForInvalidAcceleration() {
        return 0.0f;
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public DefaultConfig getTrackingReporter() {
        // Null until init creates it; a later init replaces it.
        return this.tracker;
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public String getVoiceFeedbackVersion(String gender) {
        // The same suffix is returned whatever gender is passed.
        return "_v1";
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public AppStartConfiguration getAppStartConfiguration() {
        return null;
    }

    public boolean isUpsellingAllowed() {
        return true;
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public void updateUi(Context context) {
        // Runs the session-changed hook, which is empty in this class, before asking the main
        // screen to refresh.
        notifySessionChanged(context);
        MainActivity.refresh();
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public boolean isGoogleAnalyticsTrackingEnabled() {
        return true;
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public boolean isNewRelicAvailable() {
        return true;
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public boolean isApptimizeEnabled() {
        return true;
    }

    @Override // com.dradatro.android.common.ProjectConfiguration
    public String getNewrelicApplicationToken() {
        return "YOUR_NEWRELIC_APPLICATION_TOKEN";
    }

    @Override
    public abstract String getTargetAppBranch();

    /**
     * The default plan and stage ids are both one.
     */
    public int getDefaultTrainingPlanId() {
        return 1;
    }

    public int getDefaultTrainingStageId() {
        return 1;
    }

    /**
     * Fixed store links for sibling apps that do not depend on the flavor, unlike the abstract
     * getAppMarketUrl.
     */
    public String getPushUpLiteAppMarketUrl() {
        return "market://details?id=com.dradatro.android.pushup.lite";
    }

    public String getPushUpProAppMarketUrl() {
        return "market://details?id=com.dradatro.android.pushup.pro";
    }

    public String getPushUpWomanLiteAppMarketUrl() {
        return "market://details?id=com.dradatro.android.pushup.woman.lite";
    }

    public String getPushUpWomanProAppMarketUrl() {
        return "market://details?id=com.dradatro.android.pushup.woman.pro";
    }

    public String getPushUpSilverLiteAppMarketUrl() {
        return "market://details?id=com.dradatro.android.pushup.silver.lite";
    }

    public String getPushUpSilverProAppMarketUrl() {
        return "market://details?id=com.dradatro.android.pushup.silver.pro";
    }

    public String getDradatroLiteAppMarketUrl() {
        return "market://details?id=com.dradatro.android";
    }

    public String getDradatroProAppMarketUrl() {
        return "market://details?id=com.dradatro.android.pro2";
    }

    public int getAppMarketRatingTextId() {
        return R.string.settings_rate_google;
    }

    public boolean isVoiceFeedbackFeatureAvailable() {
        return true;
    }
}
