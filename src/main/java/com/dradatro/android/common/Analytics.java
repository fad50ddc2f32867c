/*
 * Process-wide singleton whose only job is handing out the ProjectConfiguration; each call goes
 * through ProjectConfiguration.getInstance(), so the first call may create and initialise it.
 */
package com.dradatro.android.common;

/**
 * Gives access to the app's configuration (the ProjectConfiguration the application set up).
 */
public final class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public ProjectConfiguration getAppConfiguration() {
        return ProjectConfiguration.getInstance();
    }
}
