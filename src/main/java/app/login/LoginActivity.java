/*
 * Runs the login screen. It shows a background video or a still image, animates the login buttons
 * and the e-mail form in and out, and launches registration, terms, web login, Google sign-in and
 * Smart Lock screens for a result. The LoginPresenter is built in provide and arrives in deliver
 * through a CallbackLoader that onCreate starts. Until deliver runs, results reaching
 * onActivityResult are parked in PendingState and replayed there in a fixed order. Several
 * view-contract methods work directly on the GoogleSignInHelper's API client and its
 * credentialEvents and signInEvents streams. deliver subscribes to those streams and onDestroy
 * disposes of the subscriptions.
 */
package app.login;

import android.accounts.Account;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.login.LoginContract;
import com.dradatro.android.login.registration.RegistrationData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the presenter's view contract, the loader's provide/deliver pair, the video view's
 * listener and the e-mail form's listener, so all of those callbacks land in this one activity.
 */
public final class LoginActivity extends AppCompatActivity implements LoginContract.View, CallbackLoader.DataSource2,
		BackgroundVideoView.Listener, LoginFragment.Listener {

	ActivityLoginBinding binding;
	ImageView backgroundImage;
	/**
	 * Null from onCreate until deliver runs. Callbacks that can arrive earlier check it and store
	 * their data in pendingState instead.
	 */
	LoginPresenter presenter;

	/**
	 * Taken from a sticky UserDataHolder event if one was posted, otherwise left null. It is
	 * handed to the presenter's state holder in provide.
	 */
	private UserData userData;

	/**
	 * The header, the four login buttons and the icon. animateFormViews fades them together.
	 */
	protected List<View> animatedViews;

	/**
	 * Set by startBackgroundVideo. onStart and onStop resume, or pause and rewind, the video only
	 * when this is true.
	 */
	private boolean hasBackgroundVideo;

	private AppSettingsSource loginConfig;
	private Bundle savedState;

	/**
	 * Pixel distance the form slides down while showProgress fades it out. showWelcome resets the
	 * offset to 0.
	 */
	private int formTranslationY;
	/**
	 * True between showWelcome and showProgress. Decides whether back goes to the form or closes
	 * the activity.
	 */
	private boolean loginFormShown;
	LoginFragment loginFragment;
	/**
	 * 80 percent black, reused as the pulse dot colour in showProgress.
	 */
	int overlayColor;

	private GoogleSignInHelper googleSignInHelper;
	/**
	 * Holds the helper-stream subscriptions made in deliver; cleared in onDestroy.
	 */
	private SubscriptionBag disposables;

	/**
	 * Holds activity results that arrive before the presenter has been delivered.
	 */
	final class PendingState {
		boolean hasPendingTermsResult;
		/**
		 * Raw result code of the terms screen, compared with RESULT_OK only when it is replayed.
		 */
		int pendingTermsAccepted;

		boolean hasPendingRetry;

		boolean hasPendingError;
		int pendingErrorCode;

		boolean hasPendingGoogleError;
		String pendingGoogleError;

		/**
		 * The profile and both tokens are replayed only when all three are non-null.
		 */
		WebLoginActivity.LoginArgs pendingDocomoProfile;
		String pendingAccessToken;
		String pendingRefreshToken;

		/**
		 * When set, deliver starts loginWithFacebook.
		 */
		boolean pendingPresenterAttach;
		boolean pendingRegistration;
		RegistrationData pendingRegistrationData;
		boolean pendingCancel;
		boolean pendingResolutionCancel;
		/**
		 * Marks a web-login result with code 3, replayed as onDocomoAborted.
		 */
		boolean pendingRestart;
	}

	private PendingState pendingState;

	/**
	 * Plain explicit intent. The caller reads RESULT_OK from showForgotPassword or RESULT_CANCELED
	 * from onBackPressed.
	 */
	public static Intent createIntent(Context context) {
		return new Intent(context, LoginActivity.class);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Kept until deliver, because the presenter that restores interactor state from it does
		// not exist yet.
		this.savedState = savedInstanceState;
		disposables = new SubscriptionBag();
		// Phones are locked to portrait; tablets may rotate.
		if (!DisplayUtils.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		binding = (ActivityLoginBinding) BindingUtil.setContentView(this, AppResources.Layouts.activity_login);

		animatedViews = new ArrayList<>();
		animatedViews.add(binding.headerView);
		animatedViews.add(binding.loginButtons.loginButton);
		animatedViews.add(binding.loginButtons.rememberMeButton);
		animatedViews.add(binding.loginButtons.submitButton);
		animatedViews.add(binding.loginButtons.signupButton);
		animatedViews.add(binding.iconView);

		// Resolved once here because showProgress runs often.
		formTranslationY = getResources().getDimensionPixelSize(AppResources.Dimens.login_form_translation_y);
		overlayColor = ContextCompat.getColor(this, AppResources.Colors.black_80_percent);

		// The sticky event is only read, not removed, so it is still there for a later instance.
		UserDataHolder userDataHolder = EventBus.getDefault().getStickyEvent(UserDataHolder.class);
		if (userDataHolder != null) {
			this.userData = userDataHolder.userData;
		}

		// The application object must supply the settings source. Without it the activity fails at
		// once rather than building a presenter with no config.
		if (!(RtApplication.getInstance() instanceof ProvidesRouting)) {
			throw new IllegalStateException("Application needs to implement LoginConfigProvider");
		}

		loginConfig = ((ProvidesRouting) RtApplication.getInstance()).getAppSettingsSource();

		// Created before the loader starts, so any result that comes before the presenter has a
		// place to be kept.
		pendingState = new PendingState();

		googleSignInHelper = new GoogleSignInHelper(this);

		// This activity is the loader's data source. The presenter therefore comes from provide
		// and is handed over in deliver.
		CallbackLoader<LoginPresenter> callbackLoader = new CallbackLoader<>(this, this);
		LoaderManager loaderManager = callbackLoader.host.getLoaderManager();
		// With no LoaderManager no loader starts, the presenter stays null and results stay
		// parked.
		if (loaderManager != null) {
			loaderManager.initLoader(0, null, callbackLoader);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (hasBackgroundVideo) {
			binding.videoView.start();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Rewinding to 0 makes the next onStart play the video from its first frame.
		if (hasBackgroundVideo) {
			binding.videoView.pause();
			binding.videoView.mediaPlayer.seekTo(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Subscriptions are dropped first, so helper events no longer reach handlers that hold
		// this activity.
		disposables.clear();

		if (presenter != null) {
			presenter.detachView();
		}

		Logger.tag("LoginActivity").debug("onDestroy SmartLock is still resolving: " + googleSignInHelper.resolutionStarted);
		// A Smart Lock resolution still open at destroy time is reported and stored as the
		// smartLockIncompatible flag. showSocialLogin reads that flag and then stops requesting
		// credentials. onActivityResult clears resolutionStarted whenever any result returns.
		if (googleSignInHelper.resolutionStarted) {
			SharingTracker.reportException("SmartLock.Disabled.As.It.Killed.App",
					new Exception("Smart Lock disabled as it looks like it killed the app!"));
			VersionStore.getInstance().smartLockIncompatible.set(true);
			Logger.tag("LoginActivity").debug("onDestroy isSmartLockIncompatibleAndDisabled options is set to true!");
		}
	}

	@Override
	public void setLoginButtonEnabled(boolean active) {
		// The spacer follows the button, so no gap is left when the button is hidden.
		binding.loginButtons.loginButton.setVisibility(active ? View.VISIBLE : View.GONE);
		binding.loginButtons.loginButtonSpacer.setVisibility(active ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setRememberMe(boolean rememberMe) {
		binding.loginButtons.rememberMeButton.setVisibility(rememberMe ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setSubmitEnabled(boolean active) {
		binding.loginButtons.submitButton.setVisibility(active ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showForgotPassword() {
		// Nothing is shown here. The activity finishes with RESULT_OK, and the caller that started
		// it acts on that.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void setLoadingVisible(boolean visible) {
		// Progress and content are shown one at a time, never both.
		binding.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
		binding.contentView.setVisibility(visible ? View.GONE : View.VISIBLE);
	}

	@Override
	public void close() {
		startActivityForResult(new Intent(this, SsoMultiUserActivity.class), 362);
	}

	/**
	 * Both the e-mail and the provider logins end here: the user's sessions on the server are
	 * fetched into the training database.
	 */
	@Override
	public void onLoginSuccess() {
		// The overlay covers the screen while sessions sync; showCountryPicker hides it again.
		binding.overlayView.setVisibility(View.VISIBLE);
		new SessionSyncer().syncSessions(getApplicationContext(), null);
	}

	/**
	 * The e-mail form logged in (LoginFragment.Listener).
	 */
	@Override
	public void onLoginSuccess(String email, String password) {
		// The form is added by showEmailWithIcon, which the presenter calls, so presenter is set
		// by the time this arrives.
		presenter.onEmailLoginSuccess(email, password);
	}

	@Override
	public void showEmailWithIcon(@DrawableRes int drawableResId, @ColorRes int colorResId, int topFraction,
								  @StringRes int titleResId, @StringRes int descriptionResId) {
		binding.iconView.setImageResource(drawableResId);
		// Tints the icon, then places it through a percent-layout top margin read from a fraction
		// resource with base 1. For example, a "25%" resource gives 0.25.
		binding.iconView.setColorFilter(ContextCompat.getColor(this, colorResId));
		((PercentRelativeLayout.LayoutParams) binding.iconView.getLayoutParams())
				.getPercentLayoutInfo().topMarginPercent = getResources().getFraction(topFraction, 1, 1);
		// If either title or description is -1, the title block is hidden. Otherwise the title is
		// revealed only while getShowTitle is still false, so repeated calls do not replay the
		// background and reveal animations.
		if (titleResId != -1 && descriptionResId != -1) {
			if (!binding.getShowTitle() && !binding.getShowTitle()) {
				// Both runnables are posted rather than run now. They run later on the UI thread,
				// after the views just made visible have been laid out.
				binding.backgroundImage.post(new BackgroundImageRunnable(this, binding.backgroundImage));
				binding.setShowTitle(true);

				binding.titleText.setText(titleResId);
				binding.descriptionText.setText(descriptionResId);
				final LinearLayout layout = binding.titleContainer;
				layout.post(new LayoutRevealRunnable(this, layout));
			}
		} else {
			binding.setShowTitle(false);
		}

		binding.loginButtons.buttonContainer.setVisibility(View.VISIBLE);

		// A form fragment already attached under this tag is reused as it is, so no second copy is
		// added. Only a newly made fragment gets this activity as listener.
		loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag("LoginFragment");
		if (loginFragment == null) {
			loginFragment = LoginFragment.newInstance();
			// The transaction is skipped once the activity is finishing or destroyed.
			// commitAllowingStateLoss lets it through even after onSaveInstanceState has run.
			if (!isFinishing() && !isDestroyed()) {
				loginFragment.listener = this;
				getSupportFragmentManager()
						.beginTransaction()
						.replace(binding.loginFormContainer.getId(), loginFragment, "LoginFragment")
						.commitAllowingStateLoss();
			}
		}
	}

	@Override
	public void showCountryPicker() {
		binding.overlayView.setVisibility(View.GONE);
	}

	@Override
	public void showWelcome() {
		loginFormShown = true;
		binding.loginFormContainer.setVisibility(View.VISIBLE);
		// A form hidden before (showProgress) is faded out and its content view invisible.
		binding.loginFormContainer.setAlpha(1.0f);
		binding.loginFormContainer.setTranslationY(0.0f);
		binding.contentView.setVisibility(View.VISIBLE);
		// The pulse view accepts taps only while the form shows; showProgress turns this off.
		binding.pulseView.setClickable(true);
		binding.pulseView.post(new ScaleRevealRunnable(this));
		// false sets each animated view to full alpha and fades it to 0 with no delay, clearing
		// the header and buttons for the form.
		animateFormViews(false);
	}

	@Override
	public void showInfo(String title, String descriptionText) {
		showWelcome();

		if (loginFragment != null) {
			// A credential found as the start screen shows comes before the form's view is made.
			getSupportFragmentManager().executePendingTransactions();
			// Fills both form fields and passes the same values to the form's own presenter.
			LoginFragment fragment = loginFragment;
			fragment.binding.titleInput.setText(title);
			fragment.binding.descriptionInput.setText(descriptionText);
			fragment.presenter.showInfo(title, descriptionText);
		}
	}

	@Override
	public void showProgress() {
		loginFormShown = false;
		// The form fades to alpha 0 and slides down by formTranslationY over 350 ms.
		// HideViewRunnable runs at the end.
		binding.pulseView.setClickable(false);

		//Hide existing Login Form
		binding.loginFormContainer.animate()
				.alpha(0.0f)
				.translationY(formTranslationY)
				.setStartDelay(0)
				.setDuration(350)
				.setInterpolator(Interpolators.getDefault())
				.withEndAction(new HideViewRunnable(this))
				.start();
		// The dot is placed at the bottom centre of the pulse view: x is half the width and y is
		// the full height. For example, a 1080x400 view gives (540, 400). The dot then shrinks
		// from its current scale to 0 on both axes over 450 ms.
		PulseView pulseView = binding.pulseView;
		final int x = (int) (binding.pulseView.getWidth() / 2.0f);
		final int y = binding.pulseView.getHeight();
		final int color = overlayColor;
		pulseView.size = color;
		pulseView.dotDrawable.getPaint().setColor(color);
		pulseView.dot.setVisibility(View.VISIBLE);
		final float scaleX = pulseView.dot.getScaleX();
		PulseView.positionAndScale(pulseView.dot, x, y, scaleX);
		final AnimatorSet set = new AnimatorSet();
		set.playTogether(
				ObjectAnimator.ofFloat(pulseView.dot, View.SCALE_X, new float[]{0.0f}),
				ObjectAnimator.ofFloat(pulseView.dot, View.SCALE_Y, new float[]{0.0f}));
		final AnimatorSet set2 = set;
		set2.setDuration(450L);
		set2.setInterpolator(Interpolators.getDefault());
		set2.start();
		// true starts each view at alpha 0 and fades it to 1 after 300 ms, so the buttons come
		// back while the 350 ms form fade is ending.
		animateFormViews(true);
	}

	/**
	 * Shows a still image instead of the video and makes the window background transparent, so the
	 * image is what shows behind the content.
	 */
	private void setFallbackImage(@DrawableRes int drawableResId) {
		binding.backgroundImage.setImageResource(drawableResId);
		binding.videoView.setVisibility(View.GONE);
		getWindow().setBackgroundDrawableResource(AppResources.Colors.transparent);
	}

	@Override
	public void setFallbackImage(int drawableResId, int messageResId) {
		// The one-element array passes the length check in showMessage, so the message resource is
		// formatted with a single null argument.
		showMessage(drawableResId, messageResId, new String[]{null});
	}

	@Override
	public void showMessage(int titleResId, int messageResId, String... args) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(titleResId);
		// With arguments, the message resource is used as a format string; with none, it is set as
		// it is. The OK button has no listener and just dismisses the dialog.
		if (args != null && args.length > 0) {
			builder.setMessage(getString(messageResId, (Object[]) args));
		} else {
			builder.setMessage(messageResId);
		}
		builder.setPositiveButton(AppResources.StringIds.simple_dialog_button_ok, null);
		builder.show();
	}

	@Override
	public void fillRegistration(RegistrationData registrationData) {
		Intent intent = new Intent(this, RegistrationActivity.class);
		// Sent under the same key that the request-code 99 branch of onActivityResult reads back.
		intent.putExtra("registration_data_extra", registrationData);
		startActivityForResult(intent, 99);
	}

	@Override
	public void fillCredentials(String email, String password) {
		GoogleSignInHelper helper = googleSignInHelper;
		Credential.Builder builder = new Credential.Builder(email).setPassword(password);
		// A provider login's credential (no password) has the provider's account type, one the
		// credential request asks for (login provider 2 Facebook, 5 docomo, 6 Google).
		if (password == null) {
			// Picks the account type from the stored login provider. Provider 2 gives the first
			// type, 5 the second, and any other value the third.
			int provider = UserSession.getInstance().loginProvider.get();
			builder.setAccountType(provider == 2 ? "https://www.facebook.com"
					: provider == 5 ? "https://www.nttdocomo.co.jp" : "https://accounts.google.com");
		}
		// Saving needs a connected API client. Otherwise a
		// SAVE_CREDENTIAL_FAILED_CLIENT_NOT_CONNECTED event is sent, so subscribers still hear of
		// the outcome.
		if (helper.apiClient.isConnected()) {
			UserSession session = UserSession.getInstance();
			Logger.tag("GoogleSignInHelper").debug("save credential > Account Name: " + session.firstName.get() + " "
					+ session.lastName.get());
			Logger.tag("GoogleSignInHelper").debug("save credential > Profile picture: " + session.avatarUrl.get());
			// A profile picture is attached only for social users or login type 5, and only when
			// the avatar URL is not empty.
			if ((session.isSocialUser() || session.loginType.get().equals(5))
					&& !TextUtils.isEmpty(session.avatarUrl.get())) {
				builder.setProfilePictureUri(Uri.parse(session.avatarUrl.get()));
			}
			// E-mail users get a fixed provider label as the credential name; others get their
			// formatted user name.
			if (session.isEmailUser()) {
				builder.setName(helper.activity.getString(AppResources.StringIds.login_provider_dradatro));
			} else {
				builder.setName(UserNameFormatter.format(helper.activity, UserSession.getInstance()));
			}
			Credential credential = builder.build();
			Logger.tag("GoogleSignInHelper").debug("credential to save: " + credential.toString());
			Logger.tag("GoogleSignInHelper").debug("googleApiClient isConnected " + helper.apiClient.isConnected());
			Auth.CredentialsApi.save(helper.apiClient, credential)
					.setResultCallback(new SaveCredentialCallback(helper, helper.activity));
			return;
		}
		Logger.tag("GoogleSignInHelper").error("saveCredential > FAILURE: Api Client not connected!");
		helper.credentialEvents.onNext(
				new SmartLockResult(SmartLockResult.Type.SAVE_CREDENTIAL_FAILED_CLIENT_NOT_CONNECTED));
	}

	@Override
	public void showSocialLogin() {
		GoogleSignInHelper helper = googleSignInHelper;
		// A credential request is made only when none is in flight, no resolution is open, Smart
		// Lock is not marked unavailable, no Google account is stored and the flag set in
		// onDestroy is clear. All other paths emit RETRIEVE_CREDETIAL_ABORTED, so the subscriber
		// still gets an answer.
		if (!helper.requestingCredential && !helper.resolutionStarted && !GoogleSignInHelper.smartLockUnavailable) {
			GoogleAccountStore accountStore = GoogleAccountStore.getInstance(helper.activity);
			Account account = accountStore.findAccount();
			boolean hasAccount;
			if (account != null) {
				// The found account is cached on the store for later use.
				accountStore.account = account;
				hasAccount = true;
			} else {
				hasAccount = false;
			}
			if (!hasAccount && !VersionStore.getInstance().smartLockIncompatible.get().booleanValue()) {
				// Set before the request, so a second call made before the callback runs takes the
				// aborted path.
				helper.requestingCredential = true;
				CredentialRequest request = new CredentialRequest.Builder()
						.setPasswordLoginSupported(true)
						.setAccountTypes("https://accounts.google.com", "https://www.facebook.com",
								"https://www.nttdocomo.co.jp")
						.build();
				Auth.CredentialsApi.request(helper.apiClient, request)
						.setResultCallback(new SignInResultCallback(helper));
				return;
			}
		}
		helper.credentialEvents.onNext(new SmartLockResult(SmartLockResult.Type.RETRIEVE_CREDETIAL_ABORTED));
	}

	@Override
	public void openRegistration() {
		GoogleSignInHelper helper = googleSignInHelper;
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) helper.activity.getSystemService("connectivity"))
				.getActiveNetworkInfo();
		// Without an active or connecting network, a NO_INTERNET event is emitted and no sign-in
		// screen opens.
		if (!(activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting())) {
			helper.signInEvents.onNext(new GoogleSignInResult2(GoogleSignInResult2.ResultType.NO_INTERNET));
			return;
		}
		// The result returns as request code 1851 and becomes a sign-in event in onActivityResult.
		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(helper.apiClient);
		helper.activity.startActivityForResult(signInIntent, 1851);
	}

	@Override
	public void startResolutionForResult(Intent intent) {
		// Code 33 in onActivityResult: OK opens Google sign-in through openRegistration, while
		// cancel and errors go to the presenter.
		startActivityForResult(intent, 33);
	}

	@Override
	public void startRegistration() {
		startActivityForResult(new Intent(this, RegistrationActivity.class), 11);
	}

	@Override
	public void setSocialEnabled(boolean toggleValue) {
		Intent intent = new Intent(this, TermsOfServiceActivity.class);
		intent.putExtra("extra_accept_required", toggleValue);
		// The terms result returns as code 98 and reaches the presenter as accepted or not.
		startActivityForResult(intent, 98);
	}

	@Override
	public void showStatusBanner2(String path, @DrawableRes int drawableResId) {
		binding.videoView.setScaleType(BackgroundVideoView.ScaleType.CENTER_CROP);
		binding.videoView.setVisibility(View.VISIBLE);
		binding.videoView.setListener(this);
		// try-with-resources closes the descriptor once setDataSource returns. If the asset cannot
		// be opened, the still image is shown instead.
		try (AssetFileDescriptor afd = getAssets().openFd(path)) {
			binding.videoView.setDataSource(afd);
		} catch (IOException e) {
			Logger.tag("LoginActivity").error(e, "prepare Video");
			setFallbackImage(drawableResId);
		}
	}

	@Override
	public void showBackgroundImage(@DrawableRes int drawableResId) {
		// An image needs no preparing, so readiness is reported to the presenter right away.
		setFallbackImage(drawableResId);
		presenter.onBackgroundReady();
	}

	@Override
	public void dismissDialog() {
		LoginDialogs.dismiss(this);
	}

	public void onFacebookClicked(View view) {
		presenter.loginWithFacebook(this);
	}

	public void onGoogleClicked(View view) {
		presenter.loginWithGoogle();
	}

	public void onDocomoClicked(View view) {
		presenter.interactor.loginWithDocomo(this);
	}

	public void onSignupClicked(View view) {
		presenter.signup();
	}

	public void onLoginClicked(View view) {
		presenter.login();
	}

	public void onRemindMeLaterClicked(View view) {
		presenter.remindMeLater();
	}

	@Override
	public void onBackPressed() {
		// While the form shows, back goes first to the form's presenter. If that does not consume
		// it, the login presenter hides the form. Otherwise the activity closes with
		// RESULT_CANCELED.
		if (loginFormShown) {
			if (!loginFragment.presenter.handleBackPress()) {
				presenter.hideLoginForm();
			}
		} else {
			setResult(RESULT_CANCELED);
			super.onBackPressed();
		}
	}

	@Override
	public void startBackgroundVideo() {
		// Made transparent so the video behind the content shows through.
		getWindow().setBackgroundDrawableResource(AppResources.Colors.transparent);

		presenter.onBackgroundReady();

		binding.videoView.setLooping(true);
		hasBackgroundVideo = true;
		// The video is started once, then paused and rewound to its first frame before it plays
		// with looping on.
		binding.videoView.start();
		binding.videoView.pause();
		binding.videoView.mediaPlayer.seekTo(0);
		binding.videoView.start();
	}

	@Override
	public void onVideoReady() {
		if (presenter != null) {
			presenter.onVideoPrepared();
		} else {
			pendingState.pendingCancel = true;
		}
	}

	@Override
	public Object provide() {
		// Builds the presenter from the settings source and the sticky user data, both of which
		// onCreate reads before the loader starts.
		LoginStateHolder stateHolder = new LoginStateHolder(loginConfig, userData);
		return new LoginPresenter(stateHolder, new LoginInteractor());
	}

	@Override
	public void deliver(Object presenter) {
		this.presenter = (LoginPresenter) presenter;
		this.presenter.attachView(this);
		// The binding gets the activity only once a presenter exists.
		binding.setActivity(this);

		// Interactor state and the pending registration are restored only on recreation, from the
		// keys onSaveInstanceState writes.
		if (savedState != null) {
			this.presenter.interactor.restoreState(savedState);
			this.presenter.pendingRegistration = (IntBox) savedState.getSerializable("pending_registration_extra");
		}
		// Parked results replay in this fixed order. Each flag or field is cleared after use, so a
		// later deliver does not replay it.
		if (pendingState.pendingRegistrationData != null) {
			this.presenter.onRegistrationResult(pendingState.pendingRegistrationData);
			pendingState.pendingRegistrationData = null;
		}
		if (pendingState.pendingRegistration) {
			this.presenter.onSignupFinished();
			pendingState.pendingRegistration = false;
		}
		if (pendingState.pendingResolutionCancel) {
			this.presenter.onResolutionCancelled();
			pendingState.pendingResolutionCancel = false;
		}
		if (pendingState.hasPendingGoogleError) {
			this.presenter.onResolutionError(pendingState.pendingGoogleError);
			pendingState.hasPendingGoogleError = false;
		}
		if (pendingState.hasPendingError) {
			this.presenter.onDocomoError(pendingState.pendingErrorCode);
			pendingState.hasPendingError = false;
		}
		if (pendingState.pendingDocomoProfile != null
				&& pendingState.pendingAccessToken != null
				&& pendingState.pendingRefreshToken != null) {
			this.presenter.onDocomoLogin(pendingState.pendingDocomoProfile,
					pendingState.pendingAccessToken,
					pendingState.pendingRefreshToken);
			pendingState.pendingDocomoProfile = null;
			pendingState.pendingAccessToken = null;
			pendingState.pendingRefreshToken = null;
		}
		if (pendingState.pendingRestart) {
			this.presenter.onDocomoAborted();
			pendingState.pendingRestart = false;
		}
		if (pendingState.pendingPresenterAttach) {
			this.presenter.loginWithFacebook(this);
			pendingState.pendingPresenterAttach = false;
		}
		if (pendingState.hasPendingTermsResult) {
			// The stored raw code is compared the same way as the direct path in onActivityResult.
			this.presenter.onTermsResult(pendingState.pendingTermsAccepted == RESULT_OK);
			pendingState.hasPendingTermsResult = false;
		}
		// Makes the same continue-or-retry choice as request code 23423 in onActivityResult.
		if (pendingState.hasPendingRetry) {
			if (this.presenter != null) {
				LoginPresenter loginPresenter = this.presenter;
				if (loginPresenter.interactor.hasPendingLogin())
					loginPresenter.interactor.continueLogin();
				else
					loginPresenter.retryLogin();
			} else {
				pendingState.hasPendingRetry = true;
			}
			pendingState.hasPendingRetry = false;
		}

		// hide() exposes the helper's subjects only as observables. Both subscriptions go into
		// disposables, which onDestroy clears.
		disposables.add(googleSignInHelper.credentialEvents
				.hide()
				.subscribe(new CredentialResultHandler(this)));
		disposables.add(googleSignInHelper.signInEvents
				.hide()
				.subscribe(new SignInResultHandler(this)));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is saved before deliver; deliver reads the same keys back.
		if (presenter != null) {
			presenter.interactor.saveState(outState);
			outState.putSerializable("pending_registration_extra", presenter.pendingRegistration);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result goes to the account manager first, whatever its code.
		AccountManager.getInstance(this).onActivityResult(this, requestCode, resultCode, data);

		// Each branch forwards to the presenter when it has been delivered, and otherwise stores
		// the result in pendingState for deliver.
		if (requestCode == 99 && resultCode == RESULT_OK) {
			RegistrationData registrationData = (RegistrationData) data.getParcelableExtra("registration_data_extra");
			if (presenter != null) {
				presenter.onRegistrationResult(registrationData);
			} else {
				pendingState.pendingRegistrationData = registrationData;
			}
		} else if (requestCode == 11 && resultCode == RESULT_OK) {
			if (presenter != null) {
				presenter.onSignupFinished();
			} else {
				pendingState.pendingRegistration = true;
			}
		} else if (requestCode == 33) {
			if (resultCode == RESULT_OK) {
				openRegistration();
			} else if (resultCode == RESULT_CANCELED) {
				if (presenter != null) {
					presenter.onResolutionCancelled();
				} else {
					pendingState.pendingResolutionCancel = true;
				}
			} else {
				// Any result that is neither OK nor cancelled counts as an error. The status code
				// and message are joined as one string, so code 7 with message "net" gives "7net",
				// and a null message gives "7null".
				GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
				String error = result.getStatus().getStatusCode() + result.getStatus().getStatusMessage();
				if (presenter != null) {
					presenter.onResolutionError(error);
				} else {
					pendingState.hasPendingGoogleError = true;
					pendingState.pendingGoogleError = error;
				}
			}
		} else if (requestCode == 101) {
			// Web-login result codes: 2 means an error, with errorCode defaulting to -1 when
			// missing; 1 means success with a profile and two tokens; 3 means aborted. Other codes
			// are ignored.
			if (resultCode == 2) {
				int error = data.getIntExtra("errorCode", -1);
				if (presenter != null) {
					presenter.onDocomoError(error);
				} else {
					pendingState.pendingErrorCode = error;
					pendingState.hasPendingError = true;
				}
			} else if (resultCode == 1) {
				WebLoginActivity.LoginArgs loginArgs = (WebLoginActivity.LoginArgs) data.getSerializableExtra("docomoProfile");
				String accessToken = data.getStringExtra("accessToken");
				String refreshToken = data.getStringExtra("refreshToken");
				if (presenter != null) {
					presenter.onDocomoLogin(loginArgs, accessToken, refreshToken);
				} else {
					pendingState.pendingDocomoProfile = loginArgs;
					pendingState.pendingAccessToken = accessToken;
					pendingState.pendingRefreshToken = refreshToken;
				}
			} else if (resultCode == 3) {
				if (presenter != null) {
					presenter.onDocomoAborted();
				} else {
					pendingState.pendingRestart = true;
				}
			}
		} else if (requestCode == 98) {
			if (presenter != null) {
				presenter.onTermsResult(resultCode == RESULT_OK);
			} else {
				pendingState.pendingTermsAccepted = resultCode;
				pendingState.hasPendingTermsResult = true;
			}
		} else if (requestCode == 23423) {
			if (this.presenter != null) {
				LoginPresenter presenter = this.presenter;
				if (presenter.interactor.hasPendingLogin())
					presenter.interactor.continueLogin();
				else
					presenter.retryLogin();
			} else {
				pendingState.hasPendingRetry = true;
			}
		}

		// Cleared after every result, whatever its code. After that, onDestroy no longer flags
		// Smart Lock and showSocialLogin may request credentials again.
		googleSignInHelper.resolutionStarted = false;

		if (requestCode == 1851) {
			// 0 is RESULT_CANCELED, reported as a user cancel.
			if (resultCode == 0) {
				googleSignInHelper.signInEvents.onNext(
						new GoogleSignInResult2(GoogleSignInResult2.ResultType.USER_CANCELLED));
			} else {
				GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
				GoogleSignInAccount acct = result.getSignInAccount();

				// Success also needs an account object. Without one, the error branch reports the
				// status message.
				if (result.isSuccess() && acct != null) {
					Uri photoUrl = acct.getPhotoUrl();

					RegistrationData2 registrationData2 = new RegistrationData2(
							acct.getId(),
							acct.getIdToken(),
							acct.getGivenName(),
							acct.getFamilyName(),
							acct.getEmail(),
							0,
							photoUrl == null ? "" : photoUrl.toString());

					googleSignInHelper.signInEvents.onNext(
							new GoogleSignInResult2(
									GoogleSignInResult2.ResultType.GOOGLE_SIGN_IN_SUCCESS, registrationData2));

					String signInInfo = "handleSignInResult: " + acct.getDisplayName() + " "
							+ acct.getId();
					Logger.tag("GoogleSignInHelper").debug(signInInfo);
				} else {
					String errorMessage = result.getStatus().getStatusMessage();
					Logger.tag("GoogleSignInHelper").debug("handleSignInResult Error: " + errorMessage);

					googleSignInHelper.signInEvents.onNext(new GoogleSignInResult2(
							GoogleSignInResult2.ResultType.GOOGLE_SIGN_IN_ERROR, errorMessage));
				}
			}
		} else if (requestCode == 1852 && resultCode == RESULT_OK) {
			// Credentials picked in a resolution screen return under the Play services extra key
			// and go to the helper.
			Credential credentials = (Credential) data.getParcelableExtra("com.google.android.gms.credentials.Credential");

			googleSignInHelper.onCredentialRetrieved(credentials);
		} else if (requestCode == 1853) {
			if (resultCode == RESULT_OK) {
				Logger.tag("GoogleSignInHelper").debug("Credential Save: OK");
			} else {
				Logger.tag("GoogleSignInHelper").warn("Credential Save: NOT OK");
			}

			// Emits a save event for request code 1853, so subscribers learn whether the user
			// confirmed the save.
			googleSignInHelper.credentialEvents.onNext(new SmartLockResult(resultCode == RESULT_OK
					? SmartLockResult.Type.SAVE_CREDENTIAL_SUCCESS : SmartLockResult.Type.SAVE_CREDENTIAL_FAILED));
		}
	}

	/**
	 * Applies the animator's current value, rounded, as the layout height; for example, 120.6
	 * becomes 121. The animated value must be a Float, or the cast fails.
	 */
	static void setLayoutHeightFromAnimator(LinearLayout layout, ValueAnimator valueAnimator) {
		float floatValue = (Float) valueAnimator.getAnimatedValue();
		ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
		layoutParams.height = Math.round(floatValue);
		layout.setLayoutParams(layoutParams);
	}

	private void animateFormViews(boolean isAnimation) {
		for (View view : animatedViews) {
			// Each view's alpha is set to the start value first, so every fade runs from a known
			// value whatever the view showed before.
			view.setAlpha(isAnimation ? 0.0F : 1.0F);
			ViewPropertyAnimator animator = view.animate()
					.setDuration(100)
					.alpha(isAnimation ? 1.0F : 0.0F)
					.setStartDelay(isAnimation ? 300 : 0);
			animator.start();
		}
	}
}
