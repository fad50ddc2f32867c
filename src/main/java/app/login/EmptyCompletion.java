/*
 * Shared no-op completion handler, used as the success callback when an attributes send finishes.
 */
package app.login;

final class EmptyCompletion implements ThrowingRunnable {
    EmptyCompletion() {
    }

    static {
        EmptyCompletion completion = new EmptyCompletion();
        INSTANCE = completion;
    }

    public static final EmptyCompletion INSTANCE;

    @Override
    public final void run() {
    }
}
