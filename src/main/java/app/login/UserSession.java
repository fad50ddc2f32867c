/*
 * Holds the persisted account, profile and setting values of the signed-in user as PreferenceValue
 * wrappers, reached through a lazily created singleton. Every write through Value.set stores the
 * value and then pushes the whole session on userObservable, so subscribers re-read whatever they
 * need. Several fields alias one object (accountId and userId, unit and units, the Account views),
 * so a write through any name is seen through all of them. clearSession resets the account values
 * one by one and sets loggedIn last, while save only re-announces the session.
 */
package app.login;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;
import com.dradatro.android.webservice.Webservice;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The current user's session and profile, one instance per process. Every value is kept in the
 * default preferences, so it survives restarts; a logged-out user has user id 0, like the
 * sessions recorded without a user.
 */
public final class UserSession {
    /**
     * volatile, so the double-checked getInstance never hands another thread a reference to a
     * partly constructed session.
     */
    private static volatile UserSession instance;

    /**
     * Emits this session each time one of its values is set.
     */
    public final Subject<UserSession> userObservable = PublishSubject.<UserSession>create().toSerialized();
    /**
     * Emits this session each time one of the user's settings is set; none of the values below is
     * a setting.
     */
    public final Subject<UserSession> settingsObservable = PublishSubject.<UserSession>create().toSerialized();

    /**
     * 0 means no user, and hasValidSession needs it above 0. accountId below aliases this object
     * by reading it at construction, and unit does the same with units, so each alias must stay
     * declared below its target or it would copy null.
     */
    public final Value<Long> userId = new Value<>(Long.class, "userId", 0L);
    /** The server account id: the user id. */
    public final Value<Long> accountId = this.userId;
    /**
     * The flag behind isLoggedIn and state. clearSession writes it after every other reset.
     */
    public final Value<Boolean> loggedIn = new Value<>(Boolean.class, "loggedIn", false);
    /**
     * How the user logged in; 0 when not logged in.
     */
    public final Value<Integer> loginType = new Value<>(Integer.class, "loginType", 0);
    public final Value<Integer> accountType = new Value<>(Integer.class, "accountType", 0);
    /**
     * The user id used for tracking.
     */
    public final Value<String> uidt = new Value<>(String.class, "uidt", "");
    public final Value<Boolean> setupCompleted = new Value<>(Boolean.class, "setupCompleted", false);
    public final Value<String> firstName = new Value<>(String.class, "firstName", "");
    public final Value<String> profileDetails = new Value<>(String.class, "profileDetails", "");
    /**
     * "M" or "F".
     */
    public final Value<String> gender = new Value<>(String.class, "gender", "");
    /**
     * hasAvatar tests this for emptiness, so an empty url counts as no avatar even for a logged-in
     * user.
     */
    public final Value<String> avatarUrl = new Value<>(String.class, "avatarUrl", "");
    /** Birth date in ms since the epoch; 0 when unknown. */
    public final Value<Long> birthdate = new Value<>(Long.class, "birthdate", 0L);
    /** The status reported for a logged-in user (A/B-test attribute "status"). */
    public final Value<String> loginStatus = new Value<>(String.class, "loginStatus", "logged_in");
    /** Facebook connection state; 2 when connected. */
    public final Value<Integer> facebookState = new Value<>(Integer.class, "facebookState", 0);
    /**
     * Login provider id of the current session: 1 e-mail, 2 Facebook, 3 Google+, 5 docomo, 6 Google; -1 unknown.
     */
    public final Value<Integer> loginProvider = new Value<>(Integer.class, "loginProvider", -1);
    public final Value<Boolean> docomoLogin = new Value<>(Boolean.class, "docomoLogin", false);
    /** The docomo account the user logged in with, and whether it is still connected. */
    public final Value<String> docomoAccountId = new Value<>(String.class, "docomoAccountId", "");
    public final Value<Boolean> docomoConnected = new Value<>(Boolean.class, "docomoConnected", false);
    /** The server registers a provider account only with an e-mail address. */
    public final Value<Boolean> emailRequired = new Value<>(Boolean.class, "emailRequired", true);
    public final Value<Long> lastLoginTime = new Value<>(Long.class, "lastLoginTime", 0L);
    /**
     * The e-mail address of the last successful e-mail login, offered again in the form.
     */
    public final Value<String> lastLoginEmail = new Value<>(String.class, "lastLoginEmail", "");
    public final Value<Long> trackingUserId = new Value<>(Long.class, "trackingUserId", 0L);
    /** Body weight in kg; the training's calorie estimate uses it. */
    public final Value<Float> weight = new Value<>(Float.class, "weight", 75f);
    /** The unit system: 1 metric, 2 imperial. */
    public final Value<Integer> units = new Value<>(Integer.class, "units", 1);
    /**
     * The server time of the last gamification state received; uploads and fetches send it back
     * so the server answers what changed since.
     */
    public final Value<Long> serverTime = new Value<>(Long.class, "serverTime", 0L);

