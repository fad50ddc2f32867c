/*
 * Drives a Facebook sign-in through a fixed chain of callbacks and publishes each outcome as a
 * LoginResult on the inherited resultStream. authorize2 starts provider authorization, and on
 * success loginListener requests the profile. meResponseListener then stores that profile in
 * meResponse and asks the server whether the user exists through UserExistsCallback. performLogin
 * either logs in with the provider token via FacebookLoginCallback, or builds a
 * RegisterUserRequest from meResponse, downloads the profile picture and registers. When email,
 * birthday or gender are missing it emits REGISTRATION_MISSING_USER_DATA, and prepareRegistration
 * resumes registration with the data the user supplies.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.login.LoginResult.LoginResultType;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.bumptech.glide.Glide;
import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.FacebookMeResponse;
import com.dradatro.android.login.registration.RegistrationData;
import com.dradatro.android.webservice.Webservice;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class FacebookInteractor extends BaseLoginViewModel {
    private final FacebookLoginListener loginListener;
    public FacebookMeResponse meResponse;
    final FacebookApp.MeResponseListener meResponseListener;

    public FacebookInteractor(final Context context, final LoginResultStream<LoginResult> resultStream, final UserData userData) {
        // 2 is the provider code used for Facebook throughout, matching the id
        // AbstractLoginCallback.onResult stores for this provider and the code given to
        // RegistrationData and to conflicting-user results below.
        super(context, resultStream, userData, 2);
        loginListener = new FacebookLoginListener() {
            @Override
            public final void onLoginSucceeded(final String accessToken, final long userId) {
                // meResponseListener is assigned after this listener is created, but it is read
                // only when authorization succeeds, after the constructor has returned.
                AccountManager.getInstance(FacebookInteractor.this.context)
                        .requestMe(FacebookInteractor.this.meResponseListener);
            }

            @Override
            public final void onLoginFailed(final boolean userCancelled, final Exception exception) {
                // A user cancellation is emitted without any error tracking; every other failure
                // is tracked and reported as a provider connection error.
                if (userCancelled) {
                    FacebookInteractor.this.resultStream.onNext(new LoginResult(LoginResultType.USER_CANCELLED));
                } else {
                    SharingTracker.trackConnect("facebook_connect", "User", false);
                    SharingTracker.trackError("user_facebook_connect_error", exception);
                    FacebookInteractor.this.resultStream.onNext(
                            new LoginResult(LoginResultType.LOGIN_ERROR_PROVIDER_CONNECTION));
                }
            }
        };

        meResponseListener = new FacebookApp.MeResponseListener() {
            @Override
            public final void onSuccess(final FacebookMeResponse response) {
                String email = response.getEmail();

                // The email is only classified for tracking as null, empty or not matching the
                // pattern; none of these cases stops the flow, and an empty email is caught later
                // when registering.
                if (email == null) {
                    SharingTracker.trackEvent("login_facebook_email_invalid",
                                              new EventParameter("rt_login_fb_email_invalid_reason",
                                                                 "null"));
                } else {
                    if (email.equals("")) {
                        SharingTracker.trackEvent("login_facebook_email_invalid",
                                                  new EventParameter(
                                                          "rt_login_fb_email_invalid_reason",
                                                          "empty"));
                    } else {
                        if (!Validators.EmailValidator.EMAIL_PATTERN.matcher(email).matches()) {
                            SharingTracker.trackEvent("login_facebook_email_invalid",
                                                      new EventParameter(
                                                              "rt_login_fb_email_invalid_reason",
                                                              "invalid"));
                        }
                    }
                }

                SharingTracker.trackConnect("facebook_connect", "User", true);
                // Kept so that performLogin and prepareRegistration can use the profile after the
                // existence check returns.
                FacebookInteractor.this.meResponse = response;
                final long userId = response.getId();
                // The existence check is keyed by the Facebook user id alone, with no email
                // passed.
                Webservice.checkUserExists(new CheckUserExistConverter(null, userId),
                                           new UserExistsCallback(FacebookInteractor.this));
            }

            @Override
            public final void onError(final int errorCode) {
                // The provider's numeric error code goes only into the tracking event; the emitted
                // result is the same provider connection error as in onLoginFailed.
                EventParameter[] eventData =
                        {new EventParameter("rt_user_connect_error_code", errorCode)};
                SharingTracker.trackConnect("facebook_connect", "User", false);
                SharingTracker.trackEvent("user_facebook_connect_error", eventData);
                FacebookInteractor.this.resultStream.onNext(
                        new LoginResult(LoginResultType.LOGIN_ERROR_PROVIDER_CONNECTION));
            }
        };
    }

    public final void authorize2(final Activity activity) {
        // Without a network nothing is requested and no result is emitted from here.
        if (isNetworkAvailable(activity)) {
            AccountManager.getInstance(context).authorize(activity, loginListener);
        }
    }

    @Override
    public final void performLogin(final boolean registrationVia3rdPartyProvider) {
        super.performLogin(registrationVia3rdPartyProvider);

        // Both paths read the stored meResponse, which the profile request or prepareRegistration
        // must have filled; registerWithFacebook emits REGISTRATION_FAILED if it is still null.
        if (registrationVia3rdPartyProvider) {
            registerWithFacebook(meResponse);
        } else {
            loginWithFacebook(meResponse);
        }
        return;
    }

    @Override
    public final void prepareRegistration(RegistrationData registrationData) {
        super.prepareRegistration(registrationData);

        // When the profile was never fetched, a bare response is created from the user id carried
        // in registrationData, so the picture URL can still be built.
        if (meResponse == null) {
            meResponse = new FacebookMeResponse();
            meResponse.setId(registrationData.userId);
        }
        meResponse.setGender(registrationData.gender);
        // registrationData.birthday is epoch milliseconds, wrapped in a Calendar because the
        // response stores birthdays that way.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(registrationData.birthday);
        meResponse.setBirthday(calendar);
        meResponse.setEmail(registrationData.email);
        meResponse.setFirstName(registrationData.firstName);
        meResponse.setLastName(registrationData.lastName);
        // Re-enters the normal registration path, which checks the now completed data again.
        registerWithFacebook(meResponse);
    }

    private void loginWithFacebook(FacebookMeResponse facebookMeResponse) {
        Logger.forTag("FacebookInteractor").d("loginWithFacebook called!");
        final FacebookLoginCallback loginCallback = new FacebookLoginCallback(this,
                                                                              Webservice.LoginV2Provider.Facebook,
                                                                              context,
                                                                              facebookMeResponse);
        final AccountManager mgr = AccountManager.getInstance(context);
        // The login request carries only the provider token held by AccountManager; the profile
        // goes to the callback for its email.
        final FacebookLoginConverter request = new FacebookLoginConverter(mgr.getToken());
        Webservice.loginUser(null, request, loginCallback);
    }

    private void registerWithFacebook(FacebookMeResponse meResponse) {
        Logger.forTag("FacebookInteractor").d("LRH registerWithFacebook called!");
        final RegisterUserRequest registerUserRequest = new RegisterUserRequest();
        String gender = "";
        if (meResponse == null) {
            resultStream.onNext(new LoginResult(LoginResultType.REGISTRATION_FAILED));
            return;
        }
        if (meResponse.getGender() != null) {
            // Case-insensitive: male or M becomes M, female or F becomes F; any other or null
            // value leaves the empty string for the later gender check.
            if (meResponse.getGender().equalsIgnoreCase("male") ||
                    meResponse.getGender().equalsIgnoreCase("M")) {
                gender = "M";
            } else if (meResponse.getGender().equalsIgnoreCase("female") ||
                    meResponse.getGender().equalsIgnoreCase("F")) {
                gender = "F";
            }
        }

        final String countryCode = DisplayUtils.getCountryCode(context);
        final UserData userData = new UserData();
        userData.setFirstName(meResponse.getFirstName());
        userData.setLastName(meResponse.getLastName());
        userData.setGender(gender);
        if (meResponse.getBirthday() != null) {
            // The default zone's offset at that instant is added to the milliseconds; with a
            // default zone of UTC+2, the stored value is 7,200,000 ms larger than the Calendar's
            // time.
            userData.setBirthday(meResponse.getBirthday().getTimeInMillis() + TimeZone
                    .getDefault().getOffset(meResponse.getBirthday().getTimeInMillis()));
        }
        userData.setLocale(Locale.getDefault().toString());
        userData.setCountryCode(countryCode);
        // Unit 0 for countries UnitHelper treats as metric, 1 otherwise.
        userData.setUnit((byte)(UnitHelper.isMetricCountry(countryCode) ? 0 : 1));
        userData.setAgbAccepted(Boolean.TRUE);
        userData.setTimeZone(TimeZone.getDefault().getID());

        // The token type and token are attached only when AccountManager holds a non-empty token.
        if (AccountManager.getInstance(context).getToken() != null && !AccountManager
                .getInstance(context).getToken().equals("")) {
            registerUserRequest.setTokenType("OAuth2.0");
            registerUserRequest
                    .setAccessToken(AccountManager.getInstance(context).getToken());
        }
        registerUserRequest.setUserData(userData);
        final RegistrationHelper registrationHelper = new RegistrationHelper(context);
        registrationHelper.listener = new RegistrationHelper.Listener() {
            @Override
            public final void onRegistrationSuccess() {
                // A successful registration only switches the logging-in state on; no LoginResult
                // is emitted here.
                setLoggingIn(true);
            }

            @Override
            public final void onRegistrationError(final int statusCode,
                                                  RegistrationError registrationError) {
                RegistrationTracker.trackError(statusCode, "facebook");
                LoginResultStream<LoginResult> resultStream = FacebookInteractor.this.resultStream;
                LoginResultType resultType;
                switch (registrationError) {
                    case NO_INTERNET:
                        resultType = LoginResultType.NO_INTERNET;
                        break;
                    case SERVER_ERROR:
                        resultType = LoginResultType.LOGIN_ERROR_UNAUTHORIZED;
                        break;
                    case USER_ALREADY_EXISTS:
                        resultType = LoginResultType.LOGIN_ERROR_CONFLICTING_USER;
                        break;
                    default:
                        resultType = LoginResultType.REGISTRATION_FAILED;
                        break;
                }

                // Only the conflicting-user result carries extra data: provider code 2 and the
                // profile email.
                LoginResult result = resultType == LoginResultType.LOGIN_ERROR_CONFLICTING_USER ?
                        new LoginResult(resultType, 2, FacebookInteractor.this.meResponse.getEmail()) :
                        new LoginResult(resultType);

                resultStream.onNext(result);
            }
        };

        final String profileUrl = String.format("https://graph.facebook.com/%s/picture?width=800&height=800", meResponse.getId());
        String imagePath = null;
        try {
            ImageRequestBuilder builder = ImageRequestBuilder.with(context);
            builder.url = profileUrl;
            // Glide's get() blocks until the 800 by 800 picture is downloaded, and the path of the
            // downloaded file is kept.
            imagePath = Glide.with(context).load(builder.url).downloadOnly(800, 800).get().getPath();
        } catch (Exception e) {
            Logger.forTag("FacebookInteractor").error(e, "Load User Avatar in Backgorund");
        } finally {
            // Runs whether or not the download failed; on failure imagePath stays null and no
            // avatar is set.
            registerWithFacebookAndImage(meResponse, registrationHelper, registerUserRequest, imagePath);
        }
    }

    private void registerWithFacebookAndImage(FacebookMeResponse meResponse,
                                              RegistrationHelper registrationHelper,
                                              RegisterUserRequest registerUserRequest,
                                              String imagePath) {
        Logger.forTag("FacebookInteractor").d("LRH registerWithFacebookAndImage called");
        final UserData userData = registerUserRequest.getUserData();

        if (!TextUtils.isEmpty(imagePath)) {
            userData.setAvatarUrl(imagePath);
        }

        if (!TextUtils.isEmpty(meResponse.getEmail())) {
            userData.setEmail(meResponse.getEmail());
        }

        // Birthday and gender from the userData given to the constructor replace the profile
        // values, but only when the validator accepts them.
        if (UserDataValidator.isBirthdayValid(this.userData == null ? null : this.userData
                .getBirthday())) {
            userData.setBirthday(this.userData == null ? null : this.userData.getBirthday());
        }

        if (UserDataValidator.isGenderValid(this.userData == null ? null : this.userData.getGender())) {
            userData.setGender(this.userData == null ? null : this.userData.getGender());
        }

        // Registration goes ahead only with a non-empty email and a birthday and gender the
        // validator accepts; otherwise the collected data is handed back for the user to complete.
        if (TextUtils.isEmpty(meResponse.getEmail()) ||
                !UserDataValidator.isBirthdayValid(userData.getBirthday()) ||
                !UserDataValidator.isGenderValid(userData.getGender())) {

            RegistrationData registrationData = new RegistrationData(
                    userData.getFirstName(),
                    userData.getLastName(),
                    userData.getEmail(),
                    userData.getBirthday(),
                    userData.getGender(),
                    2,
                    userData.getAvatarUrl());
            // The Facebook id travels with the data so prepareRegistration can rebuild meResponse
            // if it is null.
            registrationData.userId = meResponse.getId();

            resultStream.onNext(new LoginResult(LoginResultType.REGISTRATION_MISSING_USER_DATA,
                                                registrationData));
        } else {
            // When the session does not require an email, the base class's completeRegistration is
            // called instead and the request built here is not sent.
            if (!UserSession.getInstance().emailRequired.get()) {
                completeRegistration();
                return;
            }
            // The helper's avatar path, request and listener are all set before register() is
            // called.
            registrationHelper.avatarPath = imagePath;
            registerUserRequest.setEmail(meResponse.getEmail());
            registrationHelper.request = registerUserRequest;
            registrationHelper.register();
        }
    }
}
