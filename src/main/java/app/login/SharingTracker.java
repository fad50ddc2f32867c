/*
 * Static facade over the New Relic agent, where the track, report and set helpers reduce to custom
 * events, handled exceptions, success/failure metrics and session attributes. Events, metrics and
 * exceptions require the application instance to implement ProvidesAppSettings, and otherwise
 * throw IllegalStateException. They send only when the app settings report reporting as enabled,
 * and events and metrics also require the agent to be started. A shared set of already-reported
 * exception classes can limit exceptions to one report per class.
 */
package app.login;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.newrelic.agent.android.FeatureFlag;
import com.newrelic.agent.android.NewRelic;
import com.dradatro.android.appcontextprovider.RtApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Records 'handled' exceptions (i.e. exceptions that are caught by clients), custom events,
 * metrics and attributes in New Relic.
 */
public abstract class SharingTracker {

    public static void setDeviceId(String deviceId) {
        NewRelic.setAttribute("rt_device_id", deviceId);
    }

    /**
     * The advertising id is the device's id here (it is also the webservice's device token).
     */
    public static void setAdvertisingId(String advertisingId) {
        setDeviceId(advertisingId);
    }

    /** The callers' names: events and errors with parameters are custom events. */
    public static void trackEvent(String event, EventParameter... params) {
        recordCustomEvent(event, params);
    }

    public static void trackError(String event, EventParameter... params) {
        recordCustomEvent(event, params);
    }

    /** Caught exceptions are recorded as handled exceptions. */
    public static void trackError(String name, Throwable throwable) {
        recordException(name, throwable);
    }

    public static void trackException(String name, Throwable throwable) {
        recordException(name, throwable);
    }

    public static void reportException(String name, Throwable throwable) {
        recordException(name, throwable);
    }

    /** Connect, share and purchase outcomes are success/failure metrics. */
    public static void trackConnect(String category, String name, boolean isSuccess) {
        recordMetric(category, name, isSuccess);
    }

    public static void trackShare(String category, String name, boolean isSuccess) {
        recordMetric(category, name, isSuccess);
    }

    public static void trackPremium(String category, String name, boolean isSuccess) {
        recordMetric(category, name, isSuccess);
    }

    public static void setUidtAttribute() {
        UserSession.Value<String> uidt = UserSession.get().uidt;
        // Trace: with a stored uidt key the inner expression is 0, which equals 0, so uidt.get()
        // is sent; without the key it is 1, and "-" is sent instead.
        NewRelic.setAttribute("rt_uidt", (!PreferenceManager.getDefaultSharedPreferences(RtApplication.getInstance()).contains("uidt") ? 1 : 0) == 0 ? uidt.get() : "-");
    }

