/*
 * One constant, UTIL, passed as the category of core utility log lines.
 */
package app.login;

/**
 * Areas of the Mobile Engage core's log lines written through Diagnostics.
 */
public enum LogCategory {
    UTIL
}
