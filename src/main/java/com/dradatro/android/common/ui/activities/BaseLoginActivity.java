/*
 * Runs the login screen: a pager of login pages over a background image, plus login by
 * credentials, Google, Facebook and Docomo, registration and password reset. onCreate either jumps
 * to the main activity, finishes at once for a logged-in user, or builds the views, adapter and
 * listeners. Each login entry point checks the network, marks progress through enableDoneButton
 * and hands a listener to Webservice or a helper. Static helpers that take the activity carry the
 * Facebook and post-login steps. Child screens report back through onActivityResult, where
 * RESULT_OK from registration or benefits launches the main screen and finishes this one.
 */
package com.dradatro.android.common.ui.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.Analytics;
import com.dradatro.android.common.AnalyticsTracker;
import com.dradatro.android.common.BubbleDrawableRes;
import com.dradatro.android.common.BubbleIdRes;
import com.dradatro.android.common.BubbleLayoutRes;
import com.dradatro.android.common.BubbleStyleRes;
import com.dradatro.android.common.BubbleTextRes;
import com.dradatro.android.common.SessionSettings;
import com.dradatro.android.common.google.GoogleLoginHelper;
import com.dradatro.android.common.google.GoogleLoginListener;
import com.dradatro.android.common.sharing.facebook.FacebookHelper;
import com.dradatro.android.common.tracking.ErrorEvent;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.adapter.DefaultLoginPagerAdapter;
import com.dradatro.android.common.ui.adapter.LoginPagerAdapter;
import com.dradatro.android.common.ui.fragments.LoginProgressCallbacks;
import com.dradatro.android.common.ui.fragments.LoginScreenCallbacks;
import com.dradatro.android.common.ui.fragments.ParallaxPage;
import com.dradatro.android.common.ui.helper.FacebookRegistrationHelper;
import com.dradatro.android.common.ui.helper.MainScreenLauncher;
import com.dradatro.android.common.ui.view.CenterBottomImageView;
import com.dradatro.android.common.ui.view.ImageViewUtil;
import com.dradatro.android.common.ui.view.OffsetImageView;
import com.dradatro.android.common.ui.view.DradatroViewPager;
import com.dradatro.android.common.util.DeviceUtil;
import com.dradatro.android.common.util.registry.ActivityRegistry;
import com.dradatro.android.common.util.request.RequestBuilder;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.interfaces.FacebookAppInterface;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.FacebookMeResponse;
import com.dradatro.android.webservice.LoginOptions;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.webservice.callback.NetworkListener;

import java.util.Locale;
import java.util.TimeZone;

public abstract class BaseLoginActivity extends DradatroBaseFragmentActivity implements LoginScreenCallbacks, LoginProgressCallbacks {
    /**
     * Drawable that invalidateMenu measures with a bounds-only decode and then loads into
     * offsetImageView.
     */
    private static final int backgroundImageResId = BubbleDrawableRes.login_background;
    /**
     * Copied from userSettings in onCreate, after the logged-in check has returned for logged-in
     * users.
     */
    boolean agbAccepted;
    /**
     * True from loginWithFacebook until the next onActivityResult, which forwards results to
     * FacebookHelper only while this is set.
     */
    private boolean authorizingFacebook;
    protected LoginPagerAdapter fragmentAdapter;
    protected User userSettings;
    protected CenterBottomImageView backgroundImageView;
    protected OffsetImageView offsetImageView;
    protected ProgressBar progressBar;
    protected DradatroViewPager viewPager;
    private float imageAspectWidth = 0.0f;
    /**
     * Facebook profile used by checkFacebookUserExists and registerFacebookUser. The first needs
     * it and its id to be non-null; the second hides progress when it is null.
     */
    FacebookMeResponse facebookMeResponse;
    /**
     * Posts to the main thread; used for the delayed start after onCreate and for running Facebook
     * registration.
     */
    final Handler handler2 = new Handler(Looper.getMainLooper());
    GoogleLoginHelper authHelper;
    /**
     * Screen name passed to RegistrationActivity as lastScreenShown. It is saved across recreation
     * and replaced by the last_shown_screen extra from a cancelled benefits screen.
     */
    String lastShownScreen = "0.direct_login";
    /**
     * Horizontal image shift per pager page, computed in invalidateMenu from the scaled image
     * width.
     */
    float pageOffsetStep = 0.0f;
    /**
     * imageOffsetEnabled gates the parallax offset in invalidateMenu, while offsetEnabled records
     * whether it was turned on for the current layout.
     */
    boolean imageOffsetEnabled = false;
    boolean offsetEnabled = false;
    int currentPage = 0;
    protected boolean allowTryApp = true;
    /**
     * Mirrors whether progress is showing. It is set by enableDoneButton and disableDoneButton,
     * saved in onSaveInstanceState and checked first in onBackPressed.
     */
    private boolean progressVisible = false;
    /**
     * Passed to MainScreenLauncher.launch when the flow ends; read from the
     * startMainActivityAfterLoginProcess extra, default true.
     */
    private boolean startMainActivityAfterLogin = true;
    protected View touchView;
    /**
     * The listeners are built once, each holding this activity, so their callbacks can reach its
     * fields.
     */
    GoogleLoginListener googleLoginListener = new GoogleLoginHandler(this);
    FacebookLoginListener facebookLoginListener = new FacebookLoginHandler(this);
    final FacebookAppInterface.MeResponseListener facebookMeResponseListener = new FacebookMeResponseHandler(this);

