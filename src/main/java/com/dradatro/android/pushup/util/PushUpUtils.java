/*
 * Converts push-up counts to calories using a factor from the app's configuration.
 */
package com.dradatro.android.pushup.util;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;

/**
 * Push-up figures derived from the configuration.
 */
public final class PushUpUtils {
    private PushUpUtils() {
    }

    /**
     * Calories of the repetitions, by the configuration's calories per repetition (as a record
     * session counts them).
     */
    public static int calculateCalories(int pushUps) {
        // The configuration must be a FacConfiguration or the cast fails. For example, 7
        // repetitions at a factor of 0.3 give 2.1, which rounds to 2.
        return Math.round(pushUps * ((FacConfiguration) ProjectConfiguration.getInstance()).getCaloriesComputationFactor());
    }
}
