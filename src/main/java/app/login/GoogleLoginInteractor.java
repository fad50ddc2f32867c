/*
 * Runs a login through the Google provider. Data reaches pendingData through onDataReceived, or
 * onLoginState works on what pendingData already holds. With accepted terms, onLoginState fills a
 * missing birthday or gender from userData and then from the Google People API before requestLogin
 * calls Webservice.loginV2. Outcomes go back through loginResults, completeLogin and
 * showLoginError. The People API call blocks, so onLoginState with accepted terms must not run on
 * the main thread.
 */
package app.login;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.people.v1.PeopleService;
import com.google.api.services.people.v1.model.Birthday;
import com.google.api.services.people.v1.model.Date;
import com.google.api.services.people.v1.model.Gender;
import com.google.api.services.people.v1.model.Person;
import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.login.registration.RegistrationData;
import com.dradatro.android.webservice.Webservice;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class GoogleLoginInteractor extends BaseLoginViewModel {
    private static final JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
    private static HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
    /**
     * Holds the current attempt's data. The first onDataReceived creates it, later calls update it
     * in place, and every step and callback reads it, so onLoginState needs it set.
     */
    public RegistrationData2 pendingData;

    @Override
    public final void onLoginState(boolean termsAccepted) {
        super.onLoginState(termsAccepted);
        if (termsAccepted) {
            // A birthday that already passes the check is kept; otherwise the userData one is
            // copied, but only if it passes too.
            if (!EmailValidator.isValid(Long.valueOf(this.pendingData.birthday)) && EmailValidator.isValid(this.userData != null ? this.userData.getBirthday() : null)) {
                this.pendingData.birthday = this.userData != null ? this.userData.getBirthday() : null;
            }
            if (!EmailValidator.isValidString(this.pendingData.gender) && EmailValidator.isValidString(this.userData != null ? this.userData.getGender() : null)) {
                this.pendingData.gender = this.userData != null ? this.userData.getGender() : null;
            }
            // Missing birthday or gender: try to read them from the Google profile first
            if ((!EmailValidator.isValid(Long.valueOf(this.pendingData.birthday)) || !EmailValidator.isValidString(this.pendingData.gender)) && !fetchBirthdayAndGender(this.pendingData.email)) {
                return;
            }
            // Provider code 6 matches the one given to the base constructor.
            if (!EmailValidator.isValid(Long.valueOf(this.pendingData.birthday)) || !EmailValidator.isValidString(this.pendingData.gender)) {
                RegistrationData registrationData = new RegistrationData(this.pendingData.password, this.pendingData.userName, this.pendingData.email, Long.valueOf(this.pendingData.birthday), this.pendingData.gender, 6, this.pendingData.country);
                // These two fields get back the values onDataReceived took from them, so passing
                // this object to onDataReceived again restores pendingData's lastName and
                // firstName.
                registrationData.nickname = this.pendingData.lastName;
                registrationData.avatarUrl = this.pendingData.firstName;
                this.loginResults.onNext(new LoginResult(LoginResult.LoginResultType.REGISTRATION_MISSING_USER_DATA, registrationData));
                return;
            }
        }
        requestLogin(this.pendingData, termsAccepted);
    }

    @Override
    public final void onDataReceived(RegistrationData registrationData) {
        super.onDataReceived(registrationData);
        if (this.pendingData == null) {
            this.pendingData = new RegistrationData2(registrationData.avatarUrl, registrationData.nickname, registrationData.firstName, registrationData.lastName, registrationData.email, registrationData.birthday, registrationData.countryCode);
        } else {
            this.pendingData.password = registrationData.firstName;
            this.pendingData.userName = registrationData.lastName;
            this.pendingData.gender = registrationData.gender;
            this.pendingData.birthday = registrationData.birthday;
        }
        // The data passed in is taken as complete, so the login goes on with the terms accepted.
        requestLogin(this.pendingData, true);
    }

    private void requestLogin(RegistrationData2 registrationData2, boolean termsAccepted) {
        // With the terms accepted but no logged-in session, the user is prompted first and nothing
        // is sent.
        if (termsAccepted && !UserSession.getInstance().loggedIn.get().booleanValue()) {
            promptLogin();
            return;
        }
        // The birthday is epoch milliseconds shown in the default time zone: a value of 0 gives
        // 1970-01-01 at or east of UTC but 1969-12-31 west of it. Locale.US keeps the digits
        // ASCII.
        Calendar birthdayCalendar = Calendar.getInstance();
        birthdayCalendar.setTimeInMillis(registrationData2.birthday);
        String birthdate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthdayCalendar.getTime());
        // Null rather than FALSE, so that the flag is left unset in the request when the terms
        // were not accepted.
        Boolean agbAccepted = termsAccepted ? Boolean.TRUE : null;
        Webservice.loginV2(Webservice.LoginV2Provider.Google, new ProviderLoginRequest(registrationData2.firstName, registrationData2.lastName, DisplayUtils.getCountryCode(this.context).toUpperCase(Locale.getDefault()), agbAccepted, birthdate, null, null), new AbstractLoginCallback(Webservice.LoginV2Provider.Google, this.context) {
            @Override
            public final void onLoginV2Success(LoginV2Response loginV2Response) {
                UserSession.getInstance().userId.set(Long.valueOf((long) loginV2Response.getMe().getId().intValue()));
                UserSession.getInstance().email.set(registrationData2.email);
                new UserHelper();
                UserHelper.handleMeResponse(RtApplication.getInstance(), loginV2Response.getMe());
                // An avatar set by handleMeResponse is kept; only a null or empty one takes
                // pendingData's country value.
                if (UserSession.getInstance().avatarUrl.get() == null || UserSession.getInstance().avatarUrl.get().length() == 0) {
                    UserSession.getInstance().avatarUrl.set(registrationData2.country);
                }
                UserSession.getInstance().loggedIn.set(Boolean.TRUE);
                // A profile without a name (a new account) takes the Google one, sent to the server.
                if (TextUtils.isEmpty(UserSession.getInstance().firstName.get())) {
                    UserSession.getInstance().firstName.set(registrationData2.password);
                    UserSession.getInstance().lastName.set(registrationData2.userName);
                    UserHelper.uploadUserData();
                }
            }

            @Override
            public final void onLoginComplete(boolean success) {
                // On success the session gets pendingData's gender and birthday and they are
                // uploaded; completeLogin(true) runs when the upload returns, whatever its result.
                // On failure completeLogin(false) runs at once.
                if (success) {
                    UserSession.getInstance().gender.set(GoogleLoginInteractor.this.pendingData.gender);
                    Calendar birthday = Calendar.getInstance();
                    birthday.setTimeInMillis(GoogleLoginInteractor.this.pendingData.birthday);
                    UserSession.getInstance().birthday.set(birthday);
                    UserHelper.uploadUserDataInternal(new LoginRetryCallback(GoogleLoginInteractor.this, success));
                } else {
                    GoogleLoginInteractor.this.completeLogin(success);
                }
            }

            @Override
            public final void onLoginError(int errorTitle, int errorMessage, int statusCode) {
                GoogleLoginInteractor interactor = GoogleLoginInteractor.this;
                interactor.showLoginError(statusCode, interactor.pendingData.email);
            }
        });
    }

    /**
     * Reads the account's first gender and first birthday from the People API into pendingData.
     * Returns false only after posting a LOGIN_ERROR_PROVIDER_AUTH result with the consent intent;
     * other I/O errors are logged and return true, leaving the values unchanged.
     */
    private boolean fetchBirthdayAndGender(String email) {
        List scopes = new ArrayList();
        scopes.add("https://www.googleapis.com/auth/user.birthday.read");
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this.context, scopes);
        credential.setSelectedAccount(new Account(email, "com.google"));
        PeopleService peopleService = new PeopleService.Builder(httpTransport, jsonFactory, credential).setApplicationName(this.context.getString(R.string.flavor_name)).build();
        try {
            Person person = peopleService.people().get("people/me").setRequestMaskIncludeField("person.genders,person.birthdays").execute();
            List genders = person.getGenders();
            if (genders != null && genders.size() > 0) {
                Gender gender = (Gender) genders.get(0);
                StringBuilder sb = new StringBuilder();
                // Only the first character is stored, so a gender of male becomes m; an empty
                // value throws StringIndexOutOfBoundsException, which is not caught here.
                sb.append(gender.getValue().charAt(0));
                this.pendingData.gender = sb.toString();
            }
            List birthdays = person.getBirthdays();
            if (birthdays != null && birthdays.size() > 0) {
                Date date = ((Birthday) birthdays.get(0)).getDate();
                Calendar birthday = Calendar.getInstance();
                // A date missing its year, month or day leaves the birthday unchanged. Calendar
                // months start at 0, so API month 3 becomes Calendar.MARCH, and the time of day
                // stays that of now.
                if (!(date.getYear() == null || date.getMonth() == null || date.getDay() == null)) {
                    birthday.set(Calendar.YEAR, date.getYear().intValue());
                    birthday.set(Calendar.MONTH, date.getMonth().intValue() - 1);
                    birthday.set(Calendar.DAY_OF_MONTH, date.getDay().intValue());
                    this.pendingData.birthday = birthday.getTimeInMillis();
                }
            }
            return true;
        } catch (IOException e) {
            if (e instanceof UserRecoverableAuthIOException) {
                this.loginResults.onNext(new LoginResult(LoginResult.LoginResultType.LOGIN_ERROR_PROVIDER_AUTH, ((UserRecoverableAuthIOException) e).getIntent()));
                return false;
            }
            Logger.forTag("GoogleInteractor").error(e, "queryGenderAndBirthdate");
        }
        return true;
    }

    public GoogleLoginInteractor(Context context, LoginResultStream<LoginResult> resultStream, UserData userData) {
        super(context, resultStream, userData, 6);
    }
}
