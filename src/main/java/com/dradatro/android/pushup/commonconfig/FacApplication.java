/*
 * Application class that gives the shared base this app's configuration and its providers for
 * networking, start configuration, routing and settings. In onCreate the base application's setup
 * runs first, then the optional monitoring and experiment services are started as the
 * configuration singleton allows. Some providers are built fresh on each call. The
 * start-configuration and settings-source providers are created lazily and then cached for the
 * life of the application.
 */
package com.dradatro.android.pushup.commonconfig;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.pushup.FlavorConfiguration;
import com.newrelic.agent.android.NewRelic;

import app.login.AppInitializer;
import app.login.AppRouter;
import app.login.AppSettings2;
import app.login.AppSettingsProvider;
import app.login.AppSettingsSource;
import app.login.AppStartConfig;
import app.login.AppStartConfigProvider;
import app.login.AppTypeResolver;
import app.login.ApptimizeUtil;
import app.login.BaseAppLifecycle;
import app.login.LaunchIntentProvider;
import app.login.NetworkConfiguration;
import app.login.NetworkConfigurationProvider;
import app.login.ProvidesAppSettings;
import app.login.ProvidesRouting;
import app.login.SharingTracker;

public class FacApplication extends DradatroBaseApplication implements NetworkConfigurationProvider, AppStartConfigProvider, ProvidesRouting, ProvidesAppSettings {
    private LaunchIntentProvider settingsProvider;
    private AppSettingsProvider sessionProvider;

    /**
     * Once the base application is set up, starts the process-wide services the configuration
     * enables: New Relic with the app's attributes, and Apptimize.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ProjectConfiguration configuration = ProjectConfiguration.getInstance();
        if (configuration.isNewRelicEnabled()) {
            SharingTracker.configureNewRelic();
            // Configuration comes before the agent starts, and the app attributes are set only
            // once it is running.
            NewRelic.withApplicationToken(configuration.getNewrelicApplicationToken()).start(this);
            SharingTracker.setAppAttributesForReporting(this);
        }
        if (configuration.isApptimizeEnabled()) {
            // The shared instance is created on first use and reused if it already exists.
            if (ApptimizeUtil.instance == null) {
                ApptimizeUtil.instance = new ApptimizeUtil();
            }
            ApptimizeUtil.instance.initialize(this);
        }
    }

    @Override
    public final ProjectConfiguration getProjectConfiguration() {
        // Returns a new configuration object on each call rather than a cached one;
        // getNetworkConfiguration does the same with a new router.
        return new FlavorConfiguration();
    }

    @Override
    public final BaseAppLifecycle createInjector() {
        return new AppInitializer();
    }

    @Override
    public final NetworkConfiguration getNetworkConfiguration() {
        return new AppRouter(this);
    }

    @Override
    public final AppStartConfig getAppStartConfig() {
        // Created on the first call and returned on every later call; getAppSettingsSource follows
        // the same pattern.
        if (this.settingsProvider == null) {
            this.settingsProvider = new LaunchIntentProvider();
        }
        return this.settingsProvider;
    }

    @Override
    public final AppSettingsSource getAppSettingsSource() {
        if (this.sessionProvider == null) {
            this.sessionProvider = new AppSettingsProvider();
        }
        return this.sessionProvider;
    }

    @Override
    public final AppSettings2 getAppSettings() {
        return AppTypeResolver.getInstance();
    }
}
