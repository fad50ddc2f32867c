/*
 * Turns any accepted value into a submit call on the FormErrorHandler's listener, ignoring the
 * value and doing nothing while no listener is set.
 */
package app.login;

final class ActionCallback implements ThrowingConsumer {
    private final FormErrorHandler owner;

    @Override
    public final void accept(Object obj) {
        FormErrorHandler formErrorHandler = this.owner;
        if (formErrorHandler.listener != null) {
            formErrorHandler.listener.onSubmit();
        }
    }

    ActionCallback(FormErrorHandler formErrorHandler) {
        this.owner = formErrorHandler;
    }
}
