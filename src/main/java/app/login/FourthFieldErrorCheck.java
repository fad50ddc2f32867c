/*
 * Reports the fourth field to the form's listener, but only while that field's layout has its
 * error enabled; the listener must already be set.
 */
package app.login;

final class FourthFieldErrorCheck extends FormErrorHandler.ErrorCheck {
    final FormErrorHandler owner;

    @Override
    public final void check() {
        if (this.owner.views.fourthLayout.isErrorEnabled()) {
            this.owner.listener.onFourthFieldError();
        }
    }

    FourthFieldErrorCheck(FormErrorHandler formErrorHandler) {
        super();
        this.owner = formErrorHandler;
    }
}