    public static void setAppAttributesForReporting(Context context) {
        // Unlike the recording helpers, this checks the given context's application context and
        // throws IllegalArgumentException.
        if (!(context.getApplicationContext() instanceof ProvidesAppSettings)) {
            throw new IllegalArgumentException("Application Context must implement ApmConfigProvider");
        } else {
            String branch = ((ProvidesAppSettings) context.getApplicationContext()).getAppSettings().getBranch();
            String version = "";
            String keyVersion = "";
            String packageName = "";
            if (context != null) {
                try {
                    packageName = context.getPackageName();
                    // Version and key are looked up only for a non-empty package name, e.g.
                    // package a.b at version 1.2 gives key a.b-1.2; otherwise, or when the lookup
                    // fails, they stay empty strings.
                    if (packageName != null && packageName.length() != 0) {
                        version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
                        keyVersion = packageName + "-" + version;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.forTag("APMUtils").warn(e, "setAppAttributesForReporting");
                }
            }

            // All five attributes are set even after a failed lookup, with empty strings for the
            // missing parts.
            NewRelic.setAttribute("rt_application_app_key", packageName);
            NewRelic.setAttribute("rt_application_app_version", version);
            NewRelic.setAttribute("rt_application_app_platform", "android");
            NewRelic.setAttribute("rt_application_app_branch", branch);
            NewRelic.setAttribute("rt_application_app_key_version", keyVersion);
        }
    }

    public static void recordCustomEvent(String event, EventParameter... params) {
        // Null parameters, or ones with a null key or value, are skipped; a later parameter with
        // the same key overwrites an earlier one.
        Map attributes = new HashMap();
        EventParameter[] paramArray = params;
        int index = 0;
        int count = params.length;

        while (index < count) {
            EventParameter param = paramArray[index];
            if (param != null) {
                String key = param.key;
                Object value = param.value;
                if (key != null && value != null) {
                    attributes.put(key, value);
                }
            }

            ++index;
        }

        sendCustomEvent(event, attributes);
    }


    public static void recordCustomEventMap(String event, Map<String, ?> param) {
        // sendCustomEvent copies the map and substitutes an empty map for null, so the caller's
        // map is never handed to the agent.
        sendCustomEvent(event, param);
    }

    public static void recordException(String name, Throwable throwable) {
        recordExceptionOnce(name, throwable, false);
    }

    public static void recordExceptionOnce(String name, Throwable throwable, boolean oncePerType) {
        if (oncePerType && throwable != null) {
            // Check and insert run under the set's lock, so two threads cannot both report the
            // first exception of a class; the set is never cleared, and a null throwable bypasses
            // it.
            synchronized (reportedExceptionTypes) {
                Class type = throwable.getClass();
                if (reportedExceptionTypes.contains(type)) {
                    return;
                }

                reportedExceptionTypes.add(type);
            }
        }

        sendHandledException(name, throwable);
    }


    public static void recordMetric(String category, String name, boolean isSuccess) {
        // Success is recorded as 1.0 and failure as 2.0; e.g. trackShare("share", "mail", false)
        // records 2.0 under share/mail when enabled and started.
        double value = isSuccess ? 1.0 : 2.0;
        boolean shouldMeasure = false;
        // An empty category or name skips the metric before the application type is checked, so
        // the IllegalStateException only arises for non-empty names.
        if (category.length() != 0) {
            if (name.length() != 0) {
                if (!(RtApplication.getInstance() instanceof ProvidesAppSettings)) {
                    throw new IllegalStateException("Application needs to implement ApmConfigProvider");
                }

                if (((ProvidesAppSettings) RtApplication.getInstance()).getAppSettings().isEnabled() && true == NewRelic.isStarted()) {
                    shouldMeasure = true;
                }
            }
        }

        if (shouldMeasure) {
            NewRelic.recordMetric(category, name, value);
        }
    }

    private static void sendHandledException(String name, Throwable throwable) {
        if (!(RtApplication.getInstance() instanceof ProvidesAppSettings)) {
            throw new IllegalStateException("Application needs to implement ApmConfigProvider");
        } else if (!((ProvidesAppSettings) RtApplication.getInstance()).getAppSettings().isEnabled()) {
        } else {
            // A Throwable that is not an Exception, such as an Error, is wrapped as the cause of a
            // new Exception; the name is attached as the ErrorName attribute.
            NewRelic.recordHandledException(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable), Collections.singletonMap("ErrorName", name));
        }
    }

    private static void sendCustomEvent(String event, Map<String, ?> attributes) {
        if (!(RtApplication.getInstance() instanceof ProvidesAppSettings)) {
            throw new IllegalStateException("Application needs to implement ApmConfigProvider");
        } else {
            // A null event name is dropped silently.
            if (((ProvidesAppSettings) RtApplication.getInstance()).getAppSettings().isEnabled() && true == NewRelic.isStarted() && event != null) {
                Object eventAttributes = attributes;
                if (attributes == null) {
                    eventAttributes = new HashMap();
                }

                // The attributes are copied into a fresh HashMap, so later changes by the caller
                // do not affect the recorded event.
                NewRelic.recordCustomEvent(event, new HashMap((Map) eventAttributes));
            }

        }
    }

    public static void configureNewRelic() {
        if (!(RtApplication.getInstance() instanceof ProvidesAppSettings)) {
            throw new IllegalStateException("Application needs to implement ApmConfigProvider");
        } else {
            if (((ProvidesAppSettings) RtApplication.getInstance()).getAppSettings().isEnabled()) {
                // Setting the buffer time and disabling every flag from FeatureFlagProvider happen
                // only when reporting is enabled.
                List<FeatureFlag> flags = FeatureFlagProvider.getFlags();
                NewRelic.setMaxEventBufferTime(30);
                Iterator<FeatureFlag> iterator = flags.iterator();

                while (iterator.hasNext()) {
                    FeatureFlag flag = iterator.next();
                    NewRelic.disableFeature(flag);
                }
            }

        }
    }

    /**
     * Shared across threads and guarded by synchronizing on the set itself in recordExceptionOnce.
     */
    private static final HashSet<Class<? extends Throwable>> reportedExceptionTypes = new HashSet();
}
