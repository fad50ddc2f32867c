/*
 * Pairs each LoginContract.View method with a nested ViewProxy.ViewCall class. The public method
 * builds one instance from its arguments plus a dummy byte and hands it to the inherited dispatch.
 * That class's execute then calls the same View method back on whatever target it is given. Apart
 * from the arguments, each action carries only two constants fixed per class: its getType number
 * (0, 1 or 2) and its isPersistent flag. Types 1 and 2 appear here only with isPersistent true,
 * while type 0 appears with both flags. This class declares no fields of its own; each action
 * holds its arguments by reference in final fields.
 */
package com.dradatro.android.login;

import android.content.Intent;

import com.dradatro.android.login.registration.RegistrationData;
import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Implements LoginContract.View by wrapping every view call in a small action object and passing
 * it to dispatch. The presenter can therefore call these methods without holding the real view directly.
 * Each action stores the call's arguments at the moment of the call and later replays them on a
 * target through execute.
 */
public class LoginContract$ViewViewProxy
	extends ViewProxy
	implements LoginContract.View
{
	/**
	 * Returns the proxy itself rather than some wrapped object; because this class implements
	 * LoginContract.View, the returned value can be cast to that interface and used as the view.
	 */
	@Override
	public final Object getProxyObject() {
		return this;
	}

	/**
	 * Builds a SetLoginButtonEnabledAction, one of the type 0 actions that report isPersistent
	 * true; for example setLoginButtonEnabled(false) replays as setLoginButtonEnabled(false) once
	 * execute runs on a target.
	 */
	@Override
	public final void setLoginButtonEnabled(boolean active)
	{
		this.dispatch(new SetLoginButtonEnabledAction(active, (byte) 0));
	}

	/**
	 * The flag is passed on exactly as given; the proxy keeps no remember-me value of its own, so
	 * the only record of the call is the action handed to dispatch.
	 */
	@Override
	public final void setRememberMe(boolean rememberMe)
	{
		this.dispatch(new SetRememberMeAction(rememberMe, (byte) 0));
	}

	/**
	 * Same pattern as setLoginButtonEnabled: SetSubmitEnabledAction reports type 0 with
	 * isPersistent true.
	 */
	@Override
	public final void setSubmitEnabled(boolean active)
	{
		this.dispatch(new SetSubmitEnabledAction(active, (byte) 0));
	}

	/**
	 * ShowForgotPasswordAction carries no arguments and reports type 0 with isPersistent false.
	 */
	@Override
	public final void showForgotPassword()
	{
		this.dispatch(new ShowForgotPasswordAction((byte) 0));
	}

	/**
	 * SetLoadingVisibleAction stores the boolean, so a true call and a false call produce two
	 * separate actions of the same class with the same type and flag.
	 */
	@Override
	public final void setLoadingVisible(boolean visible)
	{
		this.dispatch(new SetLoadingVisibleAction(visible, (byte) 0));
	}

	/**
	 * CloseAction has no fields and is one of the type 0 actions that report isPersistent true.
	 */
	@Override
	public final void close()
	{
		this.dispatch(new CloseAction((byte) 0));
	}

	/**
	 * OnLoginSuccessAction reports type 2 with isPersistent true, a pair it shares only with
	 * ShowCountryPickerAction.
	 */
	@Override
	public final void onLoginSuccess()
	{
		this.dispatch(new OnLoginSuccessAction((byte) 0));
	}

	/**
	 * The arguments go positionally into ShowStatusBannerAction as drawableRes, colorRes, flags,
	 * titleRes and messageRes, and its execute calls showEmailWithIcon in that same order, so
	 * showEmailWithIcon(a, b, c, d, e) replays as showEmailWithIcon(a, b, c, d, e).
	 */
	@Override
	public final void showEmailWithIcon(int icon, int color, int style, int title, int message)
	{
		this.dispatch(new ShowStatusBannerAction(icon, color, style, title, message, (byte) 0));
	}

	/**
	 * ShowCountryPickerAction reports type 2 with isPersistent true.
	 */
	@Override
	public final void showCountryPicker()
	{
		this.dispatch(new ShowCountryPickerAction((byte) 0));
	}

	/**
	 * ShowWelcomeAction reports type 1 with isPersistent true, like ShowProgressAction and
	 * ShowInfoAction.
	 */
	@Override
	public final void showWelcome()
	{
		this.dispatch(new ShowWelcomeAction((byte) 0));
	}

	/**
	 * Both strings are stored as given, null included, and reach showInfo in the same title,
	 * message order.
	 */
	@Override
	public final void showInfo(String title, String message)
	{
		this.dispatch(new ShowInfoAction(title, message, (byte) 0));
	}

	/**
	 * No arguments; ShowProgressAction reports type 1 with isPersistent true.
	 */
	@Override
	public final void showProgress()
	{
		this.dispatch(new ShowProgressAction((byte) 0));
	}

	/**
	 * ShowErrorAction's execute calls setFallbackImage with title then message, so the call
	 * returns to this same method name on the target.
	 */
	@Override
	public final void setFallbackImage(int title, int message)
	{
		this.dispatch(new ShowErrorAction(title, message, (byte) 0));
	}

	/**
	 * The array reference itself is stored, not copied. Changes a caller makes to its elements
	 * before execute runs are therefore seen on replay, and null stays null.
	 */
	@Override
	public final void showMessage(int title, int message, String[] extraMessage)
	{
		this.dispatch(new ShowMessageAction(title, message, extraMessage, (byte) 0));
	}

	/**
	 * The RegistrationData reference is kept as is; the action neither reads nor copies it.
	 */
	@Override
	public final void fillRegistration(RegistrationData registrationData)
	{
		this.dispatch(new FillRegistrationAction(registrationData, (byte) 0));
	}

	/**
	 * Email and password sit in FillCredentialsAction as plain String fields until execute passes
	 * them to fillCredentials.
	 */
	@Override
	public final void fillCredentials(String email, String password)
	{
		this.dispatch(new FillCredentialsAction(email, password, (byte) 0));
	}

	/**
	 * HideKeyboardAction's execute calls startBackgroundVideo on the target, so the round trip
	 * keeps this method name.
	 */
	@Override
	public final void startBackgroundVideo()
	{
		this.dispatch(new HideKeyboardAction((byte) 0));
	}

	/**
	 * OpenRegistrationAction: no arguments, type 0, isPersistent false.
	 */
	@Override
	public final void openRegistration()
	{
		this.dispatch(new OpenRegistrationAction((byte) 0));
	}

	/**
	 * The Intent is stored by reference and handed unchanged to the target's startActivity on
	 * execute.
	 */
	@Override
	public final void startActivity(Intent intent)
	{
		this.dispatch(new LoginContract$ViewViewProxy.StartActivityAction(intent, (byte) 0));
	}

	/**
	 * StartRegistrationAction: no arguments, type 0, isPersistent false.
	 */
	@Override
	public final void startRegistration()
	{
		this.dispatch(new StartRegistrationAction((byte) 0));
	}

	/**
	 * StartResolutionAction replays through startResolutionForResult with the same Intent
	 * reference.
	 */
	@Override
	public final void startResolutionForResult(Intent intent)
	{
		this.dispatch(new StartResolutionAction(intent, (byte) 0));
	}

	/**
	 * ShowSocialLoginAction: no arguments, type 0, isPersistent false.
	 */
	@Override
	public final void showSocialLogin()
	{
		this.dispatch(new ShowSocialLoginAction((byte) 0));
	}

	/**
	 * SetSocialEnabledAction reports type 0 and, unlike the other boolean setter actions in this
	 * class, returns false from isPersistent.
	 */
	@Override
	public final void setSocialEnabled(boolean active)
	{
		this.dispatch(new SetSocialEnabledAction(active, (byte) 0));
	}

	/**
	 * ShowEmailIconAction replays as showStatusBanner2(email, iconRes), with the arguments in
	 * their original order.
	 */
	@Override
	public final void showStatusBanner2(String email, int iconRes)
	{
		this.dispatch(new ShowEmailIconAction(email, iconRes, (byte) 0));
	}

	/**
	 * SetTitleAction's execute calls showBackgroundImage with the stored int.
	 */
	@Override
	public final void showBackgroundImage(int title)
	{
		this.dispatch(new SetTitleAction(title, (byte) 0));
	}

	/**
	 * DismissDialogAction: no arguments, type 0, isPersistent false.
	 */
	@Override
	public final void dismissDialog()
	{
		this.dispatch(new DismissDialogAction((byte) 0));
	}

	/**
	 * Each action below follows the same pattern. It has a private constructor holding the
	 * arguments, plus a package constructor whose byte parameter is ignored and only delegates. execute
	 * casts the target to LoginContract.View, so a target of any other type throws
	 * ClassCastException.
	 */
	static final class DismissDialogAction
		implements ViewProxy.ViewCall
	{
		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).dismissDialog();
		}

		@Override
		public final int getType()
		{
			// Most actions return 0 here together with false or true from isPersistent. A few return 1 or 2.
			// Keep each pair unchanged when editing an action, because ViewProxy reads both
			// values.
			return 0;
		}

		@Override
		public final boolean isPersistent()
		{
			return false;
		}

		private DismissDialogAction()
		{
		}

		DismissDialogAction(byte b)
		{
			this();
		}
	}

	static final class SetTitleAction
		implements ViewProxy.ViewCall
	{
		/**
		 * Set once in the constructor and passed unchanged to showBackgroundImage.
		 */
		private final int title;
		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).showBackgroundImage(title);
		}

		@Override
		public final int getType()
		{
			return 0;
		}

		@Override
		public final boolean isPersistent()
		{
			return false;
		}

		private SetTitleAction(int title)
		{
			super();
			this.title = title;
		}

		SetTitleAction(int title, byte b)
		{
			this(title);
		}
	}

	static final class ShowEmailIconAction
		implements ViewProxy.ViewCall
	{
		/**
		 * The field order differs from the constructor's (email, iconRes) order; only the
		 * constructor and execute fix the argument order.
		 */
		private final int iconRes;
		private final String email;
		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).showStatusBanner2(email, iconRes);
		}

		@Override
		public final int getType()
		{
			return 0;
		}

		@Override
		public final boolean isPersistent()
		{
			return false;
		}

		private ShowEmailIconAction(String email, int iconRes)
		{
			super();
			this.email = email;
			this.iconRes = iconRes;
		}

		ShowEmailIconAction(String email, int iconRes, byte b)
		{
			this(email, iconRes);
		}
	}

	static final class SetSocialEnabledAction
		implements ViewProxy.ViewCall
	{
		private final boolean active;
		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).setSocialEnabled(active);
		}

		@Override
		public final int getType()
		{
			return 0;
		}

		/**
		 * Returns false, unlike the other boolean setter actions further down, which return true.
		 */
		@Override
		public final boolean isPersistent()
		{
			return false;
		}

		private SetSocialEnabledAction(boolean active)
		{
			super();
			this.active = active;
		}

		SetSocialEnabledAction(boolean active, byte b)
		{
			this(active);
		}
	}

	static final class ShowSocialLoginAction
		implements ViewProxy.ViewCall
	{
		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).showSocialLogin();
		}

		@Override
		public final int getType()
		{
			return 0;
		}

		@Override
		public final boolean isPersistent()
		{
			return false;
		}
		private ShowSocialLoginAction()
		{
		}

		ShowSocialLoginAction(byte b)
		{
			this();
		}
	}

	static final class StartActivityAction
		implements ViewProxy.ViewCall
	{
		/**
		 * Reference to the caller's Intent; the action neither copies nor inspects it, so later
		 * changes to that Intent show up at replay.
		 */
		private final Intent intent;

		private StartActivityAction(Intent intent)
		{
			super();
			this.intent = intent;
		}

		StartActivityAction(Intent intent, byte b)
		{
			this(intent);
		}

		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).startActivity(intent);
		}

		@Override
		public final int getType()
		{
			return 0;
		}

		@Override
		public final boolean isPersistent()
		{
			return false;
		}
	}

	static final class StartRegistrationAction
		implements ViewProxy.ViewCall
	{
		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).startRegistration();
		}

		@Override
		public final int getType()
		{
			return 0;
		}

		@Override
		public final boolean isPersistent()
		{
			return false;
		}
		private StartRegistrationAction()
		{
		}

		StartRegistrationAction(byte b)
		{
			this();
		}
	}

	static final class StartResolutionAction
		implements ViewProxy.ViewCall
	{
		/**
		 * Same by-reference handling as StartActivityAction's intent field.
		 */
		private final Intent intent;

		private StartResolutionAction(Intent intent)
		{
			super();
			this.intent = intent;
		}

		StartResolutionAction(Intent intent, byte b)
		{
			this(intent);
		}

		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).startResolutionForResult(intent);
		}

		@Override
		public final int getType()
		{
			return 0;
		}

		@Override
		public final boolean isPersistent()
		{
			return false;
		}
	}

	static final class OpenRegistrationAction
		implements ViewProxy.ViewCall
	{
		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).openRegistration();
		}

		@Override
		public final int getType()
		{
			return 0;
		}

		@Override
		public final boolean isPersistent()
		{
			return false;
		}
		private OpenRegistrationAction()
		{
		}

		OpenRegistrationAction(byte b)
		{
			this();
		}
	}

	static final class HideKeyboardAction
		implements ViewProxy.ViewCall
	{
		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).startBackgroundVideo();
		}

		@Override
		public final int getType()
		{
			return 0;
		}

		@Override
		public final boolean isPersistent()
		{
			return false;
		}
		private HideKeyboardAction()
		{
		}

		HideKeyboardAction(byte b)
		{
			this();
		}
	}

	static final class FillCredentialsAction
		implements ViewProxy.ViewCall
	{
		/**
		 * Kept as a plain String field for as long as this action object stays reachable.
		 */
		private final String password;
		private final String email;

		private FillCredentialsAction(String email, String password)
		{
			super();
			this.email = email;
			this.password = password;
		}

		FillCredentialsAction(String email, String password, byte b)
		{
			this(email, password);
		}

		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).fillCredentials(email, password);
		}

		@Override
		public final int getType()
		{
			return 0;
		}

		@Override
		public final boolean isPersistent()
		{
			return false;
		}
	}

	static final class FillRegistrationAction
		implements ViewProxy.ViewCall
	{
		private final RegistrationData registrationData;
		private FillRegistrationAction(RegistrationData registrationData)
		{
			super();
			this.registrationData = registrationData;
		}
		FillRegistrationAction(RegistrationData registrationData, byte b)
		{
			this(registrationData);
		}
		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).fillRegistration(registrationData);
		}
		@Override
		public final int getType()
		{
			return 0;
		}
		@Override
		public final boolean isPersistent()
		{
			return false;
		}
	}

	static final class ShowMessageAction
		implements ViewProxy.ViewCall
	{
		private final int messageRes;
		private final String[] args;
		private final int titleRes;

		private ShowMessageAction(int titleRes, int messageRes, String[] args)
		{
			super();
			this.titleRes = titleRes;
			this.messageRes = messageRes;
			this.args = args;
		}

		ShowMessageAction(int titleRes, int messageRes, String[] args, byte b)
		{
			this(titleRes, messageRes, args);
		}

		/**
		 * Passing the String[] field to the varargs showMessage hands over the stored array itself
		 * instead of wrapping it in a new one.
		 */
		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).showMessage(titleRes, messageRes, args);
		}

		@Override
		public final int getType()
		{
			return 0;
		}

		@Override
		public final boolean isPersistent()
		{
			return false;
		}
	}

	static final class ShowErrorAction
		implements ViewProxy.ViewCall
	{
		private final int titleRes;
		private final int messageRes;

		/**
		 * The title and message order here matches both setFallbackImage's parameters and the call
		 * in execute.
		 */
		private ShowErrorAction(int titleRes, int messageRes)
		{
			super();
			this.titleRes = titleRes;
			this.messageRes = messageRes;
		}

		ShowErrorAction(int titleRes, int messageRes, byte b)
		{
			this(titleRes, messageRes);
		}

		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).setFallbackImage(titleRes, messageRes);
		}

		@Override
		public final int getType()
		{
			return 0;
		}

		@Override
		public final boolean isPersistent()
		{
			return false;
		}
	}

	static final class ShowProgressAction
		implements ViewProxy.ViewCall
	{
		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).showProgress();
		}

		@Override
		public final int getType()
		{
			// Type 1 with isPersistent true, the same pair as ShowInfoAction and
			// ShowWelcomeAction.
			return 1;
		}

		@Override
		public final boolean isPersistent()
		{
			return true;
		}
		private ShowProgressAction()
		{
		}

		ShowProgressAction(byte b)
		{
			this();
		}
	}

	static final class ShowInfoAction
		implements ViewProxy.ViewCall
	{
		private final String message;
		private final String title;
		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).showInfo(title, message);
		}

		@Override
		public final int getType()
		{
			// Type 1 with isPersistent true, matching ShowProgressAction.
			return 1;
		}

		@Override
		public final boolean isPersistent()
		{
			return true;
		}

		private ShowInfoAction(String title, String message)
		{
			super();
			this.title = title;
			this.message = message;
		}

		ShowInfoAction(String title, String message, byte b)
		{
			this(title, message);
		}
	}

	static final class ShowWelcomeAction
		implements ViewProxy.ViewCall
	{
		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).showWelcome();
		}

		@Override
		public final int getType()
		{
			return 1;
		}

		@Override
		public final boolean isPersistent()
		{
			return true;
		}
		private ShowWelcomeAction()
		{
		}

		ShowWelcomeAction(byte b)
		{
			this();
		}
	}

	static final class ShowCountryPickerAction
		implements ViewProxy.ViewCall
	{
		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).showCountryPicker();
		}

		@Override
		public final int getType()
		{
			// Type 2 with isPersistent true, matching OnLoginSuccessAction.
			return 2;
		}

		@Override
		public final boolean isPersistent()
		{
			return true;
		}
		private ShowCountryPickerAction()
		{
		}

		ShowCountryPickerAction(byte b)
		{
			this();
		}
	}

	static final class ShowStatusBannerAction
		implements ViewProxy.ViewCall
	{
		/**
		 * All five fields are ints, so swapping two of them in the constructor or in execute would
		 * still compile; only the matching order keeps each value in its slot.
		 */
		private final int titleRes;
		private final int colorRes;
		private final int drawableRes;
		private final int messageRes;
		private final int flags;

		/**
		 * The parameter order drawable, color, flags, title, message must match the call in execute
		 * below and the showEmailWithIcon signature.
		 */
		private ShowStatusBannerAction(int drawableRes, int colorRes, int flags, int titleRes, int messageRes)
		{
			super();
			this.drawableRes = drawableRes;
			this.colorRes = colorRes;
			this.flags = flags;
			this.titleRes = titleRes;
			this.messageRes = messageRes;
		}

		ShowStatusBannerAction(int drawableRes, int colorRes, int flags, int titleRes, int messageRes, byte b)
		{
			this(drawableRes, colorRes, flags, titleRes, messageRes);
		}

		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).showEmailWithIcon(drawableRes, colorRes, flags, titleRes, messageRes);
		}

		@Override
		public final int getType()
		{
			// Unlike the other 0-returning actions near the top of this class, this one returns
			// true from isPersistent, as do CloseAction and the setter actions below.
			return 0;
		}

		@Override
		public final boolean isPersistent()
		{
			return true;
		}
	}

	static final class OnLoginSuccessAction
		implements ViewProxy.ViewCall
	{
		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).onLoginSuccess();
		}

		@Override
		public final int getType()
		{
			// Type 2 with isPersistent true, matching ShowCountryPickerAction.
			return 2;
		}

		@Override
		public final boolean isPersistent()
		{
			return true;
		}
		private OnLoginSuccessAction()
		{
		}

		OnLoginSuccessAction(byte b)
		{
			this();
		}
	}

	static final class CloseAction
		implements ViewProxy.ViewCall
	{
		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).close();
		}

		@Override
		public final int getType()
		{
			return 0;
		}

		@Override
		public final boolean isPersistent()
		{
			// True with type 0, the same pair as the boolean setters that follow except
			// SetSocialEnabledAction.
			return true;
		}
		private CloseAction()
		{
		}

		CloseAction(byte b)
		{
			this();
		}
	}

	static final class SetLoadingVisibleAction
		implements ViewProxy.ViewCall
	{
		private final boolean visible;

		private SetLoadingVisibleAction(boolean visible)
		{
			super();
			this.visible = visible;
		}

		SetLoadingVisibleAction(boolean visible, byte b)
		{
			this(visible);
		}

		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).setLoadingVisible(visible);
		}

		@Override
		public final int getType()
		{
			return 0;
		}

		@Override
		public final boolean isPersistent()
		{
			// Type 0 with isPersistent true, like SetSubmitEnabledAction and
			// SetLoginButtonEnabledAction.
			return true;
		}
	}

	static final class ShowForgotPasswordAction
		implements ViewProxy.ViewCall
	{
		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).showForgotPassword();
		}

		@Override
		public final int getType()
		{
			return 0;
		}

		@Override
		public final boolean isPersistent()
		{
			// Returns false, unlike its neighbours CloseAction and SetLoadingVisibleAction,
			// although it also reports type 0.
			return false;
		}
		private ShowForgotPasswordAction()
		{
		}

		ShowForgotPasswordAction(byte b)
		{
			this();
		}
	}

	static final class SetSubmitEnabledAction
		implements ViewProxy.ViewCall
	{
		private final boolean active;

		private SetSubmitEnabledAction(boolean active)
		{
			super();
			this.active = active;
		}

		SetSubmitEnabledAction(boolean active, byte b)
		{
			this(active);
		}

		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).setSubmitEnabled(active);
		}

		@Override
		public final int getType()
		{
			return 0;
		}

		@Override
		public final boolean isPersistent()
		{
			// Type 0 with isPersistent true, the same pair as SetLoginButtonEnabledAction.
			return true;
		}
	}

	static final class SetRememberMeAction
		implements ViewProxy.ViewCall
	{
		private final boolean rememberMe;

		private SetRememberMeAction(boolean rememberMe)
		{
			super();
			this.rememberMe = rememberMe;
		}

		SetRememberMeAction(boolean rememberMe, byte b)
		{
			this(rememberMe);
		}

		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).setRememberMe(rememberMe);
		}

		@Override
		public final int getType()
		{
			return 0;
		}

		@Override
		public final boolean isPersistent()
		{
			// SetRememberMeAction stores a single boolean that execute forwards unchanged to
			// setRememberMe.
			return true;
		}
	}

	static final class SetLoginButtonEnabledAction
		implements ViewProxy.ViewCall
	{
		private final boolean active;

		private SetLoginButtonEnabledAction(boolean active)
		{
			super();
			this.active = active;
		}

		SetLoginButtonEnabledAction(boolean active, byte b)
		{
			this(active);
		}

		@Override
		public final void execute(Object target)
		{
			((LoginContract.View) target).setLoginButtonEnabled(active);
		}

		@Override
		public final int getType()
		{
			return 0;
		}

		@Override
		public final boolean isPersistent()
		{
			// Type 0 with isPersistent true, the same pair as the other boolean setter actions
			// except SetSocialEnabledAction.
			return true;
		}
	}
}
