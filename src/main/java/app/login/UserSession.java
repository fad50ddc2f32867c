package app.login;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The current user's session and profile, one instance per process. Every value is kept in the
 * default preferences, so it survives restarts; a logged-out user has user id 0, like the
 * sessions recorded without a user.
 */
public final class UserSession {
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

    public final Value<Long> userId = new Value<>(Long.class, "userId", 0L);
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
    public final Value<String> avatarUrl = new Value<>(String.class, "avatarUrl", "");

    /**
     * The login state: emits whether the user is logged in, now and on every change.
     */
    public final Observable<Boolean> state = this.loggedIn.observe();

    /**
     * The user's account id; user and session are other names for the same account.
     */
    public final Account account = new Account();
    public final Account user = this.account;
    public final Account session = this.account;

    private UserSession() {
    }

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

    /**
     * Combines the latest first name, profile details and avatar URL into one profile update.
     */
    public static List<String> combineProfileUpdates(String firstName, String profileDetails, String avatarUrl) {
        return Arrays.asList(firstName, profileDetails, avatarUrl);
    }

    /**
     * A value of this session; setting it also emits on userObservable.
     */
    public final class Value<T> extends PreferenceValue<T> {
        Value(Class<T> type, String key, T defaultValue) {
            super(type, key, defaultValue);
        }

        @Override
        public void set(T value) {
            super.set(value);
            UserSession.this.userObservable.onNext(UserSession.this);
        }
    }

    /**
     * The account of the user, identified by the user id.
     */
    public final class Account {
        public long getUserId() {
            return UserSession.this.userId.get();
        }

        public long getId() {
            return UserSession.this.userId.get();
        }

        public void setUserId(long userId) {
            UserSession.this.userId.set(userId);
        }
    }
}
