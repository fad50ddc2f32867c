/*
 * Three categories passed as the first argument of Diagnostics.log, as NoMessageIdLogger does.
 */
package app.login;

/**
 * Areas of the Mobile Engage log lines written through Diagnostics.
 */
public enum LogCategory2 {
    PUSH,
    MOBILE_ENGAGE,
    IDLING_RESOURCE
}
