/*
 * An immutable pair of category and action strings, set once in the constructor; nulls are
 * accepted.
 */
package app.login;

/**
 * EventBus event naming a tracked action by category and action.
 */
public final class AnalyticsEvent2 {
    public final String category;
    public final String action;

    public AnalyticsEvent2(String category, String action) {
        this.category = category;
        this.action = action;
    }
}
