/*
 * Private constructor, so INSTANCE is the only value and can be compared by identity.
 */
package app.login;

/**
 * The single "no result" value (like kotlin.Unit) returned by callbacks that only have effects.
 */
public final class UnitResult {
    public static final UnitResult INSTANCE = new UnitResult();

    private UnitResult() {
    }
}
