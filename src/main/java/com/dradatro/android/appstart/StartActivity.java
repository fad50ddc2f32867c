/*
 * Reads the start configuration and the settings source from the Application, which must implement
 * AppStartConfigProvider and ProvidesRouting, or the casts throw ClassCastException. A
 * StartInteractor decides whether login is needed; if so, its single sign-on Observable is
 * subscribed, and both the result and the error callbacks lead either to openApp or to
 * LoginActivity started for a result. The configuration is kept in a field so onActivityResult can
 * reuse it, and the subscription is kept so onDestroy can dispose it.
 */
package com.dradatro.android.appstart;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.login.AppStartConfig;
import app.login.AppStartConfigProvider;
import app.login.LoginActivity;
import app.login.Logger;
import app.login.ProvidesRouting;
import app.login.SsoLoginResult;
import app.login.StartInteractor;
import app.login.UpdatedTermsOfServiceActivity;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Launcher screen: runs the start flow and opens the first screen the app's start configuration
 * names, then finishes. A user without a session first gets a single sign-on attempt that reports
 * a login it finds, and else the login screen; leaving it with a login or "remind me later" goes on
 * to the app, backing out of it leaves.
 */
public class StartActivity extends Activity {
    /**
     * Request code checked in onActivityResult; any other code, or a result other than RESULT_OK,
     * finishes the activity.
     */
    private static final int REQUEST_LOGIN = 1;
    private Disposable ssoLogin;
    private AppStartConfig appStartConfig;

    public static Intent createIntent(Context context) {
        return new Intent(context, StartActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application application = getApplication();
        appStartConfig = ((AppStartConfigProvider) application).getAppStartConfig();
        final StartContract.Interactor interactor = new StartInteractor(appStartConfig,
                ((ProvidesRouting) application).getAppSettingsSource(), false);

        if (interactor.shouldShowLogin()) {
            // The Disposable is kept in ssoLogin; the callbacks run on whatever thread the
            // Observable emits on, since no scheduler is set here.
            ssoLogin = interactor.trySsoLogin().subscribe(new Consumer<SsoLoginResult>() {
                @Override
                public void accept(SsoLoginResult result) {
                    if (result.loggedIn) {
                        // Reports the login before openApp finishes this activity.
                        interactor.reportLogin();
                        openApp(appStartConfig);
                    } else {
                        startActivityForResult(LoginActivity.createIntent(StartActivity.this), REQUEST_LOGIN);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // An error is handled like a failed sign-on: it is logged, then the login
                    // screen opens, so a failure still leads to the login screen.
                    Logger.forTag("StartActivity").error(throwable, "single sign-on failed");
                    startActivityForResult(LoginActivity.createIntent(StartActivity.this), REQUEST_LOGIN);
                }
            });
        } else {
            openApp(appStartConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, RESULT_CANCELED for REQUEST_LOGIN goes to the else branch and finishes
        // without opening the app.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            openApp(appStartConfig);
        } else {
            finish();
        }
    }

    private void openApp(AppStartConfig appStartConfig) {
        // Starts the configured screen first, then lets UpdatedTermsOfServiceActivity start if
        // required, then finishes so Back does not return to this launcher.
        startActivity(appStartConfig.createIntent());
        UpdatedTermsOfServiceActivity.startIfRequired(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null when no login was needed, because the subscription is only made in that branch.
        if (ssoLogin != null) {
            // Disposing drops a pending sign-on result, so no callback starts an activity after
            // this one is destroyed.
            ssoLogin.dispose();
        }
        super.onDestroy();
    }
}
