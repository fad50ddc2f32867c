package com.dradatro.android.gold.events;

/**
 * Sticky event: a gold purchase is being verified by the server.
 */
public class GoldPurchasedEvent {
}
