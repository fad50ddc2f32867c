/*
 * Plain holder of two counters that callers fill and read directly.
 */
package com.dradatro.android.pushup.data;

/**
 * Push-ups and training days of a history period.
 */
public class PushUpStats {
    public int pushUps;
    public int days;
}
