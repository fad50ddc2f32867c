/*
 * Reports the first field to the form's listener only while that field's layout has its error
 * enabled; the listener must already be set.
 */
package app.login;

final class FirstFieldErrorCheck extends FormErrorHandler.ErrorCheck {
    final FormErrorHandler owner;

    @Override
    public final void check() {
        if (this.owner.views.firstLayout.isErrorEnabled()) {
            this.owner.listener.onFirstFieldError();
        }
    }

    FirstFieldErrorCheck(FormErrorHandler formErrorHandler) {
        super();
        this.owner = formErrorHandler;
    }
}
