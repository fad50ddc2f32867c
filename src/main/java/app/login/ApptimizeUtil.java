/*
 * Wraps the Apptimize library for the login area: the constructor registers an
 * ExperimentsListener, initialize pushes user attributes and starts the SDK once, trackEvent
 * forwards named events, and getVariantSuffix reports the variant enrolled for a matching test.
 * initialize reads UserSession and ServiceRegistry state, so those must be usable before it is
 * called. Attributes are set before Apptimize.setup runs, so the first experiment evaluation can
 * already target them.
 */
package app.login;

import android.content.Context;

import com.apptimize.Apptimize;
import com.apptimize.ApptimizeOptions;
import com.apptimize.ApptimizeTestInfo;
import com.dradatro.android.common.ProjectConfiguration;

import java.util.Map;

public final class ApptimizeUtil {
    public static ApptimizeUtil instance;
    private Callback callback;
    private boolean attributesSet = false;
    private boolean initialized = false;
    /**
     * Created per instance, so each ApptimizeUtil adds its own listener to Apptimize when
     * constructed.
     */
    private Apptimize.OnExperimentsProcessedListener experimentsListener = new ExperimentsListener(this);

    public interface Callback {
    }

    public ApptimizeUtil() {
        Apptimize.addOnExperimentsProcessedListener(this.experimentsListener);
    }

    /**
     * Returns "" for a null fragment or when no test name contains it; otherwise it returns the
     * first match in the map's iteration order, e.g. fragment "onboard" with test "onboarding"
     * enrolled in "B" gives ".onboarding.B".
     */
    public static String getVariantSuffix(String testNameFragment) {
        String prefix = "";
        if (testNameFragment == null) {
            return prefix;
        }
        Map<String, ApptimizeTestInfo> testInfos = Apptimize.getTestInfo();
        for (String testName : testInfos.keySet()) {
            if (testName.contains(testNameFragment)) {
                ApptimizeTestInfo testInfo = testInfos.get(testName);
                StringBuilder sb = new StringBuilder();
                sb.append(".");
                sb.append(testInfo.getTestName());
                sb.append(".");
                sb.append(testInfo.getEnrolledVariantName());
                return sb.toString();
            }
        }
        return prefix;
    }

    public final void trackEvent(String eventName) {
        // Calls are serialized on this instance, and any exception from the library is logged
        // rather than thrown to the caller.
        synchronized (this) {
            try {
                Apptimize.track(eventName);
            } catch (Exception e) {
                Logger.create("ApptimizeUtil").error(e, "sendEvent");
            }
        }
    }

    public final void initialize(Context context) {
        if (!this.initialized) {
            // The flag is set before any setup work, so a later call is a no-op even if this one
            // throws partway.
            this.initialized = true;
            Apptimize.setUserAttribute("gender", getGender());
            UserSession session = UserSession.getInstance();
            // Logged-out users get "unknown"; otherwise the age is computed from the stored
            // birthdate.
            Apptimize.setUserAttribute("age", !session.isLoggedIn() ? "unknown" : String.valueOf(AgeCalculator.getAge(session.birthdate.get())));
            UserSession session2 = UserSession.getInstance();
            Apptimize.setUserAttribute("status", !session2.isLoggedIn() ? "logged_out" : session2.loginStatus.get());
            // Created on demand so the session count below can be read.
            if (ServiceRegistry.secondaryService == null) {
                ServiceRegistry.secondaryService = new SharingPreferences();
            }
            Apptimize.setUserAttribute("appsessioncount", ServiceRegistry.secondaryService.appSessionCount.get().intValue());
            // The attribute is the string "true" only when facebookState equals 2, and "false" for
            // any other value.
            Apptimize.setUserAttribute("facebookconnected", String.valueOf(UserSession.getInstance().facebookState.get().equals(Integer.valueOf(2))));
            if (this.callback != null) {
                this.callback = null;
            }
            boolean isDebug = BuildInfo.isDebugBuild();
            ApptimizeOptions options = new ApptimizeOptions();
            options.setLogLevel(isDebug ? ApptimizeOptions.LogLevel.DEBUG : ApptimizeOptions.LogLevel.OFF);
            // Developer mode stays available only in debug builds.
            options.setDeveloperModeDisabled(!isDebug);
            options.setMultiprocessMode(false);
            options.disableVisualChangesAndThirdPartyEventImport();
            int ms = ProjectConfiguration.getInstance().getApptimizeUpdateMetadataTimeoutMs();
            // A configured value of 0 keeps the library's default metadata timeout.
            if (ms != 0) {
                options.setUpdateMetadataTimeout(ms);
            }
            // Debug builds set up with the staging key, all other builds with the regular key.
            Apptimize.setup(context, isDebug ? context.getString(R.string.flavor_apptimize_key_staging) : context.getString(R.string.flavor_apptimize_key), options);
        }
    }

    private static String getGender() {
        UserSession session = UserSession.getInstance();
        if (!session.isLoggedIn()) {
            return "unknown";
        }
        String gender = session.gender.get();
        // Matching ignores case; any value other than "m" or "f" maps to "unknown".
        if (gender.equalsIgnoreCase("m")) {
            return "male";
        }
        return gender.equalsIgnoreCase("f") ? "female" : "unknown";
    }
}
