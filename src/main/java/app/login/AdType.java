/*
 * An enum with a single constant; REWARDED_VIDEO is the only kind defined.
 */
package app.login;

/**
 * Kind of ad a Controller reports.
 */
public enum AdType {
    REWARDED_VIDEO
}
