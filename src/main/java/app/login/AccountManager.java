/*
 * Lazily creates one FacebookApp subclass per process and initialises the Facebook SDK before the
 * superclass constructor runs. The app id comes from the facebook_app_id string resource. AppHooks
 * is passed in the config so the base class can call back for permission errors, auto-sharing,
 * login success and JSON parsing.
 */
package app.login;

import android.app.Application;
import android.content.Context;

import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.interfaces.FacebookAppInterface;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;

/**
 * The user's Facebook account: the app's one {@link FacebookApp} (login, token, profile, shares),
 * with the app's hooks: a login turns the sharing screen's Facebook switch on, permission errors
 * are tracked and Graph answers are parsed with Gson.
 */
public final class AccountManager extends FacebookApp {
    private static AccountManager instance;

    private AccountManager(Application application) {
        super(application, new FacebookConfig(application.getString(R.string.facebook_app_id), null, new AppHooks()));
    }

    /**
     * Synchronized so two threads cannot both create the instance. The application context is cast
     * to Application, so a context whose application context is not an Application throws
     * ClassCastException.
     */
    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            // Called only on the first request, before the superclass constructor.
            FacebookSdk.sdkInitialize(context);
            instance = new AccountManager((Application) context.getApplicationContext());
        }
        return instance;
    }

    private static final class AppHooks implements FacebookAppInterface {
        @Override
        public void reportFacebookAppRequestPermissionExceiption(FacebookException exception) {
            SharingTracker.trackError("facebook_permission_error", exception);
        }

        @Override
        public void enableAutoSharing() {
            // Creates the shared SharingPreferences while the registry slot is still empty, so the
            // set below never meets null.
            if (ServiceRegistry.sharingPreferences == null) {
                ServiceRegistry.sharingPreferences = new SharingPreferences();
            }
            ServiceRegistry.sharingPreferences.facebookChecked.set(true);
        }

        @Override
        public void onLoginSuceeded(String token, long expires) {
            // Logs only the expiry value; the token itself is not written to the log.
            Logger.forTag("AccountManager").info("Facebook login, token valid until " + expires);
        }

        @Override
        public <T> T toJson(String json, Class<T> type) {
            // Makes a new Gson on each call; malformed JSON makes fromJson throw
            // JsonSyntaxException.
            return new Gson().fromJson(json, type);
        }
    }
}
