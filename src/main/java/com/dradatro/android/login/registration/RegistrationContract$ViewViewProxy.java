/*
 * Implements the registration View by turning each call into a small action object that records
 * the call's arguments and handing it to the inherited dispatch method of ViewProxy. Each action
 * later replays its single call on whatever target it is given, by casting that target to
 * RegistrationContract.View. Besides replaying, every action reports a type, which is 0 for all of
 * them here, and an isOneShot flag that differs from action to action. Public methods and action
 * classes pair up one to one, so a new View method needs both a forwarding method and a matching
 * action class.
 */
package com.dradatro.android.login.registration;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

// Every view call is wrapped in an action object and handed to the proxy.
public class RegistrationContract$ViewViewProxy extends ViewProxy implements RegistrationContract.View {
    /**
     * The proxy returns itself, so callers talking to the proxy view always go through dispatch.
     */
    @Override
    public final Object getProxyObject() {
        return this;
    }

    /**
     * Its action, ShowTermsDialogAction, reports isOneShot false, while the newsletter dialog
     * action reports true.
     */
    @Override
    public final void showTermsDialog() {
        // The trailing (byte) 0 only selects the package-visible constructor of the action; no
        // action reads that value.
        dispatch(new ShowTermsDialogAction((byte) 0));
    }

    @Override
    public final void fillRegistrationData(RegistrationData registrationData) {
        // The action keeps this same RegistrationData reference rather than a copy of its fields,
        // so if the action runs later, the target sees the object as it is at that time.
        dispatch(new FillRegistrationDataAction(registrationData, (byte) 0));
    }

    @Override
    public final void showRegistrationSummary(RegistrationData registrationData) {
        // Unlike fillRegistrationData, which takes the same argument, this call is wrapped in an
        // action whose isOneShot is true.
        dispatch(new ShowRegistrationSummaryAction(registrationData, (byte) 0));
    }

    @Override
    public final void showSuccess() {
        // ShowSuccessAction reports isOneShot true.
        dispatch(new ShowSuccessAction((byte) 0));
    }

    @Override
    public final void showNewsletterDialog() {
        dispatch(new ShowNewsletterDialogAction((byte) 0));
    }

    /**
     * setTermsAccepted, setNewsletterChecked, setPasswordVisible and setFemaleSelected all map to
     * actions that hold one boolean and report isOneShot false.
     */
    @Override
    public final void setTermsAccepted(boolean accepted) {
        dispatch(new SetTermsAcceptedAction(accepted, (byte) 0));
    }

    @Override
    public final void setNewsletterChecked(boolean newsletterChecked) {
        dispatch(new SetNewsletterCheckedAction(newsletterChecked, (byte) 0));
    }

    @Override
    public final void setPasswordVisible(boolean visible) {
        dispatch(new SetPasswordVisibleAction(visible, (byte) 0));
    }

    @Override
    public final void setFemaleSelected(boolean femaleSelected) {
        dispatch(new SetFemaleSelectedAction(femaleSelected, (byte) 0));
    }

    /**
     * The birthday picker action reports isOneShot false, whereas the date and gender picker
     * actions report true.
     */
    @Override
    public final void showBirthdayPicker() {
        dispatch(new ShowBirthdayPickerAction((byte) 0));
    }

    /**
     * The flag ends up in a field named loading inside the action and is passed back unchanged to
     * setLoadingVisible.
     */
    @Override
    public final void setLoadingVisible(boolean visible) {
        dispatch(new SetLoadingVisibleAction(visible, (byte) 0));
    }

    @Override
    public final void setNameFieldsEnabled(boolean nameFieldsEnabled) {
        dispatch(new SetNameFieldsEnabledAction(nameFieldsEnabled, (byte) 0));
    }

    @Override
    public final void setSubmitEnabled(boolean submitEnabled) {
        dispatch(new SetSubmitEnabledAction(submitEnabled, (byte) 0));
    }

    /**
     * Both values are resource ids, not text; the action stores them and passes them back
     * unchanged.
     */
    @Override
    public final void showErrorDialog(int titleStringRes, int messageStringRes) {
        dispatch(new ShowErrorDialogAction(titleStringRes, messageStringRes, (byte) 0));
    }

    /**
     * Among the enable setters, this is the only one whose action reports isOneShot true; the
     * submit and name-field setters report false.
     */
    @Override
    public final void setCountryEnabled(boolean countryEnabled) {
        dispatch(new SetCountryEnabledAction(countryEnabled, (byte) 0));
    }

