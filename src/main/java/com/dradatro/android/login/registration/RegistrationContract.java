/*
 * Declares the registration screen's contract in three parts. View lists the calls a presenter can
 * make on the screen. Presenter lists the field checks, access to pending and current data, and
 * the steps that load, advance and submit a registration. ViewAction is a BasePresenter base typed
 * to View.
 */
package com.dradatro.android.login.registration;

import android.support.annotation.StringRes;

import app.login.BasePresenter;
import app.login.Marker;
import io.reactivex.Observable;
import app.login.RegistrationError;

public interface RegistrationContract {

    interface View extends Marker {
        void setNewsletterChecked(boolean newsletterChecked);

        void setFemaleSelected(boolean femaleSelected);

        void setPasswordVisible(boolean visible);

        void setTermsAccepted(boolean accepted);

        void setLoadingVisible(boolean visible);

        void setSubmitEnabled(boolean submitEnabled);

        void setCountryEnabled(boolean countryEnabled);

        void setNameFieldsEnabled(boolean nameFieldsEnabled);

        void showFirstNameError();

        void showLastNameError();

        void showSuccess();

        void fillRegistrationData(RegistrationData registrationData);

        void showAlert(String title, String message);

        void showRegistrationSummary(RegistrationData registrationData);

        void hideKeyboard();

        void showErrorDialog(@StringRes int titleStringRes, @StringRes int messageStringRes);

        void showDatePicker();

        void showGenderPicker();

        void showTermsDialog();

        void showNewsletterDialog();

        void showBirthdayPicker();
    }

    /**
     * Subclasses get a BasePresenter bound to View, and View.class is passed to the BasePresenter
     * constructor as the interface's class token.
     */
    abstract class ViewAction extends BasePresenter<View> {
        public ViewAction() {
            super(View.class);
        }
    }

    interface Presenter {
        /**
         * The birthday is a boxed Long, so callers may pass null.
         */
        boolean isValidBirthday(Long birthday);

        boolean isValidEmail(CharSequence email);

        boolean isValidPassword(String password);

        boolean isValidCountry(String country);

        boolean isValidFirstName(String firstName);

        boolean isValidLastName(String lastName);

        void loadUserData();

        void setPendingRegistrationData(RegistrationData registrationData);

        RegistrationData getPendingRegistrationData();

        void onNextStep();

        boolean isFormValid();

        boolean isFormComplete();

        Observable<RegistrationError> getCountries();

        RegistrationData getRegistrationData();

        void submitRegistration();
    }
}
