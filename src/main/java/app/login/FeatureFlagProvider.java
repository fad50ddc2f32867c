/*
 * Supplies the list of New Relic feature flags to turn off, which is always empty.
 */
package app.login;

import com.newrelic.agent.android.FeatureFlag;

import java.util.Collections;
import java.util.List;

/**
 * The New Relic features the app switches off when reporting is on; the app keeps them all.
 */
public final class FeatureFlagProvider {
    private FeatureFlagProvider() {
    }

    public static List<FeatureFlag> getFlags() {
        // An immutable empty list: adding to it throws UnsupportedOperationException.
        return Collections.emptyList();
    }
}
