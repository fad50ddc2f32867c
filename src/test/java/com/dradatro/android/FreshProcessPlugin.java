/*
 * Before Robolectric sets up each test's Application, FreshProcess.startNewProcess clears the
 * app's static state; any exception from it is rethrown unchecked because the plugin method
 * declares none.
 */
package com.dradatro.android;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import app.login.FreshProcess;

/**
 * Robolectric plugin (listed in META-INF/services): before every test's Application is created,
 * the app's static state is dropped, as in a new process. It lives outside app.login because a test
 * may have Robolectric instrument that package, and instrumented code can't run while Robolectric
 * builds its plugins.
 */
public final class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            FreshProcess.startNewProcess();
        } catch (Exception e) {
            // Keeping the cause makes the test setup fail with the reason, so no test runs on
            // leftover state.
            throw new IllegalStateException("could not reset the app's process state", e);
        }
    }
}