    /** Profile and account values the server's "me" answer fills and uploadUserData sends (UserHelper). */
    public final Value<String> email = new Value<>(String.class, "email", "");
    public final Value<String> lastName = new Value<>(String.class, "lastName", "");
    /** The birth date as a calendar; stored under the same key as birthdate. */
    public final Value<Calendar> birthday = new Value<>(Calendar.class, "birthdate", new CalendarConverter().fromStored(0L), new CalendarConverter());
    public final Value<String> countryCode = new Value<>(String.class, "countryCode", "");
    public final Value<String> membershipStatus = new Value<>(String.class, "membershipStatus", "");
    /** The unit system (1 metric, 2 imperial): the same value as units. */
    public final Value<Integer> unit = this.units;
    public final Value<Integer> temperatureUnit = new Value<>(Integer.class, "temperatureUnit", 0);
    public final Value<Integer> weightUnit = new Value<>(Integer.class, "weightUnit", 0);
    /** Height in m. */
    public final Value<Float> height = new Value<>(Float.class, "height", 1.8f);
    public final Value<Boolean> isDefaultHeight = new Value<>(Boolean.class, "isDefaultHeight", true);
    public final Value<Boolean> isDefaultWeight = new Value<>(Boolean.class, "isDefaultWeight", true);
    public final Value<Integer> activityLevel = new Value<>(Integer.class, "activityLevel", 0);
    public final Value<Boolean> isDefaultActivityLevel = new Value<>(Boolean.class, "isDefaultActivityLevel", true);
    public final Value<Float> fatRatio = new Value<>(Float.class, "fatRatio", 0f);
    public final Value<Boolean> agbAccepted = new Value<>(Boolean.class, "agbAccepted", false);
    public final Value<Long> createdAt = new Value<>(Long.class, "createdAt", 0L);
    public final Value<Boolean> docomoEnabled = new Value<>(Boolean.class, "docomoEnabled", false);
    public final Value<String> docomoUserId = new Value<>(String.class, "docomoUserId", "");
    public final Value<Integer> docomoContractStatus = new Value<>(Integer.class, "docomoContractStatus", 0);
    public final Value<String> paymentProvider = new Value<>(String.class, "paymentProvider", "");
    /**
     * Defaults to -1, unlike the other time values here, which default to 0.
     */
    public final Value<Long> paidContractSince = new Value<>(Long.class, "paidContractSince", -1L);
    public final Value<Long> validFrom = new Value<>(Long.class, "validFrom", 0L);
    public final Value<Long> validTo = new Value<>(Long.class, "validTo", 0L);
    public final Value<String> guid = new Value<>(String.class, "guid", "");
    public final Value<Boolean> isEmailConfirmed = new Value<>(Boolean.class, "isEmailConfirmed", false);
    public final Value<String> marketingConsent = new Value<>(String.class, "marketingConsent", "");
    public final Value<Boolean> myFitnessPalConnected = new Value<>(Boolean.class, "myFitnessPalConnected", false);
    public final Value<Boolean> garminConnected = new Value<>(Boolean.class, "garminConnected", false);
    /** The user's sport devices as the server last reported them (setSportDevices). */
    public volatile List<UserSportDevice> sportDevices;
    /** Session events: 1 profile updated from the server, 2 logged out, 3 login no longer accepted by the server. */
    public final Subject<Integer> sessionEvents = PublishSubject.<Integer>create().toSerialized();
    /** Emits every "me" answer applied to this session. */
    public final Subject<MeResponse> meResponses = PublishSubject.<MeResponse>create().toSerialized();