    @Override
    public final void hideKeyboard() {
        dispatch(new HideKeyboardAction((byte) 0));
    }

    @Override
    public final void showDatePicker() {
        dispatch(new ShowDatePickerAction((byte) 0));
    }

    @Override
    public final void showGenderPicker() {
        dispatch(new ShowGenderPickerAction((byte) 0));
    }

    /**
     * The first-name and last-name error actions both carry no data and report isOneShot true.
     */
    @Override
    public final void showFirstNameError() {
        dispatch(new ShowFirstNameErrorAction((byte) 0));
    }

    @Override
    public final void showLastNameError() {
        dispatch(new ShowLastNameErrorAction((byte) 0));
    }

    /**
     * The alert action reports isOneShot false, the same as the error dialog action.
     */
    @Override
    public final void showAlert(String title, String message) {
        dispatch(new ShowAlertAction(title, message, (byte) 0));
    }

    /**
     * Holds the alert title and message in final fields, so a replay always uses the values given
     * when the action was built.
     */
    static final class ShowAlertAction implements ViewProxy.ProxyAction {
        private final String message;
        private final String title;

        private ShowAlertAction(String title, String message) {
            this.title = title;
            this.message = message;
        }

        /**
         * Package-visible constructor used by showAlert; the byte is unused and only makes this
         * signature differ from the private two-argument one.
         */
        ShowAlertAction(String title, String message, byte b) {
            this(title, message);
        }

        /**
         * Every action in this proxy returns 0 here, so the type alone never tells two actions
         * apart.
         */
        @Override
        public final int getType() {
            return 0;
        }

        /**
         * This flag is false here, unlike the name-error and picker actions that follow.
         */
        @Override
        public final boolean isOneShot() {
            return false;
        }

        /**
         * The cast throws ClassCastException if the target is not a RegistrationContract.View; the
         * same holds for each execute in this class.
         */
        @Override
        public final void execute(Object target) {
            ((RegistrationContract.View) target).showAlert(this.title, this.message);
        }
    }

    /**
     * Stateless action that replays showLastNameError and reports isOneShot true.
     */
    static final class ShowLastNameErrorAction implements ViewProxy.ProxyAction {
        private ShowLastNameErrorAction() {
        }

        ShowLastNameErrorAction(byte b) {
            this();
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isOneShot() {
            return true;
        }

        @Override
        public final void execute(Object target) {
            ((RegistrationContract.View) target).showLastNameError();
        }
    }

    /**
     * Same shape as ShowLastNameErrorAction, but it replays showFirstNameError.
     */
    static final class ShowFirstNameErrorAction implements ViewProxy.ProxyAction {
        private ShowFirstNameErrorAction() {
        }

        ShowFirstNameErrorAction(byte b) {
            this();
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isOneShot() {
            return true;
        }

        @Override
        public final void execute(Object target) {
            ((RegistrationContract.View) target).showFirstNameError();
        }
    }

    /**
     * Stateless action that replays showGenderPicker and reports isOneShot true.
     */
    static final class ShowGenderPickerAction implements ViewProxy.ProxyAction {
        private ShowGenderPickerAction() {
        }

        ShowGenderPickerAction(byte b) {
            this();
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isOneShot() {
            return true;
        }

        @Override
        public final void execute(Object target) {
            ((RegistrationContract.View) target).showGenderPicker();
        }
    }

    /**
     * Stateless action that replays showDatePicker and reports isOneShot true, unlike
     * ShowBirthdayPickerAction.
     */
    static final class ShowDatePickerAction implements ViewProxy.ProxyAction {
        private ShowDatePickerAction() {
        }

        ShowDatePickerAction(byte b) {
            this();
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isOneShot() {
            return true;
        }

        @Override
        public final void execute(Object target) {
            ((RegistrationContract.View) target).showDatePicker();
        }
    }

    /**
     * Stateless action that replays hideKeyboard and reports isOneShot true.
     */
    static final class HideKeyboardAction implements ViewProxy.ProxyAction {
        private HideKeyboardAction() {
        }

        HideKeyboardAction(byte b) {
            this();
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isOneShot() {
            return true;
        }

        @Override
        public final void execute(Object target) {
            ((RegistrationContract.View) target).hideKeyboard();
        }
    }

    /**
     * Carries the country enabled flag; among the actions that hold a boolean, it is the only one
     * whose isOneShot is true.
     */
    static final class SetCountryEnabledAction implements ViewProxy.ProxyAction {
        private final boolean countryEnabled;