    // Forwards the pager scroll offset to every page after the first one.
    static void updatePageScrollOffset(BaseLoginActivity activity, int position, float offset) {
        // A null fragment fails the instanceof test, so pages not yet created are skipped.
        Fragment fragment = activity.fragmentAdapter.getFragment(activity.getSupportFragmentManager(), position);
        if (position > 0 && fragment instanceof ParallaxPage) {
            ((ParallaxPage) fragment).setScrollOffset(offset);
        }
    }

    static void startFacebookRegistration(BaseLoginActivity activity, RegisterUserRequest request, String avatarUrl) {
        // Request code 0 routes the result to the case in onActivityResult that finishes this
        // screen and launches the main one on RESULT_OK.
        Intent intent = new Intent(activity, RegistrationActivity.class);
        intent.putExtra("lastScreenShown", activity.lastShownScreen);
        intent.putExtra("facebookRequest", request);
        intent.putExtra("avatarUrl", avatarUrl);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * providers must be non-null. For example {"Facebook"} matches case-insensitively and picks
     * the Facebook message, while {"facebook","google"} gets the general one.
     */
    static void showAccountExistsDialog(BaseLoginActivity activity, String email, String userName, String avatarUrl, String[] providers) {
        // a separate message is used when Facebook is the only existing provider
        int messageResId = providers.length == 1 && providers[0].equalsIgnoreCase("facebook") ? BubbleTextRes.login_account_exists_facebook
                : BubbleTextRes.login_account_exists;
        // The dialog runnable is run on the UI thread whatever thread calls this method.
        activity.runOnUiThread(new AccountExistsRunnable(activity, email, userName, messageResId, providers, avatarUrl));
    }

    static void markFirstViewAfterLogin(BaseLoginActivity activity, boolean loadUserData) {
        // The flag is set before the optional request, so it is in place whether or not user data
        // is loaded.
        ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().isFirstViewAfterLogin
                .set(Boolean.valueOf(true));
        if (loadUserData) {
            // Requests user data with id 0; the reply is handled by FirstLoginCallback.
            Webservice.getUserData(RequestBuilder.createUserDataRequest(Long.valueOf(0L)), new FirstLoginCallback(activity));
        }
    }

    static void continueAfterLogin(BaseLoginActivity activity) {
        SessionSettings sessionSettings = Analytics.getInstance().getConfiguration().getSessionSettings();
        int loginType = activity.userSettings.loginType.get().intValue();
        String lastScreen = activity.lastShownScreen;
        // The login type is reported to the registry before deciding where the flow goes next.
        ActivityRegistry.getInstance().reportLogin(activity, loginType);
        sessionSettings.getRegistrationSteps();
        // With no registration steps configured, RegistrationActivity starts in updateOnly mode
        // under request code 0 and progress is hidden. Otherwise the flow ends and the main screen
        // is launched.
        if (sessionSettings.getRegistrationSteps().size() == 0) {
            Intent intent = new Intent(activity, RegistrationActivity.class);
            intent.putExtra("updateOnly", true);
            intent.putExtra("lastScreenShown", activity.lastShownScreen);
            activity.startActivityForResult(intent, 0);
            activity.disableDoneButton();
        } else {
            activity.finishLoginFlow();
        }
    }

    static void checkFacebookUserExists(BaseLoginActivity activity) {
        Log.d("BaseLoginActivity",
                "loginOrRegisterFacebookUser::Webservice.checkUserExists::facebookMeResponse.getId == "
                + activity.facebookMeResponse.getId());
        // Unboxes the Facebook id with longValue(), so facebookMeResponse and its id must be
        // non-null here. The answer goes to CheckUserExistsCallback.
        Webservice.checkUserExists(RequestBuilder.createCheckUserExistsRequest(null, activity.facebookMeResponse.getId().longValue()),
                new CheckUserExistsCallback(activity));
    }

    static void loginWithFacebookToken(BaseLoginActivity activity) {
        // The provider value tells the listener which login path produced the response.
        ProviderLoginListener loginListener = new ProviderLoginListener(activity, Webservice.LoginV2Provider.Facebook);
        Webservice.loginFacebook((LoginOptions) null,
                RequestBuilder.createFacebookLoginRequest(FacebookHelper.getInstance(activity).getToken()),
                (NetworkListener) loginListener);
    }

    static void registerFacebookUser(BaseLoginActivity activity) {
        RegisterUserRequest request = new RegisterUserRequest();
        // Without a profile no request is built and progress is hidden.
        if (activity.facebookMeResponse == null) {
            activity.disableDoneButton();
        } else {
            // Gender mapping: null or "male" gives "M", "female" gives "F", and any other value
            // gives an empty string.
            String gender = activity.facebookMeResponse.getGender() != null && !activity.facebookMeResponse.getGender().equals("male")
                    ? activity.facebookMeResponse.getGender().equals("female") ? "F" : "" : "M";
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService("phone");
            String networkCountryIso;
            // Uses the network country when the device has a phone radio (type not
            // PHONE_TYPE_NONE) and reports a non-empty ISO. Otherwise it uses the default locale's
            // country, e.g. "US" for en_US.
            if (telephonyManager != null && telephonyManager.getPhoneType() != 0
                    && !telephonyManager.getNetworkCountryIso().equals("")) {
                networkCountryIso = telephonyManager.getNetworkCountryIso();
            } else {
                networkCountryIso = Locale.getDefault().getCountry();
            }
            UserData userData = new UserData();
            userData.setFirstName(activity.facebookMeResponse.getFirstName());
            userData.setLastName(activity.facebookMeResponse.getLastName());
            userData.setGender(gender);
            if (activity.facebookMeResponse.getBirthday() != null) {
                // Adds the default time zone's offset at that instant to the birthday millis; in a
                // zone at UTC+2 this adds 7,200,000 ms.
                userData.setBirthday(activity.facebookMeResponse.getBirthday().getTimeInMillis()
                        + TimeZone.getDefault().getOffset(activity.facebookMeResponse.getBirthday().getTimeInMillis()));
            }
            userData.setLocale(Locale.getDefault().toString());
            userData.setCountryCode(networkCountryIso);
            // Unit is 0 for metric countries and 1 otherwise, judged from the same country code as
            // above.
            userData.setUnit((byte) (RegistrationActivity.isMetricCountry(networkCountryIso) ? 0 : 1));
            userData.setAgbAccepted(false);
            // The OAuth2.0 token fields are filled only when FacebookHelper holds a non-null,
            // non-empty token.
            if (FacebookHelper.getInstance(activity).getToken() != null
                    && !FacebookHelper.getInstance(activity).getToken().equals("")) {
                request.setTokenType("OAuth2.0");
                request.setAccessToken(FacebookHelper.getInstance(activity).getToken());
            }
            request.setUserData(userData);
            FacebookRegistrationHelper registrationHelper = new FacebookRegistrationHelper(activity);
            registrationHelper.setListener(new FacebookRegistrationListener(activity));
            // Registration runs from handler2 on the main thread, with
            // FacebookRegistrationListener attached before posting.
            activity.handler2.post(new FacebookRegistrationRunnable(activity, request, registrationHelper));
        }
    }

    @Override
    @TargetApi(13)
    public void onCreate(Bundle savedInstanceState) {
        // forceSkipLogin is read before super.onCreate. When true, the activity only launches the
        // configured main activity and finishes.
        boolean bForceSkipLogin;
        Intent intent = getIntent();
        if (intent != null) {
            bForceSkipLogin = intent.getBooleanExtra("forceSkipLogin", false);
        } else {
            bForceSkipLogin = false;
        }
        super.onCreate(savedInstanceState);
        if (intent != null) {
            // Intent extras override the defaults: launching the main activity after login
            // defaults to true, and try-app defaults to isTryAppAllowed().
            this.startMainActivityAfterLogin = intent.getBooleanExtra("startMainActivityAfterLoginProcess", true);
            this.allowTryApp = intent.getBooleanExtra("allowTryApp", isTryAppAllowed());
        }
        Class cls;
        if (bForceSkipLogin) {
            SessionSettings sessionSettings = Analytics.getInstance().getConfiguration().getSessionSettings();
            try {
                // The main activity class name comes from session settings; a missing class is
                // logged and cls is left null.
                cls = Class.forName(sessionSettings.getMainActivityClassName());
            } catch (ClassNotFoundException e) {
                Log.e(Analytics.getInstance().getConfiguration().getLogTag(), "BaseLoginActivity::onCreate, cannot find main activity class " + sessionSettings.getMainActivityClassName());
                cls = null;
            }
            startActivity(new Intent(this, cls));
            // finish and return skip all view setup below.
            finish();
            return;
        }
        this.userSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
        // An already logged-in user leaves through finishLoginFlow without any views being built.
        if (this.userSettings.isUserLoggedIn()) {
            finishLoginFlow();
            return;
        }
        this.agbAccepted = this.userSettings.agbAccepted.get().booleanValue();
        if (this.userSettings.isUserLoggedIn()) {
            // The re-login request depends on login type: email and password for Dradatro, Google
            // and Docomo logins, the stored access token for Facebook.
            if (this.userSettings.isDradatroLogin() || this.userSettings.isGoogleLogin() || this.userSettings.isDocomoLogin()) {
                Webservice.reLogin(RequestBuilder.createLoginRequest(this.userSettings.email.get().toString(),
                        this.userSettings.password.get().toString()));
            } else if (this.userSettings.isFacebookLogin()) {
                Webservice.reLoginFacebook(RequestBuilder.createFacebookLoginRequest(this.userSettings.fbAccessToken.get()));
            }
        }
        Analytics.getInstance();
        this.imageOffsetEnabled = false;
        setTheme(BubbleStyleRes.login_theme);
        // A transparent window background (color 0) lets the background image views show through.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(BubbleLayoutRes.activity_login);
        this.currentPage = 0;
        this.backgroundImageView = (CenterBottomImageView) findViewById(BubbleIdRes.login_background_image);
        this.offsetImageView = (OffsetImageView) findViewById(BubbleIdRes.login_offset_image);
        this.touchView = findViewById(BubbleIdRes.login_touch_overlay);
        this.touchView.setOnTouchListener(new TouchOverlayListener(this));
        this.progressBar = (ProgressBar) findViewById(BubbleIdRes.login_progress);
        this.viewPager = (DradatroViewPager) findViewById(BubbleIdRes.login_pager);
        // Keeps up to ten pages on each side of the current one attached instead of destroying
        // them.
        this.viewPager.setOffscreenPageLimit(10);
        Analytics.getInstance();
        this.fragmentAdapter = new DefaultLoginPagerAdapter(getSupportFragmentManager(), null, this.allowTryApp);
        this.viewPager.setAdapter(this.fragmentAdapter);
        this.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new PagerLayoutListener(this));
        this.viewPager.setOnPageChangeListener(new LoginPageChangeListener(this));
        this.viewPager.setPageTransformer(false, new LoginPageTransformer(this));
        this.authHelper = new GoogleLoginHelper(this);
        if (!this.userSettings.isUserLoggedIn()) {
            // The start runnable runs 400 ms later on the main thread.
            this.handler2.postDelayed(new DelayedStartRunnable(this), 400);
        }
        if (!DeviceUtil.isTablet(this)) {
            // Phones are locked to portrait (orientation constant 1), while tablets keep free
            // rotation.
            setRequestedOrientation(1);
        }
        AnalyticsTracker.getInstance().trackActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see its extras rather than the launching
        // intent's.
        setIntent(intent);
    }

