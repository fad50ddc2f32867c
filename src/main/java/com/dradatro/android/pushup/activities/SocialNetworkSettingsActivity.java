/*
 * Settings screen that shows and toggles the Facebook and Twitter connections and reports whether
 * a fixed social app package is installed. Each label is set by re-reading the connection state
 * rather than by flipping its text. Facebook goes through the shared account manager, which also
 * gets this activity's resume and activity-result events. Twitter goes through a sharing manager
 * created in onCreate and kept in a field for the click handler. Views must be injected in
 * onCreate before any label is set.
 */
package com.dradatro.android.pushup.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.situp.lite.R;

import app.login.AccountManager;
import app.login.BaseActivity;
import app.login.CommonR;
import app.login.DialogFactory;
import app.login.Logger;
import app.login.PackageUtils;
import app.login.SessionPreferences;
import app.login.SharingManager;
import app.login.SharingManagerFactory;
import app.login.TwitterConnector;
import app.login.UserSession;

public class SocialNetworkSettingsActivity extends BaseActivity {
    @InjectView(R.id.settings_socialnetworks_btn_facebook_connect)
    Button btnFacebookConnect;
    @InjectView(R.id.settings_socialnetworks_btn_twitter_login)
    Button btnTwitterLogin;
    @InjectView(R.id.settings_socialnetworks_google_plus_txt)
    TextView tvGooglePlus;
    /**
     * Created in onCreate; the Twitter handler reads its connection state and installs its login
     * callback on it.
     */
    private SharingManager sharingManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into the base activity's container before injection, because the
        // ids are looked up in that view tree.
        initContentView(LayoutInflater.from(this).inflate(R.layout.activity_settings_socialnetworks, this.container, true));
        ButterKnife.inject(this);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SocialNetworkSettingsActivity.this.finish();
            }
        });
        this.sharingManager = SharingManagerFactory.create(this);
        // Labels read Disconnect when connected and Connect otherwise, the same rule every handler
        // below applies.
        this.btnTwitterLogin.setText(this.sharingManager.isConnected() ? R.string.disconnect : R.string.connect);
        UserSession.ensureInitialized();
        int buttonText = UserSession.isFacebookConnected(this) ? R.string.disconnect : R.string.connect;
        this.btnFacebookConnect.setText(buttonText);
        // A null package info is read as the package not being installed.
        boolean packageInstalled = PackageUtils.getPackageInfo(this, "com.google.android.apps.plus") != null;
        this.tvGooglePlus.setText(packageInstalled ? R.string.google_plus_is_installed : R.string.google_plus_is_not_installed);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The account manager is handed this activity's resume here and every activity result
        // below, alongside the authorize call it gets in loginLogoutFb.
        AccountManager.getInstance(this).onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AccountManager.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * When connected, logs out and re-reads the state for the label. Otherwise it starts
     * authorization, but not while the activity is finishing, and the listener then updates the
     * label or shows an error dialog.
     */
    @OnClick({2131428145})
    public void loginLogoutFb() {
        UserSession.ensureInitialized();
        if (UserSession.isFacebookConnected(this)) {
            // The label comes from a fresh check after logout rather than being forced to Connect,
            // so it matches whatever state the logout leaves.
            AccountManager.getInstance(this).logout();
            UserSession.ensureInitialized();
            int buttonText = UserSession.isFacebookConnected(this) ? R.string.disconnect : R.string.connect;
            this.btnFacebookConnect.setText(buttonText);
        } else if (!isFinishing()) {
            AccountManager.getInstance(this).authorize(this, new FacebookLoginListener() {
                @Override // com.dradatro.android.interfaces.FacebookLoginListener
                public final void onLoginSucceeded(String loginSource, long userId) {
                    UserSession.ensureInitialized();
                    int buttonText = UserSession.isFacebookConnected(SocialNetworkSettingsActivity.this) ? R.string.disconnect : R.string.connect;
                    SocialNetworkSettingsActivity.this.btnFacebookConnect.setText(buttonText);
                }

                @Override // com.dradatro.android.interfaces.FacebookLoginListener
                public final void onLoginFailed(boolean userCancelled, Exception exception) {
                    // A user cancel shows nothing. Any other failure shows a one-button dialog
                    // naming Facebook, skipped if the activity is finishing by then.
                    if (!userCancelled) {
                        Activity activity = SocialNetworkSettingsActivity.this;
                        String message = activity.getString(CommonR.string.error_share_social_networks_general, activity.getString(CommonR.string.facebook));
                        String title = activity.getString(CommonR.string.login_not_successful);
                        String buttonText = activity.getString(CommonR.string.ok);
                        Dialog dialog;
                        if (activity == null) {
                            dialog = null;
                        } else {
                            dialog = DialogFactory.createDialog(activity, title, message, buttonText, new DialogFactory.DismissClickListener());
                        }
                        if (dialog != null && !activity.isFinishing()) {
                            dialog.show();
                        }
                    }
                }
            });
        }
    }

    @OnClick({2131428147})
    public void loginLogoutTwitter() {
        // Disconnecting writes nulls for the stored auth key, secret and user name, commits, then
        // drops the in-memory session. If no session is held, nothing is cleared and only the
        // label is refreshed.
        if (this.sharingManager.isConnected()) {
            SharingManager sharingManager2 = this.sharingManager;
            if (sharingManager2.session != null) {
                SessionPreferences sessionPreferences = sharingManager2.preferences;
                sessionPreferences.editor.putString("auth_key", null);
                sessionPreferences.editor.putString("auth_secret_key", null);
                sessionPreferences.editor.putString("user_name", null);
                sessionPreferences.editor.commit();
                sharingManager2.session = null;
            }
            this.btnTwitterLogin.setText(this.sharingManager.isConnected() ? R.string.disconnect : R.string.connect);
            return;
        }
        // The callback is set before login starts. Both outcomes re-read the connection state for
        // the label, and a failure also logs the message and shows a long toast.
        this.sharingManager.loginCallback = new TwitterConnector.TwitterLoginCallback() {
            @Override
            public final void onLoginSucceeded(String message) {
                SocialNetworkSettingsActivity.this.btnTwitterLogin.setText(SocialNetworkSettingsActivity.this.sharingManager.isConnected() ? R.string.disconnect : R.string.connect);
            }

            @Override
            public final void onLoginFailed(boolean b, String message) {
                Logger.getLogger("dradatroFitnessApps").warning("Twitter connection failed: ".concat(String.valueOf(message)));
                SocialNetworkSettingsActivity.this.btnTwitterLogin.setText(SocialNetworkSettingsActivity.this.sharingManager.isConnected() ? R.string.disconnect : R.string.connect);
                Toast.makeText(SocialNetworkSettingsActivity.this, R.string.error_twitter_not_available, 1).show();
            }
        };
        this.sharingManager.login(this);
    }
}
