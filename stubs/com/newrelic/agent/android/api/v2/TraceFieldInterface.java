// Stand-in for New Relic (not served): lets the agent hand its current trace to an instrumented class.
package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

public interface TraceFieldInterface {
    void _nr_setTrace(Trace trace);
}
