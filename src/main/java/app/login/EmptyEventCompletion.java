/*
 * Shared no-op completion handler, passed as the success callback when a single event send
 * completes.
 */
package app.login;

final class EmptyEventCompletion implements ThrowingRunnable {
    EmptyEventCompletion() {
    }

    static {
        EmptyEventCompletion completion = new EmptyEventCompletion();
        INSTANCE = completion;
    }

    public static final EmptyEventCompletion INSTANCE;

    @Override
    public final void run() {
    }
}
