/*
 * Reports the eighth field to the form's listener, but only while that field's layout has its
 * error enabled; the listener must already be set.
 */
package app.login;

final class EighthFieldErrorCheck extends FormErrorHandler.ErrorCheck {
    final FormErrorHandler owner;

    @Override
    public final void check() {
        if (this.owner.views.eighthLayout.isErrorEnabled()) {
            this.owner.listener.onEighthFieldError();
        }
    }

    EighthFieldErrorCheck(FormErrorHandler formErrorHandler) {
        super();
        this.owner = formErrorHandler;
    }
}
