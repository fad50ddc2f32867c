/*
 * Wraps the Facebook SDK for one app: the constructor turns on app-event logging and creates one
 * callback manager that the login, permission and share flows register their callbacks with. Those
 * flows launch SDK screens whose results reach their callbacks only when the host activity
 * forwards them through onActivityResult to that manager. Session queries read the SDK's static
 * current access token, so they reflect whichever login last set it, and logout clears it. The me
 * and friends requests build Graph GET calls with that token and turn replies into listener calls
 * carrying parsed data or status codes.
 */
package com.dradatro.android.common.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.dradatro.android.interfaces.FacebookAppInterface;
import com.dradatro.android.interfaces.FacebookFriends;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.FacebookMeResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.login.ActivityResultListener;
import app.login.FacebookCallback;
import app.login.FacebookConfig;
import app.login.GraphResponse;
import app.login.HttpMethod;
import app.login.ShareContentChecker;
import app.login.Validator;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Facebook User Helper
 *
 */
public class FacebookApp {
    private final static String TAG = "FacebookHelper";
    /**
     * Prefix shared by both Graph paths below, so changing it moves the me and friends requests
     * together.
     */
    private final static String FACEBOOK_GRAPH_API_VERSION = "v2.8";
    private final static String PATH_ME = FACEBOOK_GRAPH_API_VERSION + "/me";
    private final static String PATH_MY_FRIENDS = FACEBOOK_GRAPH_API_VERSION + "/me/friends";
    /**
     * Created once in the constructor and shared by every flow; nothing registered with it fires
     * unless onActivityResult feeds it.
     */
    private final ActivityResultListener callbackManager;

    /**
     * authorize asks for this list at login; hasPermissions can test such a list against the
     * current token.
     */
    public static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile", "email", "user_birthday", "user_friends");
    public static final List<String> WRITE_PERMISSIONS = Arrays.asList("publish_actions");
    private final FacebookAppInterface facebookAppInterface;

    public FacebookApp(final Application application, FacebookConfig facebookConfig) {
        facebookAppInterface = facebookConfig.getFacebookAppInterface();

        // Only the app id and the application are checked; the events id may be missing.
        Validator.notNull(facebookConfig.getAppId());
        Validator.notNull(application);

        String facebookAppEventId = facebookConfig.getAppEventsId();
        // TextUtils.isEmpty treats null and "" alike, so either one makes event logging fall back
        // to the app id.
        if (TextUtils.isEmpty(facebookAppEventId)) {
            facebookAppEventId = facebookConfig.getAppId();
        }

        // Event activation is skipped when the build fingerprint is the string "robolectric", as
        // under Robolectric test runs.
        if (!"robolectric".equals(Build.FINGERPRINT)) {
            AppEventsLogger.activateApp(
                    application,
                    facebookAppEventId);
        }

        // The share methods cast to this concrete type, so it must stay a CallbackManagerImpl.
        callbackManager = new CallbackManagerImpl();
    }

    /**
     * requestUserFriends reports STATUS_NOT_LOGGED_IN without a valid session and
     * STATUS_INTERNAL_ERROR when the reply can't be parsed.
     */
    public static final int STATUS_ABORTED = 1000;
    public static final int STATUS_NOT_LOGGED_IN = 1001;
    public static final int STATUS_INTERNAL_ERROR = 1002;

    public static class ShareResult {
        public final String id;

        public ShareResult(final String id) {
            this.id = id;
        }
    }

    /**
     * If the dialog can't show link content, the method returns without registering anything or
     * calling sharingCallback, so the caller gets no reply at all.
     */
    public void openNativeUrlSharing(final Activity activity, final String url,
                    final SharingCallback sharingCallback) {

        final ShareContentChecker shareDialog = new ShareContentChecker(activity);

        if (ShareContentChecker.canShow(ShareLinkContent.class)) {
            // A mutable holder lets the anonymous callback change a captured final value; it
            // allows at most one web-dialog retry per call.
            final AtomicBoolean tryWorkaroundOnError = new AtomicBoolean(true);

            ShareContent.Builder<ShareLinkContent, ShareLinkContent.Builder> builder = new ShareLinkContent.Builder();
            builder = builder.setContentUrl(Uri.parse(url));

            final ShareLinkContent linkContent = builder.build();

            final FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    sharingCallback.onSuccess(new ShareResult(result.postId));
                }

                @Override
                public void onCancel() {
                    // Cancelling reaches the caller as an error with the message "Sharing
                    // aborted", not as a distinct outcome.
                    sharingCallback.onError(new Exception("Sharing aborted"));
                }

                @Override
                public void onError(final FacebookException error) {
                    // Only the messages "null" or Invalid long: "null" trigger the retry, and only
                    // while the flag is true. The first such error sets it false and reshows in
                    // WEB mode on the same dialog and callback; a second such error then goes to
                    // sharingCallback.onError.
                    if (error != null && error.getMessage() != null && (error.getMessage().equals("null") || error.getMessage().equalsIgnoreCase("Invalid long: \"null\"")) && tryWorkaroundOnError.get()) {
                        tryWorkaroundOnError.set(false);
                        // retry once with the web dialog
                        shareDialog.show(linkContent, ShareContentChecker.Mode.WEB);
                    } else {
                        sharingCallback.onError(error);
                    }
                }
            };

