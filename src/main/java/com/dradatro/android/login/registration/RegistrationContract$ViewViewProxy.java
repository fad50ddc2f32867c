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

    @Override
    public final void showTermsDialog() {
        // The byte argument selects the package-visible constructor and is ignored; it exists only
        // so this class can call the private constructor.
        ShowTermsDialogAction showTermsDialogAction = new ShowTermsDialogAction((byte) 0);
        dispatch(showTermsDialogAction);
    }

    @Override
    public final void fillRegistrationData(RegistrationData registrationData) {
        // The RegistrationData reference is stored, not copied, so the view receives the same
        // instance.
        FillRegistrationDataAction fillRegistrationDataAction = new FillRegistrationDataAction(registrationData, (byte) 0);
        dispatch(fillRegistrationDataAction);
    }

    @Override
    public final void showRegistrationSummary(RegistrationData registrationData) {
        ShowRegistrationSummaryAction showRegistrationSummaryAction = new ShowRegistrationSummaryAction(registrationData, (byte) 0);
        dispatch(showRegistrationSummaryAction);
    }

    @Override
    public final void showSuccess() {
        ShowSuccessAction showSuccessAction = new ShowSuccessAction((byte) 0);
        dispatch(showSuccessAction);
    }

    @Override
    public final void showNewsletterDialog() {
        ShowNewsletterDialogAction showNewsletterDialogAction = new ShowNewsletterDialogAction((byte) 0);
        dispatch(showNewsletterDialogAction);
    }

    @Override
    public final void setTermsAccepted(boolean z) {
        SetTermsAcceptedAction setTermsAcceptedAction = new SetTermsAcceptedAction(z, (byte) 0);
        dispatch(setTermsAcceptedAction);
    }

    @Override
    public final void setNewsletterChecked(boolean z) {
        SetNewsletterCheckedAction setNewsletterCheckedAction = new SetNewsletterCheckedAction(z, (byte) 0);
        dispatch(setNewsletterCheckedAction);
    }

    @Override
    public final void setPasswordVisible(boolean z) {
        SetPasswordVisibleAction setPasswordVisibleAction = new SetPasswordVisibleAction(z, (byte) 0);
        dispatch(setPasswordVisibleAction);
    }

    @Override
    public final void setFemaleSelected(boolean z) {
        SetFemaleSelectedAction setFemaleSelectedAction = new SetFemaleSelectedAction(z, (byte) 0);
        dispatch(setFemaleSelectedAction);
    }

    @Override
    public final void showBirthdayPicker() {
        ShowBirthdayPickerAction showBirthdayPickerAction = new ShowBirthdayPickerAction((byte) 0);
        dispatch(showBirthdayPickerAction);
    }

    @Override
    public final void setLoadingVisible(boolean z) {
        SetLoadingVisibleAction setLoadingVisibleAction = new SetLoadingVisibleAction(z, (byte) 0);
        dispatch(setLoadingVisibleAction);
    }

    @Override
    public final void setNameFieldsEnabled(boolean z) {
        SetNameFieldsEnabledAction setNameFieldsEnabledAction = new SetNameFieldsEnabledAction(z, (byte) 0);
        dispatch(setNameFieldsEnabledAction);
    }

    @Override
    public final void setSubmitEnabled(boolean z) {
        SetSubmitEnabledAction setSubmitEnabledAction = new SetSubmitEnabledAction(z, (byte) 0);
        dispatch(setSubmitEnabledAction);
    }

    @Override
    public final void showErrorDialog(int i, int i2) {
        ShowErrorDialogAction showErrorDialogAction = new ShowErrorDialogAction(i, i2, (byte) 0);
        dispatch(showErrorDialogAction);
    }

    @Override
    public final void setCountryEnabled(boolean z) {
        SetCountryEnabledAction setCountryEnabledAction = new SetCountryEnabledAction(z, (byte) 0);
        dispatch(setCountryEnabledAction);
    }

    @Override
    public final void hideKeyboard() {
        HideKeyboardAction hideKeyboardAction = new HideKeyboardAction((byte) 0);
        dispatch(hideKeyboardAction);
    }

    @Override
    public final void showDatePicker() {
        ShowDatePickerAction showDatePickerAction = new ShowDatePickerAction((byte) 0);
        dispatch(showDatePickerAction);
    }

    @Override
    public final void showGenderPicker() {
        ShowGenderPickerAction showGenderPickerAction = new ShowGenderPickerAction((byte) 0);
        dispatch(showGenderPickerAction);
    }

    @Override
    public final void showFirstNameError() {
        ShowFirstNameErrorAction showFirstNameErrorAction = new ShowFirstNameErrorAction((byte) 0);
        dispatch(showFirstNameErrorAction);
    }

    @Override
    public final void showLastNameError() {
        ShowLastNameErrorAction showLastNameErrorAction = new ShowLastNameErrorAction((byte) 0);
        dispatch(showLastNameErrorAction);
    }

    @Override
    public final void showAlert(String str, String str2) {
        ShowAlertAction showAlertAction = new ShowAlertAction(str, str2, (byte) 0);
        dispatch(showAlertAction);
    }

    /**
     * Carries title and message, and reports isOneShot false, as do the other actions that set
     * view state.
     */
    static final class ShowAlertAction implements ViewProxy.ProxyAction {
        private final String message;
        private final String title;

        private ShowAlertAction(String str, String str2) {
            this.title = str;
            this.message = str2;
        }

        /**
         * Forwarding overload; the byte is unused.
         */
        ShowAlertAction(String str, String str2, byte b) {
            this(str, str2);
        }

        @Override
        public final int getType() {
            // Every action in this proxy returns type 0, so the proxy cannot tell them apart by
            // type.
            return 0;
        }

        @Override
        public final boolean isOneShot() {
            // Adding or changing this flag changes how the proxy treats the action, so keep it in
            // step with whether the call is a state setter or a single event.
            return false;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View) obj).showAlert(this.title, this.message);
        }
    }

    /**
     * This action and the other error, picker, keyboard and success actions report isOneShot true,
     * unlike the setters.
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
        public final void execute(Object obj) {
            ((RegistrationContract.View) obj).showLastNameError();
        }
    }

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
        public final void execute(Object obj) {
            ((RegistrationContract.View) obj).showFirstNameError();
        }
    }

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
        public final void execute(Object obj) {
            ((RegistrationContract.View) obj).showGenderPicker();
        }
    }

    /**
     * Date picker is one-shot, while the birthday picker action below reports false; keep this in
     * mind before merging the two.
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
        public final void execute(Object obj) {
            ((RegistrationContract.View) obj).showDatePicker();
        }
    }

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
        public final void execute(Object obj) {
            ((RegistrationContract.View) obj).hideKeyboard();
        }
    }

    /**
     * The country-enabled setter is the only boolean setter that reports isOneShot true; the other
     * set actions report false.
     */
    static final class SetCountryEnabledAction implements ViewProxy.ProxyAction {
        private final boolean countryEnabled;

        private SetCountryEnabledAction(boolean z) {
            this.countryEnabled = z;
        }

        SetCountryEnabledAction(boolean z, byte b) {
            this(z);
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
        public final void execute(Object obj) {
            ((RegistrationContract.View) obj).setCountryEnabled(this.countryEnabled);
        }
    }

    /**
     * The error dialog reports isOneShot false, like the alert, unlike the name error actions.
     */
    static final class ShowErrorDialogAction implements ViewProxy.ProxyAction {
        private final int messageStringRes;
        private final int titleStringRes;

        private ShowErrorDialogAction(int i, int i2) {
            this.titleStringRes = i;
            this.messageStringRes = i2;
        }

        ShowErrorDialogAction(int i, int i2, byte b) {
            this(i, i2);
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
        public final void execute(Object obj) {
            ((RegistrationContract.View) obj).showErrorDialog(this.titleStringRes, this.messageStringRes);
        }
    }

    static final class SetSubmitEnabledAction implements ViewProxy.ProxyAction {
        private final boolean submitEnabled;

        private SetSubmitEnabledAction(boolean z) {
            this.submitEnabled = z;
        }

        SetSubmitEnabledAction(boolean z, byte b) {
            this(z);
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
        public final void execute(Object obj) {
            ((RegistrationContract.View) obj).setSubmitEnabled(this.submitEnabled);
        }
    }

    static final class SetNameFieldsEnabledAction implements ViewProxy.ProxyAction {
        private final boolean nameFieldsEnabled;

        private SetNameFieldsEnabledAction(boolean z) {
            this.nameFieldsEnabled = z;
        }

        SetNameFieldsEnabledAction(boolean z, byte b) {
            this(z);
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
        public final void execute(Object obj) {
            ((RegistrationContract.View) obj).setNameFieldsEnabled(this.nameFieldsEnabled);
        }
    }

    static final class SetLoadingVisibleAction implements ViewProxy.ProxyAction {
        private final boolean loading;

        private SetLoadingVisibleAction(boolean z) {
            this.loading = z;
        }

        SetLoadingVisibleAction(boolean z, byte b) {
            this(z);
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
        public final void execute(Object obj) {
            ((RegistrationContract.View) obj).setLoadingVisible(this.loading);
        }
    }

    /**
     * Reports isOneShot false, unlike the date and gender pickers.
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
        public final void execute(Object obj) {
            ((RegistrationContract.View) obj).showBirthdayPicker();
        }
    }

    static final class SetFemaleSelectedAction implements ViewProxy.ProxyAction {
        private final boolean femaleSelected;

        private SetFemaleSelectedAction(boolean z) {
            this.femaleSelected = z;
        }

        SetFemaleSelectedAction(boolean z, byte b) {
            this(z);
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
        public final void execute(Object obj) {
            ((RegistrationContract.View) obj).setFemaleSelected(this.femaleSelected);
        }
    }

    static final class SetPasswordVisibleAction implements ViewProxy.ProxyAction {
        private final boolean passwordVisible;

        private SetPasswordVisibleAction(boolean z) {
            this.passwordVisible = z;
        }

        SetPasswordVisibleAction(boolean z, byte b) {
            this(z);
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
        public final void execute(Object obj) {
            ((RegistrationContract.View) obj).setPasswordVisible(this.passwordVisible);
        }
    }

    static final class SetNewsletterCheckedAction implements ViewProxy.ProxyAction {
        private final boolean newsletterChecked;

        private SetNewsletterCheckedAction(boolean z) {
            this.newsletterChecked = z;
        }

        SetNewsletterCheckedAction(boolean z, byte b) {
            this(z);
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
        public final void execute(Object obj) {
            ((RegistrationContract.View) obj).setNewsletterChecked(this.newsletterChecked);
        }
    }

    static final class SetTermsAcceptedAction implements ViewProxy.ProxyAction {
        private final boolean termsAccepted;

        private SetTermsAcceptedAction(boolean z) {
            this.termsAccepted = z;
        }

        SetTermsAcceptedAction(boolean z, byte b) {
            this(z);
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
        public final void execute(Object obj) {
            ((RegistrationContract.View) obj).setTermsAccepted(this.termsAccepted);
        }
    }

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
        public final void execute(Object obj) {
            ((RegistrationContract.View) obj).showNewsletterDialog();
        }
    }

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
        public final void execute(Object obj) {
            ((RegistrationContract.View) obj).showSuccess();
        }
    }

    /**
     * The summary reports isOneShot true while the fill action reports false, although both carry
     * the same data type.
     */
    static final class ShowRegistrationSummaryAction implements ViewProxy.ProxyAction {
        private final RegistrationData registrationData;

        private ShowRegistrationSummaryAction(RegistrationData registrationData2) {
            this.registrationData = registrationData2;
        }

        ShowRegistrationSummaryAction(RegistrationData registrationData2, byte b) {
            this(registrationData2);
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
        public final void execute(Object obj) {
            ((RegistrationContract.View) obj).showRegistrationSummary(this.registrationData);
        }
    }

    /**
     * Stores the reference passed in; nothing here copies it.
     */
    static final class FillRegistrationDataAction implements ViewProxy.ProxyAction {
        private final RegistrationData registrationData;

        private FillRegistrationDataAction(RegistrationData registrationData2) {
            this.registrationData = registrationData2;
        }

        FillRegistrationDataAction(RegistrationData registrationData2, byte b) {
            this(registrationData2);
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
        public final void execute(Object obj) {
            ((RegistrationContract.View) obj).fillRegistrationData(this.registrationData);
        }
    }

    /**
     * The terms dialog reports isOneShot false while the newsletter dialog reports true.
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
        public final void execute(Object obj) {
            ((RegistrationContract.View) obj).showTermsDialog();
        }
    }
}
