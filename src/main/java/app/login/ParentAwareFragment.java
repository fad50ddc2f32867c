/*
 * Support fragment base that finds its parent fragment as a listener of type T while attached and
 * forwards start and stop to New Relic's ApplicationStateMonitor. It also stores the trace New
 * Relic sets through _nr_setTrace.
 */
package app.login;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public abstract class ParentAwareFragment<T extends ActionMarker> extends Fragment implements TraceFieldInterface {
	
	public Trace _nr_trace;
	
	private T parentListener;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The check is against ActionMarker, not T, and the cast to T is unchecked because of
		// erasure, so a parent of another ActionMarker type fails only when used as T.
		if (getParentFragment() instanceof ActionMarker) {
			//noinspection unchecked
			parentListener = (T) getParentFragment();
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared on detach so the fragment holds no reference to a parent it has left.
		parentListener = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void _nr_setTrace(Trace trace) {
		try {
			_nr_trace = trace;
		} catch (Exception e) {

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each fragment start and stop is reported as an activity start or stop, so every started
		// instance adds to the monitor's count.
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	public void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}
}