    /**
     * The login state: emits whether the user is logged in, now and on every change.
     */
    public final Observable<Boolean> state = this.loggedIn.observe();

    /**
     * The user's account id; user and session are other names for the same account.
     */
    public final Account account = new Account();
    /**
     * These aliases must stay below account, because field initialisers run in declaration order
     * and one placed above would copy null. All Account names share one object, so there is no
     * per-name state.
     */
    public final Account user = this.account;
    public final Account session = this.account;
    /** The user's data, gamification state, settings and unit system: the same account. */
    public final Account userData = this.account;
    public final Account gamificationInfo = this.account;
    public final Account settings = this.account;
    public final Account unitSystem = this.account;

    /** The user's gold membership. */
    public final GoldStatus goldStatus = new GoldStatus();
    /** The user id as an object, for requests that send it as text. */
    public final Identity userIdentity = new Identity();

    /** Emits each time the user changes (login, logout), not on subscription. */
    public final Observable<Long> sessionChanges = this.userId.observe().skip(1);

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private UserSession() {
    }

    /**
     * Double-checked locking: the unsynchronised first test skips the lock once the instance
     * exists. The second test inside the lock stops two threads that both saw null from each
     * creating a session.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    /**
     * get, getProfile and ensureInitialized all return the same singleton. ensureInitialized does
     * nothing beyond creating it on the first call.
     */
    public static UserSession get() {
        return getInstance();
    }

    public static UserSession getProfile() {
        return getInstance();
    }

    public static UserSession ensureInitialized() {
        return getInstance();
    }

    public final boolean isLoggedIn() {
        return this.loggedIn.get();
    }

    /** Logged in, with a user id and the server token. */
    public final boolean hasValidSession() {
        // All three must hold. Example: logged in with user id 42 but an empty token from
        // Webservice gives false, and so does a token with user id 0.
        return isLoggedIn() && this.userId.get() > 0 && !TextUtils.isEmpty(Webservice.getUserToken());
    }

    /** Logged in through Facebook or Google (login providers 2, 3 and 6). */
    public final boolean isSocialUser() {
        // Any other provider counts as not social, including -1 (unknown), e-mail (1) and docomo
        // (5).
        int provider = this.loginProvider.get();
        return provider == 2 || provider == 3 || provider == 6;
    }

    /** Logged in with e-mail and password (login provider 1). */
    public final boolean isEmailUser() {
        return this.loginProvider.get() == 1;
    }

    /** A logged-in user with an avatar (its url is set). */
    public final boolean hasAvatar() {
        return isLoggedIn() && !TextUtils.isEmpty(this.avatarUrl.get());
    }

    /** Whether the logged-in user came through Facebook (login provider 2). */
    public static boolean isFacebookUser(Context context) {
        return getInstance().loginProvider.get() == 2;
    }

    /** Whether a Facebook account is connected (its token is kept by the AccountManager). */
    public static boolean isFacebookConnected(Context context) {
        // Answers from the AccountManager's session, not from loginProvider, so it can differ from
        // isFacebookUser.
        return AccountManager.getInstance(context).hasValidSession();
    }

    /** Whether the app's device account holds a login. */
    public static boolean hasStoredAccount(Context context) {
        // True when the AccountStore returns any account; its contents are not checked.
        return AccountStore.getInstance(context).getAccount() != null;
    }

    /**
     * The millis go through a new CalendarConverter, the same converter type that birthday was
     * built with. Like any Value write, the set also emits on userObservable.
     */
    public final void setBirthday(Long millis) {
        this.birthday.set(new CalendarConverter().fromStored(millis));
    }

    /** The user's sport devices as the server last reported them. */
    public final void setSportDevices(List<UserSportDevice> sportDevices) {
        // A plain field, not a Value: it is not persisted, emits nothing on userObservable, and
        // clearSession leaves it as it is.
        this.sportDevices = sportDevices;
    }

