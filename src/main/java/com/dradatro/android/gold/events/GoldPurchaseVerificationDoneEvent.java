/*
 * Carries the status the gold purchase verification ended with, fixed at construction.
 */
package com.dradatro.android.gold.events;

/**
 * Sticky event: the server's verification of a gold purchase ended with this HTTP status (or a
 * negative code).
 */
public class GoldPurchaseVerificationDoneEvent {
    public final int status;

    public GoldPurchaseVerificationDoneEvent(int status) {
        this.status = status;
    }
}