    public final void invalidateMenu() {
        // Does nothing until both image views exist, i.e. before onCreate has found them or when
        // it returned early.
        if (this.offsetImageView != null && this.backgroundImageView != null) {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating the bitmap.
            bitmapOptions.inJustDecodeBounds = true;
            bitmapOptions.inSampleSize = ImageViewUtil.calculateInSampleSize(this, this.offsetImageView, backgroundImageResId);
            BitmapFactory.decodeResource(getResources(), backgroundImageResId, bitmapOptions);
            int screenWidth = this.offsetImageView.getWidth();
            int screenHeight = this.offsetImageView.getHeight();
            // Gives the width the image takes when scaled to the view's height. A 1000 px tall
            // view and a 3000x2000 (w x h) image give 1000 / 2000 * 3000 = 1500.
            this.imageAspectWidth = ((float) screenHeight) / bitmapOptions.outHeight * bitmapOptions.outWidth;
            boolean isScreenPortrait = getResources().getConfiguration().orientation == 1;
            this.offsetEnabled = false;
            // The offset turns on only when imageOffsetEnabled is set, the screen is portrait and
            // the decoded width exceeds the view width. The default offset then centers the image,
            // e.g. (1500 - 720) / 2 - 1 = 389 for a 720 px view.
            if (this.imageOffsetEnabled && isScreenPortrait && bitmapOptions.outWidth > this.offsetImageView.getWidth()) {
                this.offsetEnabled = true;
                this.offsetImageView.setDefaultOffsetX((this.imageAspectWidth - ((float) screenWidth)) / 2.0f - 1.0f);
            }
            // The offset view is shown (VISIBLE, 0) and the plain background hidden (GONE, 8).
            this.offsetImageView.setVisibility(0);
            this.backgroundImageView.setVisibility(8);
            ImageViewUtil.loadImage(this, this.offsetImageView, backgroundImageResId);
            // Spreads the extra image width over the page gaps: a 1500 px image, 720 px pager and
            // 5 pages give (1500 - 720) / 4 = 195 per page. With one page the divisor is zero and
            // float division yields infinity or NaN rather than an exception.
            this.pageOffsetStep = (this.imageAspectWidth - ((float) this.viewPager.getWidth())) / ((float) (this.fragmentAdapter.getCount() - 1));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears bitmaps from both views; either may be null when onCreate returned before finding
        // them.
        if (this.backgroundImageView != null) {
            this.backgroundImageView.setImageBitmap(null);
        }
        if (this.offsetImageView != null) {
            this.offsetImageView.setImageBitmap(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Progress state and the last screen name are kept across recreation.
        outState.putBoolean("isProgressVisible", this.progressVisible);
        outState.putString("lastShownScreen", this.lastShownScreen);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.progressVisible = savedInstanceState.getBoolean("isProgressVisible", false);
        // A restored visible state is re-applied through enableDoneButton so the progress UI
        // matches the flag.
        if (this.progressVisible) {
            enableDoneButton();
        }
        this.lastShownScreen = savedInstanceState.getString("lastShownScreen");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public final void loginWithGoogle() {
        if (DeviceUtil.isNetworkAvailable(this)) {
            // Progress is marked before the Google helper starts, and its result comes back
            // through onActivityResult.
            enableDoneButton();
            this.authHelper.login(this.googleLoginListener);
            return;
        }
        showToast(getString(BubbleTextRes.no_network));
    }

    @Override
    public final void loginWithFacebook() {
        // Set before authorizing so the next onActivityResult forwards to FacebookHelper.
        this.authorizingFacebook = true;
        if (DeviceUtil.isNetworkAvailable(this)) {
            enableDoneButton();
            FacebookHelper.getInstance(this).authorize(this, this.facebookLoginListener);
            return;
        }
        showToast(getString(BubbleTextRes.no_network));
    }

    @Override
    public final void showLoginScreen() {
        if (DeviceUtil.isNetworkAvailable(this)) {
            // Scrolls with animation to the adapter's login page. No request is made here, but the
            // network is still required.
            this.viewPager.setCurrentItem(this.fragmentAdapter.getLoginPageIndex(), true);
        } else {
            showToast(getString(BubbleTextRes.no_network));
        }
    }

    @Override
    public final void startRegistration() {
        if (DeviceUtil.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, RegistrationActivity.class);
            intent.putExtra("lastScreenShown", this.lastShownScreen);
            // Request code 0: RESULT_OK finishes this screen and launches the main one.
            startActivityForResult(intent, 0);
            return;
        }
        showToast(getString(BubbleTextRes.no_network));
    }

    @Override
    protected void onResume() {
        // ResumeRunnable is posted to the inherited unimportantHandler before super.onResume, so
        // it runs in a later message, not during this call.
        this.unimportantHandler.post(new ResumeRunnable(this));
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook gets the result only while an authorization started by loginWithFacebook is
        // pending. A cancel (RESULT_CANCELED, 0) is also tracked as an error event.
        if (this.authorizingFacebook) {
            if (resultCode == 0) {
                AnalyticsTracker.getInstance().trackEvent(new ErrorEvent("Facebook", this, "Login Permission Request Cancelled"));
            }
            FacebookHelper.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
            this.authorizingFacebook = false;
        }
        // The Google helper receives every result along with its request code.
        if (this.authHelper != null) {
            this.authHelper.onActivityResult(requestCode, resultCode);
        }
        // Request codes: 0 comes from RegistrationActivity, 1 from RegistrationBenefitsActivity
        // and 101 from DocomoAuthActivity.
        switch (requestCode) {
            case 0:
                // RESULT_OK (-1) ends the login flow: this activity finishes and the main screen
                // launches.
                if (resultCode == -1) {
                    finish();
                    new MainScreenLauncher(this).launch(this.startMainActivityAfterLogin);
                    return;
                }
                return;
            case 1:
                if (resultCode == -1) {
                    finish();
                    new MainScreenLauncher(this).launch(this.startMainActivityAfterLogin);
                    return;
                } else if (resultCode == 0 && data != null && data.hasExtra("last_shown_screen")) {
                    this.lastShownScreen = data.getStringExtra("last_shown_screen");
                    return;
                } else {
                    return;
                }
            case 101:
                // Result 2 hides progress, shows the generic error and tracks a Docomo server
                // error.
                if (resultCode == 2) {
                    disableDoneButton();
                    data.getIntExtra("errorCode", -1);
                    data.getStringExtra("errorMessage");
                    showDefaultError();
                    AnalyticsTracker.getInstance().trackEvent(new ErrorEvent("Docomo", getApplicationContext(), "Docomo Server Error"));
                    return;
                } else if (resultCode == 1) {
                    // Result 1 must carry a profile and both tokens; if any is missing or empty,
                    // the generic error is shown and progress hidden.
                    DocomoProfile imProfile = (DocomoProfile) data.getSerializableExtra("docomoProfile");
                    String accessToken = data.getStringExtra("accessToken");
                    String refreshToken = data.getStringExtra("refreshToken");
                    if (imProfile == null || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken)) {
                        showDefaultError();
                        disableDoneButton();
                        return;
                    }
                    enableDoneButton();
                    // Logs in through the Docomo provider with the profile id and refresh token;
                    // the listener receives both.
                    Webservice.loginWithProvider(Webservice.LoginV2Provider.Docomo, RequestBuilder.createDocomoLoginRequest(this, imProfile.getId(), refreshToken, null, null, Boolean.valueOf(true)), new DocomoLoginListener(this, Webservice.LoginV2Provider.Docomo, imProfile, refreshToken));
                    return;
                } else if (resultCode == 3) {
                    // Result 3 only hides progress.
                    disableDoneButton();
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    protected static void onLoginFlowStart() {
    }

    @Override
    public final void onRegistrationComplete() {
        // The profile fetch is sent first, whichever way the flow goes afterwards.
        Webservice.fetchUserProfile(RequestBuilder.createFetchUserRequest(), new RegistrationCompleteCallback(this));
        SessionSettings sessionSettings = Analytics.getInstance().getConfiguration().getSessionSettings();
        sessionSettings.getRegistrationBenefits();
        // With no registration benefits, this launches the main screen and finishes. Otherwise it
        // shows benefits under request code 1 and waits for that result.
        if (sessionSettings.getRegistrationBenefits().isEmpty()) {
            new MainScreenLauncher(this).launch(this.startMainActivityAfterLogin);
            finish();
            return;
        }
        Analytics.getInstance();
        startActivityForResult(new Intent(this, RegistrationBenefitsActivity.class), 1);
    }

    @Override
    public final void loginWithCredentials(String email, String password) {
        if (DeviceUtil.isNetworkAvailable(this)) {
            // Terms acceptance is read before any state is cleared, then handed to the listener
            // along with the credentials.
            Boolean agbAccepted = this.userSettings.agbAccepted.get();
            enableDoneButton();
            // Logs out of Facebook and resets the stored Facebook token and its expiry to defaults
            // before the credentials login is sent.
            FacebookHelper.getInstance(this).logout();
            this.userSettings.fbAccessToken.restoreDefaultValue(true);
            this.userSettings.fbAccessTokenExpirationTime.restoreDefaultValue(true);
            DradatroLoginListener loginListener = new DradatroLoginListener(this, Webservice.LoginV2Provider.Dradatro, email, password, agbAccepted);
            Webservice.loginDradatro(RequestBuilder.createLoginRequest(email, password), (LoginOptions) null, (NetworkListener) loginListener);
            return;
        }
        showToast(getString(BubbleTextRes.no_network));
    }

    /**
     * Shared exit: launches the main screen as startMainActivityAfterLogin says, then finishes.
     */
    final void finishLoginFlow() {
        new MainScreenLauncher(this).launch(this.startMainActivityAfterLogin);
        finish();
    }

    protected static void onLoginFlowEnd() {
    }

    protected static void onLoginFlowResume() {
    }

    @Override
    public final void requestPasswordReset(String email) {
        if (DeviceUtil.isNetworkAvailable(this)) {
            enableDoneButton();
            // Progress is shown and PasswordResetCallback handles the reply.
            Webservice.resetPassword(RequestBuilder.createPasswordResetRequest(email), new PasswordResetCallback(this));
            return;
        }
        showToast(getString(BubbleTextRes.no_network));
    }

    protected static void showNotification(Context context, int id, boolean autoHide, String message, boolean error) {
        ActivityRegistry.getInstance().reportLoginResult(context, id, false, message, error);
    }

    @Override
    public void onBackPressed() {
        // Back while progress shows only hides progress. Off the login page it behaves normally.
        // On the login page, the page may consume the press; if not, the pager returns to the
        // start page.
        if (this.progressVisible) {
            disableDoneButton();
        } else if (this.viewPager == null || this.fragmentAdapter == null || this.viewPager.getCurrentItem() != this.fragmentAdapter.getLoginPageIndex()) {
            super.onBackPressed();
        } else if (!this.fragmentAdapter.getLoginPage().handleBackPressed()) {
            this.viewPager.setCurrentItem(this.fragmentAdapter.getStartPageIndex());
        }
    }

    /**
     * Default for the allowTryApp extra; subclasses can override it.
     */
    protected boolean isTryAppAllowed() {
        return true;
    }

    @Override
    public final void loginWithDocomo() {
        if (DeviceUtil.isNetworkAvailable(this)) {
            enableDoneButton();
            // The auth screen's result comes back under request code 101.
            startActivityForResult(new Intent(this, DocomoAuthActivity.class), 101);
            return;
        }
        showToast(getString(BubbleTextRes.no_network));
    }

    private void showDefaultError() {
        showErrorMessage(getString(BubbleTextRes.login_error_title), getString(BubbleTextRes.login_error_message));
    }

    @Override
    public final void enableDoneButton() {
        // The flag changes at once on the calling thread, while the view change is posted to the
        // UI thread.
        this.progressVisible = true;
        runOnUiThread(new ShowProgressRunnable(this));
    }

    @Override
    public final void disableDoneButton() {
        // Same split as enableDoneButton: the flag changes now and the view change runs on the UI
        // thread.
        this.progressVisible = false;
        runOnUiThread(new HideProgressRunnable(this));
    }

    public final void showToast(String toastMessage) {
        // Toasts and error dialogs are posted to the UI thread, so callers on other threads can
        // use them.
        runOnUiThread(new ShowToastRunnable(this, toastMessage));
    }

    final void showErrorMessage(String title, String message) {
        runOnUiThread(new ShowErrorRunnable(this, title, message));
    }
}
