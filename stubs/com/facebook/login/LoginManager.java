// Stand-in for the Facebook SDK (not served): the login screen is an activity started for a result (action
// "com.facebook.LOGIN", extra "permissions"); its answer RESULT_OK with extras "id", "first_name", "last_name",
// "email" logs that user in (token: a provider token the stand-in server accepts, valid 60 days, holding the
// requested permissions plus those the user's token had), an extra "error" is a failure, anything else a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dradatro.standin.StandInServer;
import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import app.login.ActivityResultListener;
import app.login.FacebookCallback;

public final class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 64206;
    private static LoginManager instance;

    public final SharedPreferences sharedPreferences;
    private FacebookCallback<LoginResult> callback;
    private Collection<String> requestedPermissions;

    private LoginManager() {
        sharedPreferences = FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.loginManager", Context.MODE_PRIVATE);
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public static boolean isPublishPermission(String permission) {
        // Only the prefixes are checked here; the SDK also counts a fixed set of other names, such
        // as ads_management and create_event, as publish permissions.
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage"));
    }

    public void registerCallback(ActivityResultListener callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                LoginManager.this.onActivityResult(resultCode, data);
            }
        });
    }

    /** Logs in with read permissions (the SDK's logInWithReadPermissions). */
    public void ˋ(Activity activity, Collection<String> permissions) {
        startLogin(new ActivityStartActivityDelegate(activity), createLoginRequest(permissions));
    }

    public LoginClient.Request createLoginRequest(Collection<String> permissions) {
        return new LoginClient.Request(permissions);
    }

    public void startLogin(ActivityStartActivityDelegate delegate, LoginClient.Request request) {
        requestedPermissions = request.permissions;
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(request.permissions));
        delegate.activity.startActivityForResult(intent, REQUEST_CODE);
    }

    void onActivityResult(int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback = this.callback;
        if (callback == null) {
            return;
        }
        if (data != null && data.hasExtra("error")) {
            callback.onError(new FacebookAuthorizationException(data.getStringExtra("error")));
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("id") == null) {
            callback.onCancel();
            return;
        }
        String id = data.getStringExtra("id");
        // Every requested permission counts as granted here, unlike the SDK, where the user can
        // decline some and the token holds only those the server granted.
        Set<String> permissions = new HashSet<>(requestedPermissions);
        AccessToken previous = AccessToken.getCurrentAccessToken();
        if (previous != null && id.equals(previous.userId)) {
            permissions.addAll(previous.permissions);
        }
        AccessToken token = new AccessToken(StandInServer.providerToken("facebook", id), id,
                new Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000), permissions);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(id, data.getStringExtra("first_name"), data.getStringExtra("last_name"),
                data.getStringExtra("email")));
        callback.onSuccess(new LoginResult(token));
    }

    public static final class ActivityStartActivityDelegate {
        final Activity activity;

        public ActivityStartActivityDelegate(Activity activity) {
            this.activity = activity;
        }
    }
}
