/*
 * Ties a BehaviourReporter to the activity lifecycle. Settings are initialized and the reporter is
 * fetched in onCreate. The reporter is marked active from onResume until onPause and destroyed in
 * onDestroy. Subclasses get this wiring by extending the class.
 */
package com.dradatro.android.common.behaviour2.queue;

import android.app.Activity;
import android.os.Bundle;

import com.dradatro.android.common.Analytics;
import com.dradatro.android.common.util.SettingsHolder;

public abstract class BehaviourReporterActivity extends Activity {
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
        Analytics.getInstance();
        this.reporter.setActive(true);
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
}
