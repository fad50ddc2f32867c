/*
 * Abstract per-app configuration that each app supplies through its application class. A lazily
 * created process-wide instance answers questions about licensing, store links, tracking,
 * notifications, login and sharing. getInstance() gets the subclass from the running application
 * and calls init(application) on it. Only after that does it publish the instance, so callers
 * never see a configuration that is not initialised. Most members are abstract, and the concrete
 * ones are defaults a subclass may override. The drawer item list is the one piece of mutable
 * state, and it is shared by reference with every caller of getDrawerItems().
 */
package com.dradatro.android.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.common.sharing.SharingService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.login.ActivityEventRouter;
import app.login.ActivityLifecycleDispatcher;
import app.login.AppStartConfiguration;
import app.login.AppTypeInfo;
import app.login.BaseConfig;
import app.login.DrawerItem;
import app.login.LifecycleListener;
import app.login.NotificationManagerProvider;

/**
 * Per-app configuration: licence and pro state, start screen, store links, tracking switches and
 * the like. One instance per process, supplied by the Application's getProjectConfiguration() and
 * initialised with the application on first use.
 */
public abstract class ProjectConfiguration {
    /**
     * Volatile, so the unlocked read in getInstance() sees a fully assigned reference written by
     * another thread.
     */
    private static volatile ProjectConfiguration instance;

    /**
     * The drawer entries of the main screen; empty until entries are added.
     */
    private final ArrayList<DrawerItem> drawerItems = new ArrayList<DrawerItem>();

    /**
     * Created from the running application on first call, and init(application) runs before the
     * instance is handed out.
     */
    public static ProjectConfiguration getInstance() {
        // Fast path: once the instance is set, it is returned without taking the lock.
        if (instance == null) {
            synchronized (ProjectConfiguration.class) {
                // Checked again under the lock, because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    // The cast throws ClassCastException if the running application does not
                    // extend DradatroBaseApplication.
                    DradatroBaseApplication application = (DradatroBaseApplication) RtApplication.getInstance();
                    ProjectConfiguration configuration = application.getProjectConfiguration();
                    // init runs before the assignment below, so the volatile field only ever holds
                    // an initialised configuration; if init throws, instance stays null and the
                    // next call tries again.
                    configuration.init(application);
                    instance = configuration;
                }
            }
        }
        return instance;
    }

    /**
     * Called by getInstance() with the application as context before the instance is published.
     */
    public abstract void init(Context context);

    public abstract String getAdMobId();

    public abstract String getTargetAppBranch();

    public abstract String getGamificationAppBranch();

    public abstract String getProAppMarketUrl();

    public abstract String getAppname(Context context);

    public abstract String getLicensingKey();

    public abstract boolean isPro();

    public abstract boolean isValidLicense();

    public abstract Class<?> getMainActivityClass();

    public abstract void notifySessionChanged(Context context);

    public abstract void validateAndSetPromoFeatures(RedeemPromoCodeResponse responsePromotionPayload);

    public abstract boolean isSessionRunning();

    public abstract void notify(Context context, boolean showRunningInResume, Class<?> mainActivityClass);

    public abstract void cancelNotification(Context context);

    public abstract void setUserId(long userId);

    public abstract void userDataReceived(Activity caller);

    public abstract NotificationManagerProvider getNotificationManager();

    public abstract boolean isAppAvailableInStore();

    public abstract String getLocalTermsUrl();

    public abstract boolean isAppTrackingSupported();

    public abstract boolean isAppRedirectSupported();

    public abstract boolean isAppSessionTrackingEnabled();

    public abstract Typeface getAppTypeface();

    public abstract int getCustomizationId();

    public abstract AppTypeInfo.ActivityType getDradatroAppType();

    public abstract int getMaxValidGpsAccuracy();

    public abstract float getSpeedFilterForInvalidAcceleration();

    public abstract BaseConfig getTrackingReporter();

    public abstract String getVoiceFeedbackVersion(String gender);

    public abstract AppStartConfiguration getAppStartConfiguration();

    public abstract void updateUi(Context context);

    public abstract boolean isGoogleAnalyticsTrackingEnabled();

    public abstract boolean isNewRelicAvailable();

    public abstract String getNewrelicApplicationToken();

    /**
     * Takes what the app needs from the user's users/me response; by default nothing.
     */
    public void handleUsersMeResponse(MeResponse meResponse) {
    }

    /**
     * New Relic runs when it is available to the app.
     */
    public boolean isNewRelicEnabled() {
        return isNewRelicAvailable();
    }

    /**
     * Supplies the listeners the application's lifecycle dispatcher calls: app-wide the analytics
     * event router, none per activity. The app-wide list is filled by the dispatcher, so it is a
     * fresh mutable list.
     */
    public ActivityLifecycleDispatcher.LifecycleListenerProvider getLifecycleProvider() {
        // A new provider object on every call; it keeps no state of its own.
        return new ActivityLifecycleDispatcher.LifecycleListenerProvider() {
            @Override
            public List<LifecycleListener> getActivityCallbacks(Activity activity) {
                // No per-activity listeners, and a fresh empty list on each call.
                return new ArrayList<LifecycleListener>();
            }

            @Override
            public List<LifecycleListener> getCallbacks() {
                // Built anew on each call, so every dispatcher that asks gets its own
                // ActivityEventRouter.
                List<LifecycleListener> callbacks = new ArrayList<LifecycleListener>();
                callbacks.add(new ActivityEventRouter());
                return callbacks;
            }
        };
    }

    public ArrayList<DrawerItem> getDrawerItems() {
        // Returns the live list, not a copy: entries a caller adds are seen by every later caller.
        return this.drawerItems;
    }

    /**
     * True only in builds made for store screenshots.
     */
    public boolean isScreenshotMode() {
        return false;
    }

    /**
     * Makes the link a share of the image or link url points at; this app shares the server's post
     * url as it is, so the callback is told at once.
     */
    public void getLinkShareUrl(SharingService.LinkShareUrlCallback callback, String imageUrl, String linkUrl) {
        // imageUrl and linkUrl are ignored, and the callback runs synchronously on the caller's
        // thread before this method returns.
        callback.onLinkShareUrlReady();
    }

    public boolean isApptimizeEnabled() {
        return false;
    }

    /**
     * 0 leaves Apptimize's own metadata timeout in place.
     */
    public int getApptimizeUpdateMetadataTimeoutMs() {
        return 0;
    }

    /**
     * Tag of the app's log lines.
     */
    public String getLogTag() {
        return "dradatroFitnessApps";
    }

    /**
     * Whether the docomo partner account is offered; only in builds for docomo.
     */
    public boolean isDocomoSupported(Context context) {
        return false;
    }

    /**
     * The login screen the app opens when a logged-out user needs an account.
     */
    public SessionSettings getSessionSettings() {
        // A new SessionSettings on every call, naming the login activity by its fully qualified
        // class name.
        return new SessionSettings("app.login.LoginActivity");
    }

    /**
     * Kind of notification the app's reminders are posted as (see AppNotificationManager).
     */
    public int getAppNotificationType() {
        return app.login.AppNotificationManager.TYPE_REMINDER;
    }

    /**
     * Screens reported to Pushwoosh; none.
     */
    public Set<String> getPushWooshWhiteListedScreenNames() {
        // Collections.emptySet() is immutable, so callers cannot add screen names to the result.
        return Collections.emptySet();
    }
}
