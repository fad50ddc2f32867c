// Stand-in for Apptimize (not served): set-up options, only held.
package com.apptimize;

public final class ApptimizeOptions {
    public enum LogLevel {
        DEBUG, OFF
    }

    /**
     * Only held: Apptimize.setup here ignores its options, which configure the SDK.
     */
    LogLevel logLevel;
    boolean developerModeDisabled;
    boolean multiprocessMode;
    boolean visualChangesAndThirdPartyEventImportDisabled;
    long updateMetadataTimeout;

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setDeveloperModeDisabled(boolean disabled) {
        this.developerModeDisabled = disabled;
    }

    public void setMultiprocessMode(boolean multiprocessMode) {
        this.multiprocessMode = multiprocessMode;
    }

    public void disableVisualChangesAndThirdPartyEventImport() {
        this.visualChangesAndThirdPartyEventImportDisabled = true;
    }

    public void setUpdateMetadataTimeout(long milliseconds) {
        this.updateMetadataTimeout = milliseconds;
    }
}