        private SetCountryEnabledAction(boolean countryEnabled) {
            this.countryEnabled = countryEnabled;
        }

        SetCountryEnabledAction(boolean countryEnabled, byte b) {
            this(countryEnabled);
        }

        @Override
        public final int getType() {
            return 0;
        }

        /**
         * True here, whereas SetSubmitEnabledAction and SetNameFieldsEnabledAction return false
         * for the same kind of flag.
         */
        @Override
        public final boolean isOneShot() {
            return true;
        }

        @Override
        public final void execute(Object target) {
            ((RegistrationContract.View) target).setCountryEnabled(this.countryEnabled);
        }
    }

    /**
     * Stores the two resource ids from showErrorDialog, title first when built and passed in the
     * same order on replay.
     */
    static final class ShowErrorDialogAction implements ViewProxy.ProxyAction {
        private final int messageStringRes;
        private final int titleStringRes;

        private ShowErrorDialogAction(int titleStringRes, int messageStringRes) {
            this.titleStringRes = titleStringRes;
            this.messageStringRes = messageStringRes;
        }

        ShowErrorDialogAction(int titleStringRes, int messageStringRes, byte b) {
            this(titleStringRes, messageStringRes);
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isOneShot() {
            return false;
        }

        @Override
        public final void execute(Object target) {
            ((RegistrationContract.View) target).showErrorDialog(this.titleStringRes, this.messageStringRes);
        }
    }

    /**
     * Holds the submit enabled flag and replays setSubmitEnabled with it; isOneShot is false.
     */
    static final class SetSubmitEnabledAction implements ViewProxy.ProxyAction {
        private final boolean submitEnabled;

        private SetSubmitEnabledAction(boolean submitEnabled) {
            this.submitEnabled = submitEnabled;
        }

        SetSubmitEnabledAction(boolean submitEnabled, byte b) {
            this(submitEnabled);
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isOneShot() {
            return false;
        }

        @Override
        public final void execute(Object target) {
            ((RegistrationContract.View) target).setSubmitEnabled(this.submitEnabled);
        }
    }

    /**
     * Holds the name fields enabled flag and replays setNameFieldsEnabled with it; isOneShot is
     * false.
     */
    static final class SetNameFieldsEnabledAction implements ViewProxy.ProxyAction {
        private final boolean nameFieldsEnabled;

        private SetNameFieldsEnabledAction(boolean nameFieldsEnabled) {
            this.nameFieldsEnabled = nameFieldsEnabled;
        }

        SetNameFieldsEnabledAction(boolean nameFieldsEnabled, byte b) {
            this(nameFieldsEnabled);
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isOneShot() {
            return false;
        }

        @Override
        public final void execute(Object target) {
            ((RegistrationContract.View) target).setNameFieldsEnabled(this.nameFieldsEnabled);
        }
    }

    /**
     * The field is named loading but holds the visible flag given to setLoadingVisible; isOneShot
     * is false.
     */
    static final class SetLoadingVisibleAction implements ViewProxy.ProxyAction {
        private final boolean loading;

        private SetLoadingVisibleAction(boolean loading) {
            this.loading = loading;
        }

        SetLoadingVisibleAction(boolean loading, byte b) {
            this(loading);
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isOneShot() {
            return false;
        }

        @Override
        public final void execute(Object target) {
            ((RegistrationContract.View) target).setLoadingVisible(this.loading);
        }
    }

    /**
     * Stateless action that replays showBirthdayPicker; unlike the other picker actions, it
     * reports isOneShot false.
     */
    static final class ShowBirthdayPickerAction implements ViewProxy.ProxyAction {
        private ShowBirthdayPickerAction() {
        }

        ShowBirthdayPickerAction(byte b) {
            this();
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isOneShot() {
            return false;
        }

        @Override
        public final void execute(Object target) {
            ((RegistrationContract.View) target).showBirthdayPicker();
        }
    }

    /**
     * Holds the female selected flag and replays setFemaleSelected; isOneShot is false.
     */
    static final class SetFemaleSelectedAction implements ViewProxy.ProxyAction {
        private final boolean femaleSelected;

        private SetFemaleSelectedAction(boolean femaleSelected) {
            this.femaleSelected = femaleSelected;
        }

        SetFemaleSelectedAction(boolean femaleSelected, byte b) {
            this(femaleSelected);
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isOneShot() {
            return false;
        }

        @Override
        public final void execute(Object target) {
            ((RegistrationContract.View) target).setFemaleSelected(this.femaleSelected);
        }
    }

