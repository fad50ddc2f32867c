package app.login;

/**
 * Reports the last field to the form's listener only while that field's layout has its error
 * enabled; the listener must already be set.
 */
final class LastFieldErrorCheck extends FormErrorHandler.ErrorCheck {
    final FormErrorHandler owner;

    @Override
    public final void check() {
        if (this.owner.views.lastLayout.isErrorEnabled()) {
            this.owner.listener.onLastFieldError();
        }
    }

    LastFieldErrorCheck(FormErrorHandler formErrorHandler) {
        super();
        this.owner = formErrorHandler;
    }
}
