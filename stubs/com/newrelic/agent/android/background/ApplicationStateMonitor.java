// Stand-in for New Relic (not served): counts started activities (and fragments reported as such); nothing is sent.
package com.newrelic.agent.android.background;

public class ApplicationStateMonitor {
    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();

    private int started;

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Only counts here; New Relic's monitor also tells its listeners when the app goes to the
     * background.
     */
    public synchronized void activityStarted() {
        started++;
    }

    public synchronized void activityStopped() {
        if (started > 0) {
            started--;
        }
    }
}
