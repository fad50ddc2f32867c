/*
 * Base fragment that combines New Relic trace hooks with an ad loader tied to the lifecycle.
 * bindView stores the root view and title and replaces the ad loader; rebindView repeats that with
 * the stored values. onPause, onResume and onDestroy pause, resume and destroy the loader, and
 * onResume calls refreshData first. onStart and onStop report to ApplicationStateMonitor.
 */
package app.login;

import android.support.v4.app.Fragment;
import android.view.View;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public abstract class TracedFragment extends Fragment implements TraceFieldInterface {
    /**
     * Set by the agent through _nr_setTrace.
     */
    public Trace trace;
    private View rootView;
    private String title;
    private AdWaterfallLoader viewTracker;

    public abstract void refreshData();

    /**
     * Any previous tracker is destroyed before being replaced. Returns false when no ad could be
     * loaded for this view.
     */
    protected final boolean bindView(View view, String title) {
        rootView = view;
        this.title = title;
        if (viewTracker != null) {
            viewTracker.destroy();
        }
        this.viewTracker = PushUpHelper.loadAd(view, getActivity(), this.title);
        return viewTracker != null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.viewTracker != null) {
            this.viewTracker.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is refreshed on every resume, before the ad loader resumes.
        refreshData();
        if (this.viewTracker != null) {
            this.viewTracker.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.viewTracker != null) {
            this.viewTracker.destroy();
        }
    }

    public final void rebindView() {
        // Before any bindView call, the stored view and title are null and are passed on to loadAd
        // as they are.
        bindView(rootView, title);
    }

    @Override
    public void _nr_setTrace(Trace newTrace) {
        try {
            this.trace = newTrace;
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
