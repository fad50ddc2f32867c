/*
 * Keeps one eagerly created instance whose event methods only write an info line under the
 * "ActivityRegistry" tag. Nothing is stored between calls.
 */
package com.dradatro.android.common.util.registry;

import com.dradatro.android.common.util.logging.Logger;

/**
 * Notes the screen events other parts of the app report (here: written to the log).
 */
public final class ActivityRegistry {

    private static final ActivityRegistry INSTANCE = new ActivityRegistry();

    private ActivityRegistry() {
    }

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    public void onPartnerSettingsOpened() {
        Logger.info("ActivityRegistry", "partner settings opened");
    }

    public void onLoginStarted() {
        Logger.info("ActivityRegistry", "login started");
    }
}
