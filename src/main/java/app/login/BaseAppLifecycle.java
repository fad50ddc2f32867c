/*
 * Runs a fixed start sequence for an application. inject calls onAppCreate at once, then runs
 * initialize either immediately or posted to the main looper, as isInitDeferred decides.
 * initialize calls the content provider hook, then increments a start counter and compares the
 * package version code. Both values are kept in the private app_lifecycle preferences, and each is
 * reported to an overridable hook. Every hook does nothing by default.
 */
package app.login;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.dradatro.android.common.util.DradatroBaseApplication;

/**
 * App start hooks run once per process by inject: app creation, content provider set-up, the app
 * start count and version changes. Subclasses override the hooks they need.
 */
public abstract class BaseAppLifecycle {
    private static final String PREFERENCES = "app_lifecycle";
    private static final String KEY_START_COUNT = "appStartCount";
    private static final String KEY_VERSION_CODE = "appVersionCode";

    /**
     * Being final, inject fixes the order for subclasses: onAppCreate, then the content provider,
     * the start count and the version check. Each call counts another start.
     */
    public final void inject(final DradatroBaseApplication application) {
        onAppCreate(application);
        // isInitDeferred is read only after onAppCreate has returned, so onAppCreate may set up
        // whatever that answer depends on.
        if (isInitDeferred()) {
            // Deferred work runs once the application has finished onCreate.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initialize(application);
                }
            });
        } else {
            initialize(application);
        }
    }

    private void initialize(Application application) {
        initContentProvider(application);
        checkAppStartCount(application);
        checkVersion(application);
    }

    /**
     * The first start is reported as 0, each later start one higher.
     */
    private void checkAppStartCount(Application application) {
        SharedPreferences preferences = application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Example: with no stored value, the default -1 gives 0; after three earlier starts, the
        // stored 2 gives 3. The count is written with apply before the hook sees it.
        int newCount = preferences.getInt(KEY_START_COUNT, -1) + 1;
        preferences.edit().putInt(KEY_START_COUNT, newCount).apply();
        onStartCountChanged(application, newCount);
    }

    /**
     * Reports a version code that differs from the one stored at the last start. On the first
     * start the earlier version counts as 0, so a new install runs the upgrade steps too (e.g. the
     * built-in voice packs are moved to the current version). It is stored after the hook ran, so
     * an interrupted pass runs again on the next start.
     */
    private void checkVersion(Application application) {
        int newVersion;
        try {
            newVersion = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.forTag("BaseAppLifecycle").error(e, "checkVersion, package not found");
            // Without a version code, neither the hook nor the stored value is touched.
            return;
        }
        SharedPreferences preferences = application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        int oldVersion = preferences.getInt(KEY_VERSION_CODE, 0);
        // An update from 41 to 42 calls onVersionChanged(application, 41, 42). A downgrade also
        // differs from the stored value and is reported the same way.
        if (oldVersion != newVersion) {
            onVersionChanged(application, oldVersion, newVersion);
            preferences.edit().putInt(KEY_VERSION_CODE, newVersion).apply();
        }
    }

    public void onAppCreate(Application application) {
    }

    public void initContentProvider(Application application) {
    }

    public boolean isInitDeferred() {
        return false;
    }

    public void onStartCountChanged(Application application, int newCount) {
    }

    public void onVersionChanged(Application application, int oldVersion, int newVersion) {
    }
}
