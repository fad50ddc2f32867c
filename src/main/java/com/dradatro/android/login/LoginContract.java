/*
 * Declares the two sides of the login screen plus a base class that binds a presenter to its view
 * type. LoginPresenter covers lifecycle hooks (onAttach, onStop, onDestroy), saving and restoring
 * state through a Bundle, login and registration requests, and queries whose answers can be read
 * back. View lists display and navigation operations. ViewAction hands View.class to
 * BasePresenter, so its subclasses are presenters typed to View. LoginContract$ViewViewProxy
 * implements View by turning each call into an action object.
 */
package com.dradatro.android.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.FractionRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import app.login.BasePresenter;
import app.login.Country;
import app.login.CountryList;
import app.login.LoginResult;
import app.login.Marker;
import io.reactivex.Observable;
import app.login.WebLoginActivity;

import com.dradatro.android.login.registration.RegistrationData;

/**
 * Contract connecting the login view with its presenter.
 */
public interface LoginContract {

    /**
     * Interface for the presenter.
     */
    interface LoginPresenter {

        void onAttach(Activity context);

        void onStop();

        void onDestroy();

        void handleBack();

        boolean canNavigateBack();

        void saveState(@NonNull Bundle outState);

        void restoreState(Bundle state);

        void performLogin(WebLoginActivity.LoginArgs providers, String username, String password);

        /**
         * Results come back as an RxJava Observable of LoginResult, which the caller subscribes to
         * instead of receiving a value directly.
         */
        Observable<LoginResult> getSocialProviders();

        Observable<CountryList> getCountries();

        void applyRegistration(RegistrationData registrationData);

        void setActivity(Activity activity);

        void resetState();

        /**
         * The annotations on this method and the next two mark their int results as color,
         * drawable and fraction resource ids.
         */
        @ColorRes
        int getColorRes();

        @DrawableRes
        int getDrawableRes();

        @FractionRes
        int getLogoWidthFraction();

        void setMode(int mode);

        String getString(int messageRes);

        boolean isEmailValid();

        void setItemChecked(int itemId, boolean checked);

        boolean isPasswordVisible();

        void setPrivacyAccepted(boolean privacyAccepted);

        void validateEmail(String email);

        void clearCredentials();

        boolean hasSavedCredentials();

        boolean isRegistrationNeeded();

        void selectCountry(Country country);

        boolean isLoading();

        boolean isSocialLogin();

        boolean isRememberMeChecked();

        String getPassword();
    }

    /**
     * Interface for the view; its actions are called by the presenter.
     */
    interface View extends Marker {

        void showBackgroundImage(@DrawableRes int title);

        void showWelcome();

        void showStatusBanner2(String email, @DrawableRes int iconRes);

        void showInfo(String title, String message);

        void showForgotPassword();

        void setLoginButtonEnabled(boolean active);

        void showProgress();

        void startBackgroundVideo();

        void dismissDialog();

        void onLoginSuccess();

        void openRegistration();

        void setLoadingVisible(boolean visible);

        void close();

        void showCountryPicker();

        void setRememberMe(boolean rememberMe);

        void showSocialLogin();

        void setSocialEnabled(boolean active);

        void fillCredentials(String email, String password);

        void fillRegistration(RegistrationData registrationData);

        void setFallbackImage(@StringRes int title, @StringRes int message);

        /**
         * Declared as varargs, so callers may pass zero or more extra strings; the proxy overrides
         * it with a String[] parameter, which Java treats as the same signature.
         */
        void showMessage(@StringRes int title, @StringRes int message, String... extraMessage);

        void setSubmitEnabled(boolean active);

        /**
         * Of the five ints, only style carries no resource annotation.
         */
        void showEmailWithIcon(@DrawableRes int icon, @ColorRes int color, int style, @StringRes int title, @StringRes int message);

        void startActivity(Intent intent);

        void startRegistration();

        void startResolutionForResult(Intent intent);
    }

    /**
     * Base presenter bound to the login view.
     */
    abstract class ViewAction extends BasePresenter<View> {
        /**
         * Retains the class type for the target view
         */
        public ViewAction() {
            super(View.class);
        }
    }
}
