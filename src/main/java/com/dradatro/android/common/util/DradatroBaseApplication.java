/*
 * Application base class that starts up the process-wide services. On create it records startup
 * timer events, publishes itself as the shared instance and runs injection once through the
 * subclass's injector. It then registers activity lifecycle callbacks and subscribes to user
 * profile and settings changes, which are handled on the main thread. On terminate it clears the
 * instance, unregisters the dispatcher and both trackers, and disposes the subscriptions. The
 * static hooks set the shared foreground flag and send foreground or background events.
 */
package com.dradatro.android.common.util;

import android.app.Application;
import android.os.StrictMode;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.common.ProjectConfiguration;

import app.login.ActivityLifecycleDispatcher;
import app.AppBackgroundEvent;
import app.AppForegroundEvent;
import app.login.BaseAppLifecycle;
import app.DebugFlags;
import app.login.ActivityTracker;
import app.login.ForegroundTracker;
import app.login.ImageLoader;
import app.InjectorProvider;
import app.login.IoSchedulers;
import app.LifecycleTracker;
import app.Logger;
import app.login.MainThreadSchedulers;
import app.NewRelicCallbacks;
import app.ProfileChangeAction;
import app.login.PushRouter;
import app.RxHooks;
import app.RxHooksImpl;
import app.RxHooksProvider;
import app.login.ServiceRegistry;
import app.SettingsChangeAction;
import app.login.SharingPreferences;
import app.StartupTimer;
import app.login.SubscriptionBag;
import app.login.UserSession;

public abstract class DradatroBaseApplication extends RtApplication implements RxHooksProvider, InjectorProvider {

    /**
     * Volatile so that any thread calling getInstance sees the reference written in onCreate; it
     * is null before onCreate and after onTerminate.
     */
    private static volatile DradatroBaseApplication instance;

    public ForegroundTracker appComponent;
    private ActivityLifecycleDispatcher lifecycleProvider;

    private LifecycleTracker lifecycleTracker;
    private ActivityTracker activityTracker;

    private final Application.ActivityLifecycleCallbacks newRelicCallbacks = new NewRelicCallbacks();

    /**
     * Guards initializeOnce; onCreate sets it back to false before calling initializeOnce, so
     * injection runs on each onCreate.
     */
    private boolean initialized = false;

    /**
     * Holds both user-session subscriptions so that onTerminate can dispose them together.
     */
    private final SubscriptionBag subscriptions = new SubscriptionBag();

    public static DradatroBaseApplication getInstance() {
        return DradatroBaseApplication.instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Startup timer events bracket the work of onCreate; the matching event is recorded at its
        // very end.
        StartupTimer.timer.onEvent(2);

        DradatroBaseApplication.instance = this;
        initialized = false;

        appComponent = new ForegroundTracker(this);

        this.initializeOnce();

        ProjectConfiguration configuration = ProjectConfiguration.getInstance();
        // The dispatcher wraps the lifecycle provider taken from the project configuration and is
        // registered ahead of the startup timer and the trackers.
        lifecycleProvider = new ActivityLifecycleDispatcher(configuration.getLifecycleProvider());
        this.registerActivityLifecycleCallbacks(lifecycleProvider);
        this.registerActivityLifecycleCallbacks(StartupTimer.timer);

        lifecycleTracker = new LifecycleTracker();
        activityTracker = new ActivityTracker();
        this.registerActivityLifecycleCallbacks(lifecycleTracker);
        this.registerActivityLifecycleCallbacks(activityTracker);

        // New Relic lifecycle callbacks are registered only when the configuration enables them.
        if (configuration.isNewRelicEnabled()) {
            this.registerActivityLifecycleCallbacks(newRelicCallbacks);
        }

        // hide() exposes only the observable side of the session stream; subscription happens on
        // the IO scheduler and each profile change reaches ProfileChangeAction on the main thread.
        subscriptions.add(UserSession.getInstance().userObservable.hide()
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new ProfileChangeAction(this))
        );

        subscriptions.add(UserSession.getInstance().settingsObservable.hide()
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new SettingsChangeAction(this))
        );

        // StrictMode is set only under the debug flag. The thread policy logs any detected
        // violation and flashes the screen, while the VM policy only logs.
        if (DebugFlags.isStrictModeEnabled()) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .penaltyFlashScreen()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }

        StartupTimer.timer.onEvent(3);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ImageLoader.trimMemory(this, level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.clearMemory(this);
    }

    @Override
    public void onTerminate() {
        // Cleared first, so getInstance returns null while the teardown below runs.
        DradatroBaseApplication.instance = null;

        this.unregisterActivityLifecycleCallbacks(lifecycleProvider);

        // Dispose is skipped when the bag is already disposed.
        if (!subscriptions.isDisposed()) {
            subscriptions.dispose();
        }

        this.unregisterActivityLifecycleCallbacks(lifecycleTracker);
        this.unregisterActivityLifecycleCallbacks(activityTracker);

        super.onTerminate();
    }

    /**
     * Final, so every subclass hands out RxHooksImpl bound to this application.
     */
    @Override
    public final RxHooks createRxHooks() {
        return new RxHooksImpl(this);
    }

    public abstract BaseAppLifecycle createInjector();

    public abstract ProjectConfiguration getProjectConfiguration();

    /**
     * Static, so it can be called without an instance; any exception is logged under the tag
     * rather than thrown, which onAppEnteredForeground does not do.
     */
    public static void onAppEnteredBackground() {
        try {
            // The sharing service is created lazily by whichever caller reaches it first.
            if (ServiceRegistry.sharingService == null) {
                ServiceRegistry.sharingService = new SharingPreferences();
            }
            ServiceRegistry.sharingService.appInForeground.set(false);
            PushRouter.trackEvent(PushRouter.INSTANCE, new AppBackgroundEvent());
        } catch (Exception e) {
            Logger.forTag("DradatroBaseApplicatio").exception(e, "onAppEntersBackground");
        }
    }

    public static void onAppEnteredForeground() {
        if (ServiceRegistry.sharingService == null) {
            ServiceRegistry.sharingService = new SharingPreferences();
        }
        ServiceRegistry.sharingService.appInForeground.set(true);
        PushRouter.trackEvent(PushRouter.INSTANCE, new AppForegroundEvent());
    }

    /**
     * Synchronized with the initialized flag, so concurrent callers run createInjector and inject
     * only once per reset. The flag is set before inject runs, so a failing inject is not retried
     * by later calls.
     */
    public final synchronized void initializeOnce() {
        if (!initialized) {
            this.initialized = true;
            final BaseAppLifecycle baseAppLifecycle = this.createInjector();
            baseAppLifecycle.inject(this);
        }
    }
}
