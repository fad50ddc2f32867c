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
        dispatch(new ShowTermsDialogAction((byte) 0));
    }

    @Override
    public final void fillRegistrationData(RegistrationData registrationData) {
        // The RegistrationData reference is stored, not copied, so the view receives the same
        // instance.
        dispatch(new FillRegistrationDataAction(registrationData, (byte) 0));
    }

    @Override
    public final void showRegistrationSummary(RegistrationData registrationData) {
        dispatch(new ShowRegistrationSummaryAction(registrationData, (byte) 0));
    }

    @Override
    public final void showSuccess() {
        dispatch(new ShowSuccessAction((byte) 0));
    }

    @Override
    public final void showNewsletterDialog() {
        dispatch(new ShowNewsletterDialogAction((byte) 0));
    }

    @Override
    public final void setTermsAccepted(boolean z) {
        dispatch(new SetTermsAcceptedAction(z, (byte) 0));
    }

    @Override
    public final void setNewsletterChecked(boolean z) {
        dispatch(new SetNewsletterCheckedAction(z, (byte) 0));
    }

    @Override
    public final void setPasswordVisible(boolean z) {
        dispatch(new SetPasswordVisibleAction(z, (byte) 0));
    }

    @Override
    public final void setFemaleSelected(boolean z) {
        dispatch(new SetFemaleSelectedAction(z, (byte) 0));
    }

    @Override
    public final void showBirthdayPicker() {
        dispatch(new ShowBirthdayPickerAction((byte) 0));
    }

    @Override
    public final void setLoadingVisible(boolean z) {
        dispatch(new SetLoadingVisibleAction(z, (byte) 0));
    }

    @Override
    public final void setNameFieldsEnabled(boolean z) {
        dispatch(new SetNameFieldsEnabledAction(z, (byte) 0));
    }

    @Override
    public final void setSubmitEnabled(boolean z) {
        dispatch(new SetSubmitEnabledAction(z, (byte) 0));
    }

    @Override
    public final void showErrorDialog(int i, int i2) {
        dispatch(new ShowErrorDialogAction(i, i2, (byte) 0));
    }

    @Override
    public final void setCountryEnabled(boolean z) {
        dispatch(new SetCountryEnabledAction(z, (byte) 0));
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

    @Override
    public final void showFirstNameError() {
        dispatch(new ShowFirstNameErrorAction((byte) 0));
    }

    @Override
    public final void showLastNameError() {
        dispatch(new ShowLastNameErrorAction((byte) 0));
    }

    @Override
    public final void showAlert(String str, String str2) {
        dispatch(new ShowAlertAction(str, str2, (byte) 0));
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