    /**
     * Forgets the logged-in user: the account and profile values go back to their defaults (body
     * values and units stay, they are the device's too), the login state last, so its observers
     * see a cleared session.
     */
    public final void clearSession() {
        // Every clear goes through Value.set, so each listed value emits on userObservable in
        // turn. Values not listed keep their content across a logout, among them weight, height,
        // units, lastLoginEmail, emailRequired, loginStatus, setupCompleted and trackingUserId.
        for (Value<?> value : Arrays.<Value<?>>asList(userId, loginType, accountType, uidt, firstName, lastName,
                profileDetails, avatarUrl, email, gender, birthday, loginProvider, docomoLogin, facebookState,
                membershipStatus, paymentProvider, paidContractSince, validFrom, validTo, guid, isEmailConfirmed,
                docomoEnabled, docomoUserId, docomoContractStatus, myFitnessPalConnected, garminConnected,
                agbAccepted, createdAt, countryCode, marketingConsent, serverTime, docomoAccountId, docomoConnected)) {
            value.clear();
        }
        // Set last, so observers of state or loggedIn that react to the logout already see the
        // other values reset.
        this.loggedIn.set(false);
    }

    /**
     * Every value is written to the preferences when set, so saving only announces the stored
     * session to its observers.
     */
    public final void save() {
        // Emits even when nothing changed since the last write.
        this.userObservable.onNext(this);
    }

    /**
     * Combines the latest first name, profile details and avatar URL into one profile update.
     */
    public static List<String> combineProfileUpdates(String firstName, String profileDetails, String avatarUrl) {
        // Keeps the argument order. Arrays.asList gives a fixed-size list, so callers cannot add
        // or remove entries, and null arguments stay in the list as null.
        return Arrays.asList(firstName, profileDetails, avatarUrl);
    }

    /**
     * A value of this session; setting it also emits on userObservable.
     */
    public final class Value<T> extends PreferenceValue<T> {
        /**
         * Inner, not static, so each Value reaches its own session's userObservable through
         * UserSession.this.
         */
        Value(Class<T> type, String key, T defaultValue) {
            super(type, key, defaultValue);
        }

        @Override
        public void set(T value) {
            // The value is stored before the emit, so subscribers that read any value inside
            // onNext already see the new one.
            super.set(value);
            UserSession.this.userObservable.onNext(UserSession.this);
        }

        /**
         * Used by birthday, whose Calendar is read and written through the converter.
         */
        Value(Class<T> type, String key, T defaultValue, CalendarConverter converter) {
            super(type, key, defaultValue, converter);
        }

        /** Sets a value; fromServer marks one that came in the server's answer, stored the same way. */
        public void set(T value, boolean fromServer) {
            set(value);
        }

        /** Back to the default value. */
        public void clear() {
            set(null);
        }
    }

    /**
     * The logged-in user's id, boxed.
     */
    public final class Identity {
        /**
         * Reads the stored value on each call, so it follows later logins and logouts.
         */
        public Long getUserId() {
            return UserSession.this.userId.get();
        }
    }

    /**
     * The account of the user, identified by the user id.
     */
    public final class Account {
        /** The user id as last read through getUserId(). */
        public long userId;

        /**
         * Refreshes the public userId field as a side effect. getId returns the same value without
         * touching the field.
         */
        public long getUserId() {
            this.userId = UserSession.this.userId.get();
            return this.userId;
        }

        public Integer getLoginType() {
            return UserSession.this.loginType.get();
        }

        public Integer getUnits() {
            return UserSession.this.units.get();
        }

        /** The server time of the last gamification state (see serverTime). */
        public long getTimestamp() {
            return UserSession.this.serverTime.get();
        }

        /**
         * Goes through Value.set, so it also emits on userObservable.
         */
        public void setServerTime(Long now) {
            UserSession.this.serverTime.set(now);
        }

        public long getId() {
            return UserSession.this.userId.get();
        }

        /**
         * Writes the shared userId value, so every alias, Identity and the session-level readers
         * see the new id at once.
         */
        public void setUserId(long userId) {
            UserSession.this.userId.set(userId);
        }
    }
}