    /**
     * Holds the password visible flag and replays setPasswordVisible; isOneShot is false.
     */
    static final class SetPasswordVisibleAction implements ViewProxy.ProxyAction {
        private final boolean passwordVisible;

        private SetPasswordVisibleAction(boolean passwordVisible) {
            this.passwordVisible = passwordVisible;
        }

        SetPasswordVisibleAction(boolean passwordVisible, byte b) {
            this(passwordVisible);
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isOneShot() {
            return false;
        }

        @Override
        public final void execute(Object target) {
            ((RegistrationContract.View) target).setPasswordVisible(this.passwordVisible);
        }
    }

    /**
     * Holds the newsletter checked flag and replays setNewsletterChecked; isOneShot is false.
     */
    static final class SetNewsletterCheckedAction implements ViewProxy.ProxyAction {
        private final boolean newsletterChecked;

        private SetNewsletterCheckedAction(boolean newsletterChecked) {
            this.newsletterChecked = newsletterChecked;
        }

        SetNewsletterCheckedAction(boolean newsletterChecked, byte b) {
            this(newsletterChecked);
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isOneShot() {
            return false;
        }

        @Override
        public final void execute(Object target) {
            ((RegistrationContract.View) target).setNewsletterChecked(this.newsletterChecked);
        }
    }

    /**
     * Holds the terms accepted flag and replays setTermsAccepted; isOneShot is false.
     */
    static final class SetTermsAcceptedAction implements ViewProxy.ProxyAction {
        private final boolean termsAccepted;

        private SetTermsAcceptedAction(boolean termsAccepted) {
            this.termsAccepted = termsAccepted;
        }

        SetTermsAcceptedAction(boolean termsAccepted, byte b) {
            this(termsAccepted);
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isOneShot() {
            return false;
        }

        @Override
        public final void execute(Object target) {
            ((RegistrationContract.View) target).setTermsAccepted(this.termsAccepted);
        }
    }

    /**
     * Stateless action that replays showNewsletterDialog and reports isOneShot true, unlike
     * ShowTermsDialogAction.
     */
    static final class ShowNewsletterDialogAction implements ViewProxy.ProxyAction {
        private ShowNewsletterDialogAction() {
        }

        ShowNewsletterDialogAction(byte b) {
            this();
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isOneShot() {
            return true;
        }

        @Override
        public final void execute(Object target) {
            ((RegistrationContract.View) target).showNewsletterDialog();
        }
    }

    /**
     * Stateless action that replays showSuccess and reports isOneShot true.
     */
    static final class ShowSuccessAction implements ViewProxy.ProxyAction {
        private ShowSuccessAction() {
        }

        ShowSuccessAction(byte b) {
            this();
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isOneShot() {
            return true;
        }

        @Override
        public final void execute(Object target) {
            ((RegistrationContract.View) target).showSuccess();
        }
    }

    /**
     * Keeps the RegistrationData reference from showRegistrationSummary and reports isOneShot
     * true.
     */
    static final class ShowRegistrationSummaryAction implements ViewProxy.ProxyAction {
        private final RegistrationData registrationData;

        private ShowRegistrationSummaryAction(RegistrationData registrationData) {
            this.registrationData = registrationData;
        }

        ShowRegistrationSummaryAction(RegistrationData registrationData, byte b) {
            this(registrationData);
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isOneShot() {
            return true;
        }

        @Override
        public final void execute(Object target) {
            ((RegistrationContract.View) target).showRegistrationSummary(this.registrationData);
        }
    }

    /**
     * Keeps the RegistrationData reference from fillRegistrationData; unlike the summary action,
     * isOneShot is false.
     */
    static final class FillRegistrationDataAction implements ViewProxy.ProxyAction {
        private final RegistrationData registrationData;

        private FillRegistrationDataAction(RegistrationData registrationData) {
            this.registrationData = registrationData;
        }

        FillRegistrationDataAction(RegistrationData registrationData, byte b) {
            this(registrationData);
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isOneShot() {
            return false;
        }

        @Override
        public final void execute(Object target) {
            ((RegistrationContract.View) target).fillRegistrationData(this.registrationData);
        }
    }

    /**
     * Stateless action that replays showTermsDialog and reports isOneShot false.
     */
    static final class ShowTermsDialogAction implements ViewProxy.ProxyAction {
        private ShowTermsDialogAction() {
        }

        ShowTermsDialogAction(byte b) {
            this();
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isOneShot() {
            return false;
        }

        @Override
        public final void execute(Object target) {
            ((RegistrationContract.View) target).showTermsDialog();
        }
    }
}
