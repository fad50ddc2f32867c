// Stand-in for New Relic (not served): a method trace handed to instrumented classes; it carries nothing here.
package com.newrelic.agent.android.tracing;

public class Trace {
}
