/*
 * Answers the start flow's questions for StartContract.Interactor from UserSession, LoginPolicy,
 * VersionStore and the package manager. The constructor fixes the config objects and the
 * force-login flag, and the application instance is taken from RtApplication when the object is
 * built. Most methods are independent queries, while saveVersionName writes the stored version
 * name. trySsoLogin returns a deferred Observable instead of doing any work, and reportLogin sends
 * the stored login type to the analytics tracker when a tracker exists.
 */
package app.login;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.appstart.StartContract;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import kotlin.jvm.internal.Intrinsics;

public final class StartInteractor implements StartContract.Interactor {
    private final AppStartConfig appStartConfig;
    private final AppSettingsSource loginConfig;
    private final boolean forceLogin;
    /**
     * Tag used when logging a failed version-name lookup.
     */
    private final String logTag = "StartInteractor";
    /**
     * Captured once at construction; getVersionName reads package data through it.
     */
    private final RtApplication application = RtApplication.getInstance();

    /**
     * Kotlin's Intrinsics checks throw at once if either config is null; forceLogin is only handed
     * back by shouldForceLogin.
     */
    public StartInteractor(AppStartConfig appStartConfig, AppSettingsSource loginConfig, boolean forceLogin) {
        super();
        Intrinsics.checkParameterIsNotNull(appStartConfig, "appStartConfig");
        Intrinsics.checkParameterIsNotNull(loginConfig, "loginConfig");
        this.appStartConfig = appStartConfig;
        this.loginConfig = loginConfig;
        this.forceLogin = forceLogin;
    }

    @Override
    public final boolean shouldForceLogin() {
        return this.forceLogin;
    }

    /**
     * When LoginPolicy enforces login, this is true whatever the session state. Otherwise it is
     * true only when logged out, so an enforced, logged-in user gets true and a non-enforced,
     * logged-in user gets false.
     */
    @Override
    public final boolean shouldShowLogin() {
        if (!LoginPolicy.isLoginEnforced(application)) {
            UserSession user = UserSession.get();
            Intrinsics.checkExpressionValueIsNotNull(user, "User.get()");
            if (user.isLoggedIn()) {
                return false;
            }
        }

        return true;
    }

    /**
     * fromCallable defers the SSO attempt until subscription and runs it again for each
     * subscriber. An exception thrown by the callable reaches subscribers as onError. Each call
     * builds a new SsoInteractor.
     */
    @Override
    public final Observable<SsoLoginResult> trySsoLogin() {
        SsoInteractor ssoInteractor = new SsoInteractor();
        Application app = (Application)RtApplication.getInstance();
        Observable observable = Observable.fromCallable(new SsoLoginCallable(ssoInteractor, app));
        Intrinsics.checkExpressionValueIsNotNull(observable, "SsoInteractor().trySsoLo…pplication.getInstance())");
        return observable;
    }

    @Override
    public final boolean isUpdateRequired(String currentVersionName) {
        Intrinsics.checkParameterIsNotNull(currentVersionName, "currentVersionName");
        // The list is created empty, so the next line returns false on every call and the stored
        // version is neither read nor written.
        List criticalUpdates = Collections.emptyList();
        if (criticalUpdates.isEmpty()) return false;

        String lastRegisteredVersion = VersionStore.getInstance().lastVersionName.get();
        Intrinsics.checkParameterIsNotNull(currentVersionName, "current");

        if (!Intrinsics.areEqual((Object)lastRegisteredVersion, (Object)"") && lastRegisteredVersion != null) {
            if (Intrinsics.areEqual((Object)lastRegisteredVersion, (Object)currentVersionName)) {
                return false;
            } else {
                Intrinsics.checkParameterIsNotNull(currentVersionName, "currentVersionName");
                boolean sameMajorMinor;
                if (lastRegisteredVersion != null) {
                    List<String> lastParts = StringSplitter.split((CharSequence) lastRegisteredVersion, new String[]{"."});
                    List<String> currentParts = StringSplitter.split((CharSequence) currentVersionName, new String[]{"."});
                    if (lastParts.size() >= 2 && currentParts.size() >= 2 && Intrinsics.areEqual(lastParts.get(0), currentParts.get(0)) && Intrinsics.areEqual(lastParts.get(1), currentParts.get(1))) {
                        sameMajorMinor = true;
                    } else {
                        sameMajorMinor = false;
                    }
                } else {
                    sameMajorMinor = false;
                }

                if (!sameMajorMinor) {
                    return true;
                } else {
                    Intrinsics.checkParameterIsNotNull(currentVersionName, "currentVersionName");
                    VersionStore versionStore = VersionStore.getInstance();
                    versionStore.lastVersionName.set(currentVersionName);
                    return false;
                }
            }
        } else {
            Intrinsics.checkParameterIsNotNull(currentVersionName, "currentVersionName");
            VersionStore versionStore = VersionStore.getInstance();
            versionStore.lastVersionName.set(currentVersionName);
            return false;
        }
    }

    /**
     * True only for a logged-in user whose setupCompleted flag is false; a logged-out user is
     * never pending.
     */
    @Override
    public final boolean isSetupPending() {
        boolean result;
        UserSession user = UserSession.get();
        Intrinsics.checkExpressionValueIsNotNull(user, "user");
        if (user.isLoggedIn() && !user.setupCompleted.get().booleanValue()) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Overwrites the stored lastVersionName with the given name.
     */
    @Override
    public final void saveVersionName(String currentVersionName) {
        Intrinsics.checkParameterIsNotNull(currentVersionName, "currentVersionName");
        VersionStore.getInstance().lastVersionName.set(currentVersionName);
    }

    @Override
    public final String getVersionName() {
        // Flags 0 asks only for basic package info. On NameNotFoundException the error is logged
        // under logTag and an empty string is returned instead of throwing, so callers must handle
        // "".
        String versionName;
        try {
            String packageVersionName = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
            Intrinsics.checkExpressionValueIsNotNull(packageVersionName, "application.getPackageMa…ageName(), 0).versionName");
            versionName = packageVersionName;
        } catch (PackageManager.NameNotFoundException e) {
            String tag = logTag;
            Throwable throwable = (Throwable)e;
            Logger.tag(tag).error(throwable, "retrieve Version Name");
            versionName = "";
        }

        return versionName;
    }

    /**
     * The holder is created lazily so it is never null when read. With no tracker set, nothing is
     * reported. The boxed login type is converted to an int, and the third argument is always an
     * empty string.
     */
    @Override
    public final void reportLogin() {
        if (AnalyticsHolder.instance == null) {
            AnalyticsHolder.instance = new AnalyticsHolder();
        }

        if (AnalyticsHolder.instance.tracker != null) {
            if (AnalyticsHolder.instance == null) {
                AnalyticsHolder.instance = new AnalyticsHolder();
            }

            AnalyticsTracker tracker = AnalyticsHolder.instance.tracker;
            Context context = (Context)RtApplication.getInstance();
            Object loginType = UserSession.get().loginType.get();
            Intrinsics.checkExpressionValueIsNotNull(loginType, "User.get().loginType.get()");
            tracker.trackLogin(context, ((Number)loginType).intValue(), "");
        }

    }
}
