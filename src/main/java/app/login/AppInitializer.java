/*
 * Runs the app's lifecycle hooks: at creation it points the drawer at MainActivity, sets up the
 * Webservice, requests the server settings, starts the advertising-id lookup thread and
 * initializes push routing. Each change of the start count counts one app session, and a count of
 * zero also reports an install event and clears the event-dates dialog flag. A version change sets
 * the pro-state migration flag, and an upgrade also renames the voice folders, refreshes built-in
 * voice language versions and records the new version. Shared state lives in
 * MotionDetectorHolder.settings and ServiceRegistry.proStateService, each created on demand while
 * still null.
 */
package app.login;

import android.app.Application;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.pushup.contentProvider.ContentProviderManager;
import com.dradatro.android.voicefeedback.contentprovider.VoiceFeedbackContentProviderManager;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackLanguageInfo;
import com.dradatro.android.webservice.Webservice;

import java.io.File;
import java.util.Iterator;

public final class AppInitializer extends BaseAppLifecycle {
    @Override
    public final void onAppCreate(Application application) {
        super.onAppCreate(application);
        MaterialDrawerActivity.setActivityClass(MainActivity.class);
        // The server address comes from the network configuration's setting, the secret from the
        // manifest; both are set before the first request (the install event below).
        String baseUrl = ((NetworkConfigurationProvider) application).getNetworkConfiguration().getBaseUrl();
        // The cast to FacConfiguration throws ClassCastException if the project configuration is
        // of another type, as the NetworkConfigurationProvider cast above does for the
        // application.
        Webservice.init(application, baseUrl, ((FacConfiguration) ProjectConfiguration.getInstance()).getAppSecret(application));
        // The server's app settings replace the stored ones at every start.
        Webservice.fetchAppSettings(new RequestResponseConverter<Void, at.dradatro.server.comm.resources.data.settings.AppSettings>() {
            @Override
            public Void getRequest() {
                // The request type is Void, so nothing is built for the request; only the parsed
                // response is used.
                return null;
            }

            @Override
            public at.dradatro.server.comm.resources.data.settings.AppSettings parseResponse(String response) {
                // The response body is parsed from JSON into the server's AppSettings type, which
                // is then handed to RemoteSettingsListener.
                return Webservice.parseJson(response, at.dradatro.server.comm.resources.data.settings.AppSettings.class);
            }
        }, new RemoteSettingsListener());
        // The advertising id becomes the device token; its lookup blocks, so it runs on its own thread.
        new Thread(new AdvertiserIdTask(application, null)).start();
        PushRouter.INSTANCE.initialize(application, new CrmConfig());
    }

    @Override
    public final void initContentProvider(Application application) {
        // The returned manager is discarded; the call is made only for the effect of getInstance.
        ContentProviderManager.getInstance(application);
    }

    @Override
    public final boolean isInitDeferred() {
        return false;
    }

    @Override
    public final void onStartCountChanged(Application application, int newCount) {
        super.onStartCountChanged(application, newCount);
        // A session is counted on every start-count change, before the zero check, so the zero
        // case counts one as well.
        RuleEngine.getInstance(application).countBehaviour(RuleEngine.APP_SESSION);
        if (newCount == 0) {
            long currentTimeMillis = System.currentTimeMillis();
            // Both callbacks only log under the AppStartHandler tag; a failed report is not
            // retried here.
            Webservice.reportAppEvent(new InstallEventRequest("app_install", currentTimeMillis), new ResultCallback2() {
                @Override
                public final void onError(int statusCode, Exception exception, String message) {
                    Logger.forTag("AppStartHandler").error(exception, "Application::checkAppStartCount, reportInstallApp - error");
                }

                @Override
                public final void onResult(int statusCode, Object result) {
                    Logger.forTag("AppStartHandler").info("Application::checkAppStartCount, reportInstallApp - success");
                }
            });
            // LaunchIntentProvider creates the same shared settings on demand too, so whichever
            // runs first creates the instance the other reuses.
            if (MotionDetectorHolder.settings == null) {
                MotionDetectorHolder.settings = new AppSettings();
            }
            MotionDetectorHolder.settings.eventDatesDialogShown.set(Boolean.FALSE);
        }
    }

    @Override
    public final void onVersionChanged(Application application, int oldVersion, int newVersion) {
        super.onVersionChanged(application, oldVersion, newVersion);
        // This runs on every version change, not only on upgrades: the flag is true only when the
        // old version is 16 or lower and the profile's account type equals 2, so old version 16
        // with type 2 gives true while old version 17 gives false.
        if (oldVersion <= 16 && UserSession.getProfile().accountType.getValue().equals(2)) {
            if (ServiceRegistry.proStateService == null) {
                ServiceRegistry.proStateService = new ProStateService();
            }
            ServiceRegistry.proStateService.migrationAvailable.set(Boolean.TRUE);
        } else {
            if (ServiceRegistry.proStateService == null) {
                ServiceRegistry.proStateService = new ProStateService();
            }
            ServiceRegistry.proStateService.migrationAvailable.set(Boolean.FALSE);
        }
        // Runs only on an upgrade (a new install counts as one from version 0), so a same-version
        // call or a downgrade leaves folders, language versions and the stored version untouched.
        if (oldVersion < newVersion) {
            renameVoiceFolder("de");
            renameVoiceFolder("fr");
            renameVoiceFolder("es");
            renameVoiceFolder("it");
            Iterator<VoiceFeedbackLanguageInfo> iterator = VoiceFeedbackContentProviderManager.getInstance(application).getLanguageInfos().iterator();
            while (iterator.hasNext()) {
                VoiceFeedbackLanguageInfo next = iterator.next();
                // Only built-in languages get their stored version reset to
                // getCurrentVersionOfLanguage() and are written back through the content provider
                // manager.
                if (next.isBuiltIn.get().booleanValue()) {
                    next.version.set(next.getCurrentVersionOfLanguage());
                    VoiceFeedbackContentProviderManager.getInstance(application).updateVoiceFeedbackLanguage(next);
                }
            }
            if (ServiceRegistry.proStateService == null) {
                ServiceRegistry.proStateService = new ProStateService();
            }
            ServiceRegistry.proStateService.voiceFeedbackPending.set(Boolean.FALSE);
            if (ServiceRegistry.proStateService == null) {
                ServiceRegistry.proStateService = new ProStateService();
            }
            // The new version is stored as the last known one only after the folders and languages
            // have been updated.
            ServiceRegistry.proStateService.lastKnownVersion.set(Integer.valueOf(newVersion));
        }
    }

    // Renames a voice folder to its name plus "1", unless that folder already exists.
    private static void renameVoiceFolder(String s) {
        // Any exception is swallowed and renameTo's result is ignored, so a failed rename leaves
        // the folder as it was and the caller still goes on to the next language.
        try {
            // For "de" the source is R/voices/pushup//de/ and the target R/voices/pushup//de1/,
            // with R the storage root; java.io.File collapses the doubled separator.
            String str = StorageHelper.getRootPath() + File.separator + "voices" + File.separator + "pushup" + File.separator;
            File file = new File(str + File.separator + s + File.separator);
            if (file.isDirectory()) {
                File file2 = new File(str + File.separator + s.concat("1") + File.separator);
                if (!file2.exists()) {
                    file.renameTo(file2);
                }
            }
        } catch (Exception e) {
        }
    }
}