            // callbackManager is final and always set to a CallbackManagerImpl in the constructor,
            // so this check guards the cast below.
            if (!(callbackManager instanceof CallbackManagerImpl)) {
                throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
            }
            final FacebookDialogBase dialogBase = shareDialog;
            // The callback is registered before show so the dialog's result can be routed back to
            // it.
            dialogBase.registerCallbackImpl((CallbackManagerImpl) callbackManager, callback);
            shareDialog.show(linkContent);
        }
    }

    /**
     * Unlike link sharing, this shows at once without a canShow check and has no retry on error.
     */
    public void openNativePictureSharing(final Activity activity, final Bitmap bitmap,
                    final SharingCallback sharingCallback) {

        final ShareContentChecker shareDialog = new ShareContentChecker(activity);

        SharePhoto.Builder builder = new SharePhoto.Builder();
        builder = builder.setBitmap(bitmap);

        final SharePhoto photo = builder.build();

        final SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
        final SharePhotoContent content = contentBuilder.addPhoto(photo).build();

        final FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                sharingCallback.onSuccess(new ShareResult(result.postId));
            }

            @Override
            public void onCancel() {
                sharingCallback.onError(new Exception("Sharing aborted"));
            }

            @Override
            public void onError(final FacebookException error) {
                sharingCallback.onError(error);
            }
        };

        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        final FacebookDialogBase dialogBase = shareDialog;
        dialogBase.registerCallbackImpl((CallbackManagerImpl) callbackManager, callback);
        shareDialog.show(content);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * Any exception, not just an unknown package, yields null, so isAppInstalled reports false on
     * every failure.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();
        final int flags = PackageManager.GET_META_DATA;

        try {
            return pm.getPackageInfo(packageName, flags);
        } catch (final Exception ex) {
            return null;
        }
    }

    /**
     * Clears the SDK's static token and profile, so hasValidSession, getToken and getUserId report
     * no session right afterwards.
     */
    public void logout() {
        final LoginManager loginManager = LoginManager.getInstance();
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        // Disable automatic login
        final SharedPreferences.Editor editor = loginManager.sharedPreferences.edit();
        editor.putBoolean("express_login_allowed", false);
        editor.apply();
    }



    /**
     * logout runs first, so each call starts with no current token. The callback is registered
     * before the manager's ˋ is called with READ_PERMISSIONS, so its result has a receiver.
     */
    public void authorize(final Activity activity, final FacebookLoginListener listener) {
        logout();
        final FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                final AccessToken token = loginResult.accessToken;
                onLoginSuccess(token);
                // The expiry goes to the listener as epoch milliseconds from Date.getTime.
                listener.onLoginSucceeded(token.token, token.expires.getTime());
            }

            @Override
            public void onCancel() {
                // The true flag marks a cancel; errors pass false along with the exception.
                listener.onLoginFailed(true, null);
            }

            @Override
            public void onError(final FacebookException error) {
                // Errors are reported to the app interface before the listener hears of them.
                facebookAppInterface.reportFacebookAppRequestPermissionExceiption(error);
                listener.onLoginFailed(false, error);
            }
        };

        LoginManager.getInstance().registerCallback(callbackManager, callback);
        final LoginManager loginManager = LoginManager.getInstance();
        loginManager.ˋ(activity, READ_PERMISSIONS);
        // This runs right after the login flow is launched, not in onSuccess, so it happens
        // whatever the login's outcome.
        facebookAppInterface.enableAutoSharing();
    }

    /**
     * Both login flows tell the app interface of the new token before their own listener.
     */
    private void onLoginSuccess(AccessToken token) {
        facebookAppInterface.onLoginSuceeded(token.token, token.expires.getTime());
    }

    public void requestExtendedPermission(final Activity activity, String permission,
                    final FacebookLoginListener listener) {
        // Defaults triggerLogoutEvent to false, so the publish-permission branch is taken.
        requestExtendedPermission(activity, permission, false, listener);
    }

    /**
     * Same callbacks as authorize, but the current session is kept rather than logged out first.
     */
    public void requestExtendedPermission(final Activity activity, String permission,
                    boolean triggerLogoutEvent, final FacebookLoginListener listener) {


        final FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                final AccessToken token = loginResult.accessToken;
                onLoginSuccess(token);
                listener.onLoginSucceeded(token.token, token.expires.getTime());
            }

            @Override
            public void onCancel() {
                listener.onLoginFailed(true, null);
            }

            @Override
            public void onError(final FacebookException error) {
                facebookAppInterface.reportFacebookAppRequestPermissionExceiption(error);
                listener.onLoginFailed(false, error);
            }
        };

        final LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, callback);


        // True passes the single permission to ˋ; false checks it as a publish permission and
        // starts a login request directly.
        if (triggerLogoutEvent) {
            final LoginManager loginManager2 = LoginManager.getInstance();
            loginManager2.ˋ(activity, Arrays.asList(permission));
        } else {
            final LoginManager loginManager3 = LoginManager.getInstance();
            final Collection<String> permissions = Arrays.asList(permission);
            // Arrays.asList never returns null, so only the loop below decides. A read permission
            // such as "email" throws FacebookException at once, after the callback is already
            // registered; "publish_actions" passes.
            if (permissions != null) {
                for (final String requestedPermission : permissions) {
                    if (!LoginManager.isPublishPermission(requestedPermission)) {
                        throw new FacebookException(String.format("Cannot pass a read permission (%s) to a request for publish authorization",
                                requestedPermission));
                    }
                }
            }
            final LoginClient.Request request = loginManager3.createLoginRequest(permissions);
            // The delegate starts the login from this activity, so its result comes back through
            // that activity's onActivityResult.
            loginManager3.startLogin(new LoginManager.ActivityStartActivityDelegate(activity), request);
        }
    }

    @Deprecated
    public void onResume(final Activity activity) {
    }

    @Deprecated
    public void onPause(final Activity activity) {
    }

    /**
     * Without a valid session this returns false before reading the token, so an expired token
     * reports no permissions.
     */
    public boolean hasPermission(String permission) {
        if (!hasValidSession()) {
            return false;
        }
        return AccessToken.getCurrentAccessToken().permissions.contains(permission);
    }

    /**
     * With a valid session an empty list gives true, since isSubsetOf never enters its loop.
     */
    public boolean hasPermissions(List<String> permissions) {
        if (!hasValidSession()) {
            return false;
        }
        return isSubsetOf(permissions, AccessToken.getCurrentAccessToken().permissions);
    }

    @Deprecated
    public boolean hasValidSession(Context context) {
        return hasValidSession();
    }

    public boolean hasValidSession() {
        // The token counts as valid up to and including its expiry instant; only a time strictly
        // after it fails.
        return AccessToken.getCurrentAccessToken() != null && !(new Date()).after(AccessToken.getCurrentAccessToken().expires);
    }

    public String getToken() {
        final AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null ? token.token : null;
    }

    public long getTokenExpiration() {
        final AccessToken token = AccessToken.getCurrentAccessToken();
        // Returns -1 when there is no token; otherwise the expiry in epoch milliseconds, even if
        // that time has passed.
        return token != null ? token.expires.getTime() : -1;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Must be called from the host activity's onActivityResult, or no login or share callback
        // registered above ever fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public interface MeResponseListener {
        public void onSuccess(FacebookMeResponse meResponse);

        public void onError(int statusCode);
    }

    public interface UserFriendsListener {
        public void onSuccess(List<String> list);

        public void onError(final int statusCode, final String errorMessage);
    }


    public interface MyFriendsResponseListener {
        public void onSuccess(FacebookFriends myFriendsResponse);

        public void onError(int statusCode);
    }

    public interface SharingCallback {
        void onSuccess(ShareResult result);

        void onError(Exception e);
    }

    /**
     * A null listener ends the call silently. A missing token yields onError(-1), but unlike
     * requestUserFriends an expired token is still used.
     */
    public void requestMe(MeResponseListener listener) {
        Log.d(TAG, "FacebookHelper::meRequest");

        if (listener == null) {
            Log.d(TAG, "FacebookHelper::meRequest listener null");
            return;
        }

        final AccessToken session = AccessToken.getCurrentAccessToken();

        if (session == null) {
            Log.d(TAG, "FacebookHelper::meRequest not logged in");
            listener.onError(-1);
            return;
        }

        final GraphRequest.Callback graphUserCallback = new GraphRequest.Callback() {
            @Override
            public void onCompleted(final GraphResponse response) {
                // The raw body is mapped by the app interface; a null result or any thrown
                // exception both reach the listener as -1.
                if (response.error == null) {
                    try {
                        final String rawResponse = response.rawResponse;

                        final FacebookMeResponse meResponse =
                            facebookAppInterface.toJson(rawResponse, FacebookMeResponse.class);

                        if (meResponse == null) {
                            Log.w(TAG, "GraphUserCallback could not parse Facebook response");
                            listener.onError(-1);
                        } else {
                            Log.d(TAG, "GraphUserCallback success parsed MeResponse");
                            listener.onSuccess(meResponse);
                        }
                    } catch (final Exception e) {
                        Log.w(TAG, "GraphUserCallback exception: " + e.getMessage());
                        listener.onError(-1);
                    }
                } else {
                    // The log prefers the error's message and falls back to its exception's
                    // localized message; the listener receives the error's ˊ value.
                    Log.w(TAG, "GraphUserCallback facebook error: " + (response.error.errorMessage != null ? response.error.errorMessage : response.error.exception.getLocalizedMessage()));
                    listener.onError(response.error.ˊ);
                }
            }
        };

        // Restricts the reply to these fields, which are the data FacebookMeResponse is filled
        // from.
        final Bundle bundle = new Bundle();
        bundle.putString(
                "fields",
                "id,about,birthday,email,first_name,gender,last_name");
        final GraphRequest request = new GraphRequest(session, PATH_ME, bundle, HttpMethod.GET, graphUserCallback);
        request.ˊ();
    }

    public String getUserId() {
        final AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null ? token.userId : null;
    }

    public interface AppRequestListener {
        public void onSuccess();

        public void onError(Exception ex);
    }

    @Deprecated
    public void publishAppInstall(Activity activity) {
        onResume(activity);
    }

    public static final String PERMISSION_PUBLISH_ACTIONS = "publish_actions";
    public static final String PERMISSION_USER_FRIENDS = "user_friends";

    /**
     * An empty subset is true; duplicates in it are each checked and change nothing.
     */
    private boolean isSubsetOf(List<String> subset, Set<String> superset) {
        for (final String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    /**
     * request the list of friend ids of the current user.
     * The listener receives a list of ids, maybe empty but never null, or an error.
     */
    public void requestUserFriends(final UserFriendsListener listener, final int maxCount) {
        // hasValidSession also rejects expired tokens, and no request is sent in that case.
        if (!hasValidSession()) {
            listener.onError(STATUS_NOT_LOGGED_IN, null);
            return;
        }

        final Bundle bundle = new Bundle();
        // Graph's limit parameter caps the page size; only this single response is read and no
        // paging cursor is followed.
        bundle.putInt("limit", maxCount);
        final GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), PATH_MY_FRIENDS, bundle, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(final GraphResponse response) {
                if (response.error == null) {
                    try {
                        // Accepts either a top-level array or an object holding a "data" array;
                        // starting empty makes the result an empty list, never null. Since
                        // org.json's getJSONArray throws when "data" is absent, an object without
                        // it ends in STATUS_INTERNAL_ERROR.
                        JSONArray jsonArray = new JSONArray();
                        if (response.jsonArray != null) {
                            jsonArray = response.jsonArray;
                        } else if (response.jsonObject != null && response.jsonObject.getJSONArray("data") != null) {
                            jsonArray = response.jsonObject.getJSONArray("data");
                        }
                        final List<String> result = new ArrayList<String>(jsonArray.length());
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            final String id = jsonArray.getJSONObject(i).getString("id");
                            // Entries with an empty id are skipped: [{"id":"1"},{"id":""}] gives
                            // ["1"]. An entry with no id key throws and ends in
                            // STATUS_INTERNAL_ERROR.
                            if (!TextUtils.isEmpty(id)) {
                                result.add(id);
                            }
                        }
                        listener.onSuccess(result);
                    } catch (final JSONException e) {
                        Log.w(TAG, "requestUserFriends parse error", e);
                        listener.onError(STATUS_INTERNAL_ERROR, null);
                    }
                } else {
                    // The response error's ˊ and ᐝ values reach the listener unchanged as status
                    // and message.
                    final int status = response.error.ˊ;
                    final String errorMessage = response.error.ᐝ;
                    Log.w(TAG, "requestUserFriends error: " + status + ", " + errorMessage);
                    listener.onError(status, errorMessage);
                }
            }
        });
        request.ˊ();
    }

}
