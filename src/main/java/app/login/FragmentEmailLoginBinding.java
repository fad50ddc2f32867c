/*
 * Hand-written view binding that inflates fragment_email_login and looks up each form view once in
 * the constructor, so a fragment can reach its views through final fields instead of repeated
 * findViewById calls. The binding only holds references: it sets no listeners and no state.
 */
package app.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * View binding of layout fragment_email_login: the e-mail login form's views.
 */
public final class FragmentEmailLoginBinding {
    public final View root;
    public final View formContainer;
    public final TextView titleInput;
    public final TextView descriptionInput;
    public final EditText emailField;
    public final EditText passwordField;
    public final Button submitButton;
    public final TextView forgotPasswordButton;
    public final ProgressBar progressView;

    /**
     * findViewById returns null for an id that is not in the layout, so a field is null if the
     * layout loses that view.
     */
    private FragmentEmailLoginBinding(View root) {
        this.root = root;
        this.formContainer = root.findViewById(R.id.fragment_email_login_form);
        this.titleInput = root.findViewById(R.id.fragment_email_login_title);
        this.descriptionInput = root.findViewById(R.id.fragment_email_login_description);
        this.emailField = root.findViewById(R.id.fragment_email_login_email);
        this.passwordField = root.findViewById(R.id.fragment_email_login_password);
        this.submitButton = root.findViewById(R.id.fragment_email_login_submit);
        this.forgotPasswordButton = root.findViewById(R.id.fragment_email_login_forgot_password);
        this.progressView = root.findViewById(R.id.fragment_email_login_progress);
    }

    public static FragmentEmailLoginBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false: the caller, usually onCreateView returning root, is responsible
        // for attaching the view.
        return new FragmentEmailLoginBinding(inflater.inflate(R.layout.fragment_email_login, parent, false));
    }
}
