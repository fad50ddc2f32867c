/*
 * Process-wide reporter that writes each reported message at error level under one fixed tag. No
 * state is kept between reports.
 */
package com.dradatro.android.common.util.reporting;

import android.util.Log;

/**
 * Reports non-fatal errors; here they are written to the log.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(String message) {
        Log.e(TAG, message);
    }
}
