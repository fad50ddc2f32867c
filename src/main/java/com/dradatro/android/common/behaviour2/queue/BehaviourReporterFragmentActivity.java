/*
 * Binds a BehaviourReporter to a FragmentActivity's lifecycle. Settings are initialized and the
 * reporter is fetched in onCreate, and the reporter is destroyed in onDestroy. It is active only
 * between onResume and onPause, and only when shouldReportBehaviour allows it.
 */
package com.dradatro.android.common.behaviour2.queue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.common.Analytics;
import com.dradatro.android.common.util.SettingsHolder;

public abstract class BehaviourReporterFragmentActivity extends FragmentActivity {
    private BehaviourReporter reporter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsHolder.instance.initialize();
        this.reporter = BehaviourReporter.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean report = false;
        if (shouldReportBehaviour()) {
            Analytics.getInstance();
            report = true;
        }
        this.reporter.setActive(report);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.reporter.setActive(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.reporter.destroy();
    }

    /**
     * This hook is checked on every resume. A subclass that returns false keeps the reporter
     * inactive and skips the Analytics lookup.
     */
    protected boolean shouldReportBehaviour() {
        return true;
    }
}
