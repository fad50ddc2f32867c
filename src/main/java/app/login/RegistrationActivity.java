/*
 * Drives one registration screen in two modes, chosen by whether the intent carries provider data.
 * In plain mode, submit validates the fields and builds a RegisterUserRequest, which it hands with
 * the picked avatar path to RegistrationHelper; the helper's listener callbacks either close the
 * screen or show an error dialog. In provider mode, submit validates, writes the edited values
 * back into the provider data and returns them at once, with no request. Photo picking flows from
 * onActivityResult and the permission result through PhotoPickerUtils and CameraPermissionHelper,
 * and ends in onImagePicked.
 */
package app.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.login.registration.RegistrationData;

import java.util.GregorianCalendar;

/**
 * The registration form: name, e-mail and password. Opened plainly, it registers the account and
 * returns RESULT_OK logged in. Opened with provider data (extra "registration_data_extra"), it lets
 * the user complete that data, with the gender and birthday the provider registration needs, and
 * returns it under the same extra.
 */
public final class RegistrationActivity extends AppCompatActivity implements RegistrationHelper.Listener, ImagePickCallback {
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText emailField;
    private EditText passwordField;
    private RadioGroup genderField;
    private DatePicker birthdayField;
    private View progressView;
    private RegistrationData providerData;
    private ImageView avatarView;
    /**
     * Set by onImagePicked and null when no photo was chosen; only plain registration passes it
     * on.
     */
    private String avatarPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        firstNameField = findViewById(R.id.registration_first_name);
        lastNameField = findViewById(R.id.registration_last_name);
        emailField = findViewById(R.id.registration_email);
        passwordField = findViewById(R.id.registration_password);
        genderField = findViewById(R.id.registration_gender);
        birthdayField = findViewById(R.id.registration_birthday);
        progressView = findViewById(R.id.registration_progress);
        avatarView = findViewById(R.id.registration_avatar);
        // The photo is picked (camera or gallery), cropped, and uploaded after sign-up.
        avatarView.setOnClickListener(view -> PhotoPickerUtils.startPhotoIntent(this, getString(R.string.choose_photo), true));
        // Null means plain registration; every later check of providerData picks the mode from
        // this.
        providerData = getIntent().getParcelableExtra("registration_data_extra");
        if (providerData != null) {
            firstNameField.setText(providerData.firstName);
            lastNameField.setText(providerData.lastName);
            emailField.setText(providerData.email);
            // A provider account logs in with its token: no password of its own.
            passwordField.setVisibility(View.GONE);
            avatarView.setVisibility(View.GONE);
            // The profile section is shown only in provider mode.
            findViewById(R.id.registration_profile).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.registration_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    void submit() {
        // Names and e-mail are trimmed, but the password is taken as typed, so spaces count toward
        // its length.
        String firstName = firstNameField.getText().toString().trim();
        String lastName = lastNameField.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString();
        int gender = genderField.getCheckedRadioButtonId();
        // Every field is checked before returning, so all errors show at once rather than just the
        // first.
        boolean valid = true;
        if (firstName.isEmpty()) {
            firstNameField.setError(getString(R.string.registration_error_first_name));
            valid = false;
        }
        if (lastName.isEmpty()) {
            lastNameField.setError(getString(R.string.registration_error_last_name));
            valid = false;
        }
        if (!EmailValidator.isValid(email)) {
            emailField.setError(getString(R.string.email_login_error_invalid_email));
            valid = false;
        }
        // A password needs at least six characters, so "abc12" fails; provider mode skips this
        // check because the field is hidden.
        if (providerData == null && password.length() < 6) {
            passwordField.setError(getString(R.string.registration_error_password));
            valid = false;
        }
        if (providerData != null && gender == View.NO_ID) {
            // The error goes on the female button because a RadioGroup has no error display of its
            // own.
            this.<RadioButton>findViewById(R.id.registration_gender_female).setError(getString(R.string.registration_error_gender));
            valid = false;
        }
        if (!valid) {
            return;
        }
        if (providerData != null) {
            providerData.firstName = firstName;
            providerData.lastName = lastName;
            providerData.email = email;
            // Any checked button other than male maps to "F". Below, DatePicker months are
            // zero-based like GregorianCalendar's, so 15 March 1990 arrives as (1990, 2, 15) and
            // passes through unchanged.
            providerData.gender = gender == R.id.registration_gender_male ? "M" : "F";
            // Midnight of the picked day in the device's time zone, as a provider's birthday is read.
            providerData.birthday = new GregorianCalendar(birthdayField.getYear(), birthdayField.getMonth(),
                    birthdayField.getDayOfMonth()).getTimeInMillis();
            setResult(RESULT_OK, new Intent().putExtra("registration_data_extra", providerData));
            finish();
            return;
        }
        UserData userData = new UserData();
        userData.setFirstName(firstName);
        userData.setLastName(lastName);
        // The form opens only after the terms were accepted; the server records the acceptance.
        userData.setAgbAccepted(Boolean.TRUE);
        RegisterUserRequest request = new RegisterUserRequest();
        request.setEmail(email);
        request.setPassword(password);
        request.setUserData(userData);
        // The helper gets the request, this activity as listener and the optional avatar path
        // before register runs. The progress view stays up until an error hides it or success
        // closes the screen.
        RegistrationHelper helper = new RegistrationHelper(this);
        helper.request = request;
        helper.listener = this;
        helper.avatarPath = avatarPath;
        progressView.setVisibility(View.VISIBLE);
        helper.register();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded with this activity as the ImagePickCallback, which
        // receives a chosen image in onImagePicked.
        PhotoPickerUtils.onPhotoResult(this, requestCode, resultCode, data, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers are forwarded, so the camera permission asked for during photo
        // picking gets its result.
        CameraPermissionHelper.INSTANCE.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onImagePicked(Uri uri) {
        // Only the URI's path is kept for the upload, while the preview is set from the full URI.
        avatarPath = uri.getPath();
        avatarView.setImageURI(uri);
    }

    @Override
    public String getFilePrefix() {
        // Prefix for the image files the picker creates for this screen.
        return "avatar_";
    }

    @Override
    public void onRegistrationSuccess() {
        // RESULT_OK without data tells the caller that plain registration succeeded.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRegistrationError(int code, RegistrationError error) {
        // The server answers on a worker thread; the views are touched on the main thread.
        runOnUiThread(() -> {
        progressView.setVisibility(View.GONE);
        // USER_ALREADY_EXISTS and NO_INTERNET get their own messages; any other error, including
        // null, falls back to the generic server message.
        int message = error == RegistrationError.USER_ALREADY_EXISTS
                ? R.string.registration_error_user_already_exists
                : error == RegistrationError.NO_INTERNET
                ? R.string.login_error_no_connection_message
                : R.string.login_error_dradatro_server_generic_message;
        // A plain OK dialog; dismissing it leaves the filled form in place for another try.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.simple_dialog_button_ok, null)
                .show();
        });
    }
}
