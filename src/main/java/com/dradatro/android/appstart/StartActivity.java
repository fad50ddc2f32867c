package com.dradatro.android.appstart;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.login.AppStartConfig;
import app.login.AppStartConfigProvider;
import app.login.Logger;
import app.login.ProvidesRouting;
import app.login.SsoLoginResult;
import app.login.StartInteractor;
import app.login.UpdatedTermsOfServiceActivity;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Launcher screen: runs the start flow and opens the first screen the app's start configuration
 * names, then finishes. No login is forced: a user without a session goes on to the app, after a
 * single sign-on attempt that reports a login it finds.
 */
public class StartActivity extends Activity {
    private Disposable ssoLogin;

    public static Intent createIntent(Context context) {
        return new Intent(context, StartActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application application = getApplication();
        final AppStartConfig appStartConfig = ((AppStartConfigProvider) application).getAppStartConfig();
        final StartContract.Interactor interactor = new StartInteractor(appStartConfig,
                ((ProvidesRouting) application).getAppSettingsSource(), false);

        if (interactor.shouldShowLogin()) {
            ssoLogin = interactor.trySsoLogin().subscribe(new Consumer<SsoLoginResult>() {
                @Override
                public void accept(SsoLoginResult result) {
                    if (result.loggedIn) {
                        interactor.reportLogin();
                    }
                    openApp(appStartConfig);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    Logger.forTag("StartActivity").error(throwable, "single sign-on failed");
                    openApp(appStartConfig);
                }
            });
        } else {
            openApp(appStartConfig);
        }
    }

    private void openApp(AppStartConfig appStartConfig) {
        startActivity(appStartConfig.createIntent());
        UpdatedTermsOfServiceActivity.startIfRequired(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (ssoLogin != null) {
            ssoLogin.dispose();
        }
        super.onDestroy();
    }
}
