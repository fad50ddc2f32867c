/*
 * Defines what the e-mail login presenter may ask of its form and the presenter's base. The form
 * covers errors, progress, switching between the login and password-reset forms, and reporting a
 * successful login.
 */
package com.dradatro.android.login.email;

import android.support.annotation.StringRes;

import app.login.BasePresenter;
import app.login.Marker;

/**
 * Contract between the e-mail login form and its presenter.
 */
public interface EmailLoginContract {

    /**
     * Every method returns void, which lets the presenter's view proxy queue a call while no form
     * is attached.
     */
    interface View extends Marker {
        void clearErrors();

        void showInvalidEmailError();

        void showError(@StringRes int title, @StringRes int message);

        void showMessage(@StringRes int message);

        void showProgress();

        void hideProgress();

        void hideKeyboard();

        void showPasswordResetForm();

        void showLoginForm();

        void focusPasswordField();

        /**
         * Hands the e-mail and password that succeeded back to the form.
         */
        void notifyLoginSuccess(String email, String password);

        void close();
    }

    /**
     * Passes View.class to BasePresenter so it can build a view proxy for exactly this interface.
     * onInit is left empty, so subclasses only supply onDestroy.
     */
    abstract class Presenter extends BasePresenter<View> {
        public Presenter() {
            super(View.class);
        }

        public abstract void onDestroy();

        @Override
        public void onInit() {
        }
    }
}
