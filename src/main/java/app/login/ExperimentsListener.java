/*
 * Listener that, each time Apptimize finishes processing experiments, rebuilds the list of
 * enrolled tests and saves it to ExperimentPrefs.experimentNames. Each pass overwrites the stored
 * value, so it always reflects the latest processing.
 */
package app.login;

import android.text.TextUtils;

import com.apptimize.Apptimize;
import com.apptimize.ApptimizeTestInfo;

import java.util.ArrayList;
import java.util.Map;

final class ExperimentsListener implements Apptimize.OnExperimentsProcessedListener {
    private final ApptimizeUtil owner;

    // Stores the enrolled "test.variant" pairs, joined by '|', or null when there are none
    @Override
    public final void onExperimentsProcessed() {
        String str;
        PreferenceValue<String> experimentNames = ExperimentPrefs.experimentNames;
        Map<String, ApptimizeTestInfo> testInfo = Apptimize.getTestInfo();
        // No test info at all is stored as null rather than an empty string.
        if (testInfo == null || testInfo.isEmpty()) {
            str = null;
        } else {
            ArrayList list = new ArrayList<>(testInfo.size());
            for (String key : testInfo.keySet()) {
                ApptimizeTestInfo testInfo2 = testInfo.get(key);
                // Null entries are skipped, so the list can hold fewer items than the map.
                if (testInfo2 != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(testInfo2.getTestName());
                    sb.append(".");
                    sb.append(testInfo2.getEnrolledVariantName());
                    list.add(sb.toString());
                }
            }
            // For tests "a" in variant "x" and "b" in variant "y" this gives "a.x|b.y".
            str = TextUtils.join("|", list);
        }
        experimentNames.set(str);
    }

    ExperimentsListener(ApptimizeUtil owner2) {
        this.owner = owner2;
    }
}
