/*
 * Fragment that shows the e-mail login form and acts as the presenter's view. The presenter is
 * created in onCreate, attached when the view is built, detached in onDestroyView and destroyed in
 * onDestroy, so it lives through view recreation. The presenter drives the screen through the View
 * methods: errors, dialogs, progress, switching between the login and reset forms, focus and
 * keyboard, success and closing. Button clicks and keyboard actions send user input back to the
 * presenter.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.dradatro.android.login.email.EmailLoginContract;

/**
 * The e-mail login form: e-mail and password with login, or e-mail alone to reset a forgotten
 * password. Its presenter validates the fields and talks to the server.
 */
public final class LoginFragment extends Fragment implements EmailLoginContract.View {

    /**
     * Told when the login succeeded, with the credential that logged in.
     */
    public interface Listener {
        void onLoginSuccess(String email, String password);
    }

    /**
     * A listener set before attach is kept; onAttach only fills it from the context when it is
     * still null.
     */
    Listener listener;
    /**
     * Replaced on every onCreateView; the View methods use it, so they rely on the view existing.
     */
    FragmentEmailLoginBinding binding;
    /**
     * One presenter per fragment instance; a recreated view attaches to the same presenter again.
     */
    EmailLoginPresenter presenter;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener == null && context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new EmailLoginPresenter(new EmailLoginModel());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentEmailLoginBinding.inflate(inflater, container);
        // The e-mail field starts with the e-mail of the last login.
        binding.emailField.setText(UserSession.getInstance().lastLoginEmail.get());
        // The keyboard's next action on the e-mail field and its done action on the password field
        // go to these listeners.
        binding.emailField.setOnEditorActionListener(new ImeNextListener(this));
        binding.passwordField.setOnEditorActionListener(new ImeDoneListener(this));
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are read when the button is clicked. The listener stays the same in
                // the reset form, so every submit goes through presenter.login.
                presenter.login(binding.emailField.getText().toString(), binding.passwordField.getText().toString());
            }
        });
        binding.forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.forgotPassword();
            }
        });
        // The view is attached last, so any presenter callback already finds the fields and
        // listeners in place.
        presenter.attachView(this);
        return binding.root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is told about every resume, not just the first.
        presenter.onViewResumed();
    }

    @Override
    public void onDestroyView() {
        // The view is detached before super, so the presenter stops calling it before the view is
        // torn down.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void clearErrors() {
        // A null error removes the field's error indicator.
        binding.emailField.setError(null);
        binding.passwordField.setError(null);
    }

    @Override
    public void showInvalidEmailError() {
        binding.emailField.setError(getString(R.string.email_login_error_invalid_email));
    }

    @Override
    public void showError(int title, int message) {
        // requireContext throws if the fragment is no longer attached when the presenter reports
        // an error.
        new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.simple_dialog_button_ok, null)
                .show();
    }

    @Override
    public void showMessage(int message) {
        new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(R.string.simple_dialog_button_ok, null)
                .show();
    }

    @Override
    public void showProgress() {
        binding.progressView.setVisibility(View.VISIBLE);
        // The form becomes INVISIBLE rather than GONE, so it keeps its size while the progress
        // view shows.
        binding.formContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideProgress() {
        binding.progressView.setVisibility(View.GONE);
        binding.formContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideKeyboard() {
        Activity activity = getActivity();
        if (activity != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(binding.root.getWindowToken(), 0);
        }
    }

    /**
     * The reset form is the e-mail field alone, submitted with the reset button.
     */
    @Override
    public void showPasswordResetForm() {
        binding.passwordField.setVisibility(View.GONE);
        binding.forgotPasswordButton.setVisibility(View.GONE);
        binding.submitButton.setText(R.string.email_login_button_reset);
        // The reset form needs only the e-mail, so focus moves there.
        binding.emailField.requestFocus();
    }

    @Override
    public void showLoginForm() {
        binding.passwordField.setVisibility(View.VISIBLE);
        binding.forgotPasswordButton.setVisibility(View.VISIBLE);
        // Unlike the reset form, this does not move focus.
        binding.submitButton.setText(R.string.email_login_button_login);
    }

    @Override
    public void focusPasswordField() {
        binding.passwordField.requestFocus();
        // Showing the keyboard is posted to the field's queue, so it runs after the focus change
        // has been handled.
        binding.passwordField.post(new ShowKeyboardRunnable(this, binding.passwordField));
    }

    @Override
    public void notifyLoginSuccess(String email, String password) {
        // With no listener the success goes unreported here; close still works on its own.
        if (listener != null) {
            listener.onLoginSuccess(email, password);
        }
    }

    /**
     * Called once the form has faded out: the keyboard goes with it.
     */
    void hide() {
        hideKeyboard();
    }

    /**
     * Returns to the screen that opened login, reporting success.
     */
    @Override
    public void close() {
        Activity activity = getActivity();
        if (activity != null) {
            // The result is RESULT_OK with no data Intent.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
