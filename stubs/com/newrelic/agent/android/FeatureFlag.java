// Stand-in for New Relic (not served): agent features that can be switched off; the app switches none off.
package com.newrelic.agent.android;

/**
 * Empty here; New Relic's enum lists features such as CrashReporting.
 */
public enum FeatureFlag {
}
