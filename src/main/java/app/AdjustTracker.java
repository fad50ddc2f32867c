/*
 * Keeps a single tracker in a public static field; no code here creates it.
 */
package app;

/**
 * The app's Adjust install tracker; one instance is created when the first install referrer arrives.
 */
public final class AdjustTracker {
    public static AdjustTracker instance;
}
