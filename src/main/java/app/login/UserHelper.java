/*
 * Keeps the signed-in user's profile in step across the local session singleton, the device
 * account store and the backend web service. Uploads build a request from session values.
 * fetchUserData asks the server for the current user and hands the reply to handleMeResponse,
 * which copies fields into the session through applyUserData, mirrors them into the device
 * account, updates abilities and publishes session events. performLogout takes the same state down
 * in a fixed order. Results reach callers through the nested callback interfaces, and the static
 * environment string is shared by every call and copied into each account snapshot.
 */
package app.login;

import android.accounts.Account;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.SubscriptionData;
import at.dradatro.server.comm.resources.data.user.UploadAvatarRequest;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;
import at.dradatro.server.comm.resources.data.user.UserData;
import at.dradatro.server.comm.resources.data.user.UserSettings;
import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

import com.dradatro.android.webservice.Webservice;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class UserHelper {

    /**
     * Declared volatile so a value set on one thread is seen by web-service callbacks on another.
     * It stays "production" until setEnvironment replaces it.
     */
    private static volatile String environment = "production";

    /**
     * No caller is told when this upload finishes.
     */
    public static void uploadUserData() {
        uploadUserDataInternal(null);
    }

    /**
     * Upload current user to Backend via WS.
     * @param callback callback for receiving completed-event.
     */
    public static void uploadUserDataInternal(SyncCallback callback) {
        final UserSession session = UserSession.getInstance();

        // Without a valid session no request is sent and the callback is never called.
        if (session.hasValidSession()) {
            Webservice.uploadUserData(new RequestResponseConverter() {

                @Override
                public final Object getRequest() {
                    // The body is built from the session values held when the web service asks for
                    // the request, not from those held when the upload was started.
                    UserData userData = new UserData();
                    userData.setId(session.userId.get().intValue());

                    // The local time-zone offset at that instant is added to the stored millis.
                    // For example, a birthday at 1000000 ms in a zone at UTC+1 is sent as 1000000
                    // + 3600000 = 4600000.
                    userData.setBirthday(session.birthday.get().getTimeInMillis() + TimeZone.getDefault().getOffset(session.birthday.get().getTimeInMillis()));
                    userData.setCountryCode(session.countryCode.get());
                    userData.setLocale(Locale.getDefault().toString());
                    userData.setFirstName(session.firstName.get());
                    userData.setLastName(session.lastName.get());
                    userData.setGender(session.gender.get());
                    userData.setMembershipStatus(session.membershipStatus.get());

                    // The session and the server use different unit codes: session 1 is sent as 0
                    // and any other session value is sent as 1. applyUserData maps the values
                    // back.
                    int unit = session.unit.get();
                    boolean isMetric = (unit == 1);
                    userData.setUnit(isMetric ? (byte)0 : (byte)1);

                    int temperatureUnit = session.temperatureUnit.get();
                    userData.setTemperatureUnit(temperatureUnit);

                    int weightUnit = session.weightUnit.get();
                    userData.setWeightUnit(weightUnit);

                    // Height, weight and activity level are sent only when the user has set them.
                    // Defaults stay out of the request, so these three flags are only ever sent as
                    // FALSE.
                    boolean isDefaultHeight = session.isDefaultHeight.get();
                    if (!isDefaultHeight) {
                        userData.setHeight(session.height.get());
                        userData.setIsDefaultHeight(Boolean.FALSE);
                    }

                    boolean isDefaultWeight = session.isDefaultWeight.get();
                    if (!isDefaultWeight) {
                        userData.setWeight(session.weight.get());
                        userData.setIsDefaultWeight(Boolean.FALSE);
                    }

                    boolean isDefaultActivityLevel = session.isDefaultActivityLevel.get();
                    if (!isDefaultActivityLevel) {
                        userData.setActivityLevel(session.activityLevel.get());
                        userData.setIsDefaultActivityLevel(Boolean.FALSE);
                    }

                    // A fat ratio of zero or less is treated as unset and is not sent.
                    if (session.fatRatio.get() > 0) {
                        userData.setFatRatio(session.fatRatio.get());
                    }

                    userData.setAgbAccepted(session.agbAccepted.get());

                    return userData;
                }

                @Override
                public final Object parseResponse(String jsonResponse) {
                    return null;
                }
            }, new ResultCallback2() {
                @Override
                public void onResult(final int statusCode, final Object response) {
                    session.save();
                    Logger.forTag("UserHelper").debug("uploadUserData: onSuccess");

                    if (callback != null) {
                        callback.onComplete(true);
                    }
                }

                @Override
                public void onError(final int code, Exception e, String message) {
                    Logger.forTag("UserHelper").debug("uploadUserData: onError");

                    if (callback != null) {
                        callback.onComplete(false);
                    }
                }
            });
        }
    }

    public static void uploadAvatar(final Context context, final File file, final UploadCallback callback) {
        final UserSession session = UserSession.getInstance();

        // The upload goes to the session's current user id, which must hold a value because
        // longValue() is read from it. The reply is parsed into an UploadAvatarResponse.
        Webservice.uploadAvatar(session.userId.get().longValue(), new RequestResponseConverter() {
            @Override
            public final Object getRequest() {
                UploadAvatarRequest request = new UploadAvatarRequest();
                request.setFile(file);
                return request;
            }

            @Override
            public final Object parseResponse(String jsonResponse) {
                return Webservice.parseJson(jsonResponse, UploadAvatarResponse.class);
            }
        }, new ResultCallback2() {
            @Override
            public void onResult(final int statusCode, final Object response) {

                Logger.forTag("UserHelper").debug("uploadAvatarPhoto: onSuccess");

                // A new avatar URL is written to both the session and the device account's
                // "avatar_url" entry so that the two agree. A reply without a URL changes neither,
                // yet the callback still reports true.
                if (response != null) {
                    if (response instanceof UploadAvatarResponse) {
                        UploadAvatarResponse uploadAvatarResponse = (UploadAvatarResponse) response;
                        if (uploadAvatarResponse.getAvatarUrl() != null) {
                            session.avatarUrl.set(uploadAvatarResponse.getAvatarUrl());

                            AccountStore.getInstance(context).putAccountData("avatar_url", uploadAvatarResponse.getAvatarUrl());
                        }
                    }
                }

                if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onError(final int code, Exception e, String message) {
                Logger.forTag("UserHelper").debug("uploadAvatarPhoto: onError");
                if (callback != null) {
                    callback.onResult(false);
                }
            }

        });
    }

    /**
     * This method needs a logged-in session and a non-empty web-service token. When either is
     * missing it only logs, and the callback is not called.
     */
    public final void fetchUserData(final Context context, final SyncCallback callback) {
        if (UserSession.getInstance().isLoggedIn()) {

            Logger.forTag("UserHelper").debug("fetch user data from server called!");

            final String webServiceAccessToken = Webservice.getUserToken();
            if (!TextUtils.isEmpty(webServiceAccessToken)) {
                // Only the application context is captured for the later reply, so the pending
                // request does not keep the caller's context alive.
                final Context applicationContext = context.getApplicationContext();
                Webservice.fetchMe(new RequestResponseConverter() {
                    @Override
                    public final Object getRequest() {
                        MeRequest request = new MeRequest();
                        request.setRoutesUpdatedAt(null);
                        return request;
                    }

                    @Override
                    public final Object parseResponse(String jsonResponse) {
                        return Webservice.parseJson(jsonResponse, MeResponse.class);
                    }
                }, new ResultCallback2() {
                    @Override
                    public void onResult(final int statusCode, final Object response) {
                        // Any reply that did not parse into a MeResponse counts as a failure and
                        // leaves the session untouched.
                        if (response instanceof MeResponse) {
                            handleMeResponse(applicationContext, (MeResponse) response);

                            if (callback != null) {
                                callback.onComplete(true);
                            }
                        } else {
                            if (callback != null) {
                                callback.onComplete(false);
                            }
                        }
                    }

                    @Override
                    public void onError(final int code, Exception e, String message) {

                        // payment required, unauthorized or forbidden
                        if (code == 402
                                || code == 401
                                || code == 403) {
                            // Marks the stored credentials as invalid and publishes 3 on the
                            // session events. Other error codes only make the callback report
                            // false.
                            AccountStore.getInstance(applicationContext).authInvalid = true;
                            UserSession.getInstance().sessionEvents.onNext(3);
                        }

                        if (callback != null) {
                            callback.onComplete(false);
                        }
                    }
                });
            } else {
                Logger.forTag("UserHelper").error("UserHelper > Webservice access token is null or empty!!!");
            }
        } else {
            Logger.forTag("UserHelper").warn("UserHelper > User is not logged in!!");
        }
    }

    /**
     * Copies server fields into the session. A null field generally keeps the current session
     * value. isDefaultHeight and isDefaultWeight are the exceptions and fall back to FALSE.
     */
    public static void applyUserData(final Context context, final UserData userData) {
        final UserSession session = UserSession.getInstance();

        if (userData.getFirstName() != null) {
            session.firstName.set(userData.getFirstName() , true);
        }

        if (userData.getLastName() != null) {
            session.lastName.set(userData.getLastName() , true);
        }

        if (userData.getHeight() != null) {
            session.height.set(userData.getHeight(), true);
        }

        if (userData.getIsDefaultHeight() != null) {
            session.isDefaultHeight.set(userData.getIsDefaultHeight());
        } else {
            session.isDefaultHeight.set(Boolean.FALSE);
        }

        if (userData.getActivityLevel() != null) {
            session.activityLevel.set(userData.getActivityLevel(), true);
        }

        // Unlike the height and weight flags, a missing activity-level flag keeps its previous
        // value.
        if (userData.getIsDefaultActivityLevel() != null) {
            session.isDefaultActivityLevel.set(userData.getIsDefaultActivityLevel());
        }

        if (userData.getWeight() != null) {
            session.weight.set(userData.getWeight(), true);
        }

        if (userData.getIsDefaultWeight() != null) {
            session.isDefaultWeight.set(userData.getIsDefaultWeight());
        } else {
            session.isDefaultWeight.set(Boolean.FALSE);
        }

        if (userData.getCreatedAt() != null) {
            session.createdAt.set(userData.getCreatedAt().getTime());
        }

        // URLs with the excluded profile-photo prefix are not stored. For other URLs, both
        // "original.avatar?" and "big.avatar?" are rewritten to "big.avatar.?", so
        // ".../original.avatar?v=2" becomes ".../big.avatar.?v=2".
        if (userData.getAvatarUrl() != null && !userData.getAvatarUrl().startsWith("https://plus.google.com/s2/photos/profile/")) {
            // Point the url to the big avatar variant
            String avatarUrl = userData.getAvatarUrl().replace("original.avatar?", "big.avatar.?");
            avatarUrl = avatarUrl.replace("big.avatar?", "big.avatar.?");
            // The session is written only when the rewritten URL differs from the stored one.
            if(!avatarUrl.equals(session.avatarUrl.get())) {
                session.avatarUrl.set(avatarUrl, true);
            }
        }

        // Reverses the upload mapping: server 0 becomes session 1, and any other value becomes
        // session 2.
        if (userData.getUnit() != null) {
            int unit = userData.getUnit().intValue();
            if(unit == 0) {
                unit = 1;
            } else {
                unit = 2;
            }
            session.unit.set(unit, true);
        }

        if (userData.getWeightUnit() != null) {
            int weightUnit = userData.getWeightUnit();

            // weight unit 2 is stored as 1
            if(weightUnit == 2) {
                weightUnit = 1;
            }
            session.weightUnit.set(weightUnit, true);
        }

        if (userData.getTemperatureUnit() != null) {
            session.temperatureUnit.set(userData.getTemperatureUnit());
        }

        if (userData.getGender() != null) {
            // Lower-cased with Locale.US so the result does not depend on the device language; for
            // example, "Female" becomes "female".
            session.gender.set(userData.getGender().toLowerCase(Locale.US), true);
        }

        if (userData.getMembershipStatus() != null) {
            session.membershipStatus.set(userData.getMembershipStatus(), true);
        }

        // The value -1 means no paid subscription has a start date yet. The earliest
        // paidContractSince among "paid" subscriptions wins, so start dates of 300 and 100 give
        // 100.
        long paidSince = -1;
        if (userData.getSubscriptions() != null) {
            for (SubscriptionData sub : userData.getSubscriptions()) {
                if (sub.getStatus() != null && sub.getStatus().equals("paid")) {
                    if (sub.getPaidContractSince() != null && (sub.getPaidContractSince() < paidSince || paidSince == -1)) {
                        paidSince = sub.getPaidContractSince();
                    }
                }

                // The membership stays "" unless the subscription is active and on the "gold"
                // plan. In that case it becomes "gold", followed by "." and the status when the
                // status is paid, trial, gift or activated, for example "gold.trial". Any other
                // status leaves plain "gold".
                String membership = "";
                if (sub.getActive()) {
                    if (sub.getPlanName().equals("gold")) {
                        membership = sub.getPlanName();
                        if (sub.getStatus().equals("paid")) {
                            membership += "." + sub.getStatus();
                        } else if (sub.getStatus().equals("trial")) {
                            membership += "." + sub.getStatus();
                        } else if (sub.getStatus().equals("gift")) {
                            membership += "." + sub.getStatus();
                        } else if (sub.getStatus().equals("activated")) {
                            membership += "." + sub.getStatus();
                        }
                    }

                    if (sub.getPaymentProvider() != null) {
                        session.paymentProvider.set(sub.getPaymentProvider(), true);
                    }
                }

                // These values are written for every subscription, so with several subscriptions
                // the last one in the list decides membershipStatus, validFrom and validTo. This
                // also overrides the membership status copied earlier from the user data.
                session.membershipStatus.set(membership, true);
                session.validFrom.set(sub.getValidFrom());
                session.validTo.set(sub.getValidTo());
            }
            // Written only when a subscription list is present. A list without any paid start date
            // stores -1.
            session.paidContractSince.set(paidSince, true);
        }

        if (userData.getCountryCode() != null) {
            session.countryCode.set(userData.getCountryCode(), true);
        }

        if (userData.getBirthday() != null) {
            session.setBirthday(userData.getBirthday());
        }

        if (userData.getAgbAccepted() != null) {
            session.agbAccepted.set(userData.getAgbAccepted());
        }

        if (userData.getActivityLevel() != null) {
            session.activityLevel.set(userData.getActivityLevel());
        }

        // The device list is passed on without checks, here and again to the device store at the
        // end of this method.
        session.setSportDevices(userData.getSportDevices());

        // A non-empty partner user id turns the linked-service flag on and stores the id and the
        // contract status, with the status defaulting to 0. Without an id, both the status and the
        // flag are cleared.
        if (userData.getDocomoUserId() != null && userData.getDocomoUserId().length() > 0) {
            session.docomoEnabled.set(true);

            session.docomoUserId.set(userData.getDocomoUserId());

            if (userData.getDocomoContractStatus() != null) {
                session.docomoContractStatus.set(userData.getDocomoContractStatus());
            } else {
                session.docomoContractStatus.set(0);
            }
        } else {
            session.docomoContractStatus.clear();
            session.docomoEnabled.clear();
        }

        if (userData.getEmail() != null) {
            session.email.set(userData.getEmail(), true);
        }

        if (userData.getUidt() != null) {
            session.uidt.set(userData.getUidt(), true);
        }

        if (userData.getGuid() != null) {
            session.guid.set(userData.getGuid(), true);
        }

        // A ratio of zero or less keeps the previous session value.
        if (userData.getFatRatio() != null && userData.getFatRatio() > 0) {
            session.fatRatio.set(userData.getFatRatio());
        }

        if (userData.getIsEmailConfirmed() != null) {
            session.isEmailConfirmed.set(userData.getIsEmailConfirmed());
        }

        final List<UserSportDevice> sportDevices = userData.getSportDevices();
        // session.userId must hold a value here, because longValue() is read from it to key the
        // stored devices.
        SportDeviceStore.getInstance(context).saveSportDevices(sportDevices, session.userId.get().longValue());
    }

    /**
     * Applies a server reply only when it belongs to the logged-in user; otherwise it logs the
     * mismatch and changes nothing. On a match it updates and saves the session, mirrors the
     * profile into the device account, refreshes the connected-service flags and abilities, and
     * then publishes 1 on the session events and the reply on meResponses.
     */
    protected static void handleMeResponse(final Context context, MeResponse responseMe) {

        Logger.forTag("UserHelper").debug("onUsersMeSuccess");

        final UserSession session = UserSession.getInstance();

        UserData userData = responseMe.getUserInfo().getUserData();
        Long loggedInUserId = session.userId.get();
        // The reply's int id is widened to Long for the comparison. A null or -1 session id never
        // matches.
        if (loggedInUserId != null && loggedInUserId != -1L && loggedInUserId.equals(Long.valueOf(userData.getId().intValue()))) {
            applyUserData(context, userData);

            // The reply's uidt is set once more, and the whole session is saved before the device
            // account is touched.
            session.uidt.set(userData.getUidt());
            session.save();

            AccountStore accountStore = AccountStore.getInstance(context);

            if (userData != null) {
                // Without a device account only a warning is logged, and the session changes made
                // above still stand.
                Account account = accountStore.getAccount();
                boolean deviceUserExists = (account != null);

                if (deviceUserExists) {
                    accountStore.currentAccount = account;

                    Long userId = userData.getId() == null ? null : Long.valueOf(userData.getId().longValue());
                    // The snapshot gathers the fields to mirror. Marketing consent comes from the
                    // session rather than the reply, and the environment comes from the static
                    // field.
                    UserDataSnapshot.UserDataBuilder dab = new UserDataSnapshot.UserDataBuilder(userId, null);
                    dab.uidt = userData.getUidt();
                    dab.firstName = userData.getFirstName();
                    dab.lastName = userData.getLastName();
                    dab.birthday = userData.getBirthday();
                    dab.gender = userData.getGender();
                    dab.height = userData.getHeight();
                    dab.weight = userData.getWeight();
                    Boolean isDefaultHeight = userData.getIsDefaultHeight();
                    // Null default flags are stored as FALSE, matching applyUserData.
                    dab.isDefaultHeight = isDefaultHeight == null ? Boolean.FALSE : isDefaultHeight;
                    Boolean isDefaultWeight = userData.getIsDefaultWeight();
                    dab.isDefaultWeight = isDefaultWeight == null ? Boolean.FALSE : isDefaultWeight;
                    dab.email = userData.getEmail();
                    dab.avatarUrl = userData.getAvatarUrl();
                    dab.docomoUserId = userData.getDocomoUserId();

                    final String marketingConsent = UserSession.getInstance().marketingConsent.get();
                    dab.marketingConsent = marketingConsent;

                    dab.environment = environment;
                    dab.isEmailConfirmed = userData.getIsEmailConfirmed();

                    String msg1 = "updateUserData() > for " + userData.toString();
                    Logger.forTag("SSO DAH").debug(msg1);

                    UserDataSnapshot userDataSnapshot = dab.build();
                    AccountStore as = accountStore;
                    if (as.currentAccount == null) {
                        as.currentAccount = as.getAccount();
                    }
                    boolean hasDeviceAccount = accountStore.currentAccount != null;
                    if (!hasDeviceAccount) {
                        String msg2 = "updateUserDevice() > FAILED as user is null or device account does not exist!";
                        Logger.forTag("SSO DAH").debug(msg2);
                    } else {
                        // Nothing is written when the account belongs to another user id. The
                        // stored and received ids are logged instead.
                        if (!accountStore.isSameUser(String.valueOf(userDataSnapshot.userId))) {
                            String msg2 = "update DeviceAccount FAILED as stored User is not the same! " +
                                    userDataSnapshot.userId + " != " +
                                    accountStore.getAccountData("user_id");
                            Logger.forTag("SSO DAH").error(msg2);
                        } else {
                            // Each account entry is written only when the snapshot holds a value,
                            // or a non-empty string for text fields. A missing value therefore
                            // never erases an entry that is already stored.
                            if (!TextUtils.isEmpty(userDataSnapshot.uidt)) {
                                accountStore.accountManager.setUserData(accountStore.currentAccount, "uidt", userDataSnapshot.uidt);
                            }

                            if (!TextUtils.isEmpty(userDataSnapshot.firstName)) {
                                accountStore.accountManager.setUserData(accountStore.currentAccount, "first_name", userDataSnapshot.firstName);
                            }

                            if (!TextUtils.isEmpty(userDataSnapshot.lastName)) {
                                accountStore.accountManager.setUserData(accountStore.currentAccount, "last_name", userDataSnapshot.lastName);
                            }

                            if (userDataSnapshot.birthday != null) {
                                // Numbers and flags are stored as their String.valueOf text,
                                // because setUserData takes strings here.
                                accountStore.accountManager.setUserData(accountStore.currentAccount, "birthday", String.valueOf(userDataSnapshot.birthday));
                            }

                            if (!TextUtils.isEmpty(userDataSnapshot.gender)) {
                                accountStore.accountManager.setUserData(accountStore.currentAccount, "gender", String.valueOf(userDataSnapshot.gender));
                            }

                            if (userDataSnapshot.height != null) {
                                accountStore.accountManager.setUserData(accountStore.currentAccount, "height", String.valueOf(userDataSnapshot.height));
                            }

                            if (userDataSnapshot.weight != null) {
                                accountStore.accountManager.setUserData(accountStore.currentAccount, "weight", String.valueOf(userDataSnapshot.weight));
                            }

                            if (userDataSnapshot.isDefaultHeight != null) {
                                accountStore.accountManager.setUserData(accountStore.currentAccount, "is_default_height", String.valueOf(userDataSnapshot.isDefaultHeight));
                            }

                            if (userDataSnapshot.isDefaultWeight != null) {
                                accountStore.accountManager.setUserData(accountStore.currentAccount, "is_default_weight", String.valueOf(userDataSnapshot.isDefaultWeight));
                            }

                            if (!TextUtils.isEmpty(userDataSnapshot.email)) {
                                accountStore.accountManager.setUserData(accountStore.currentAccount, "email", userDataSnapshot.email);
                            }

                            if (!TextUtils.isEmpty(userDataSnapshot.avatarUrl)) {
                                accountStore.accountManager.setUserData(accountStore.currentAccount, "avatar_url", userDataSnapshot.avatarUrl);
                            }

                            // docomo
                            if (userDataSnapshot.docomoUserId != null) {
                                accountStore.accountManager.setUserData(accountStore.currentAccount, "docomo_id", userDataSnapshot.docomoUserId);
                            }

                            if (!TextUtils.isEmpty(userDataSnapshot.docomoRefreshToken)) {
                                accountStore.accountManager.setUserData(accountStore.currentAccount, "docomo_refresh_token", userDataSnapshot.docomoRefreshToken);
                            }

                            if (userDataSnapshot.isPremiumUser != null) {
                                accountStore.accountManager.setUserData(accountStore.currentAccount, "is_premium_user", String.valueOf(userDataSnapshot.isPremiumUser));
                            }

                            String msg3 = "DeviceAccount used to updated AccountManager data: " + userDataSnapshot.toString();
                            Logger.forTag("SSO DAH").debug(msg3);
                        }
                    }
                } else {
                    String msg = "updateUserData FAILED as user is null or device account does not exist!";
                    Logger.forTag("SSO DAH").warn(msg);
                }
            } else {
                String msg = "updateUserData FAILED as user is null or device account does not exist!";
                Logger.forTag("SSO DAH").warn(msg);
            }

            // Each connected-service flag becomes true only when its setting is non-null and true.
            // A missing settings block leaves both flags as they were.
            UserSettings userSetting = responseMe.getUserInfo().getUserSettings();
            if (userSetting != null) {
                session.myFitnessPalConnected.set(userSetting.getMyFitnessPalConnected() != null && userSetting.getMyFitnessPalConnected());
                session.garminConnected.set(userSetting.getGarminConnected() != null && userSetting.getGarminConnected());
            }

            // update users abilities
            Abilities ability = Abilities.getInstance();
            // A null ability map leaves the abilities untouched and sends no change event. An
            // empty local list is filled with addAbilities; otherwise mergeAbilities also removes
            // names the server now marks FALSE.
            HashMap<String, Boolean> abilities = responseMe.getAbilities();
            if (abilities != null) {
                if (ability.abilities.isEmpty()) {
                    ability.addAbilities(abilities);
                } else {
                    ability.mergeAbilities(abilities);
                }
                // Listeners receive the event only after the list and its preference have been
                // updated.
                ability.changes.onNext(ability);
            }

            session.sessionEvents.onNext(1);
            session.meResponses.onNext(responseMe);
        } else {
            String msg = "onUsersMeSuccess loggedInUserId does not match to the one from response!" + loggedInUserId + " != " + userData.getId();
            Logger.forTag("UserHelper").error(msg);
        }
    }

    /**
     * Passes true so the locally stored account snapshot is removed as well.
     */
    public boolean logout(final Context context) {
        // Smart Lock's automatic sign-in is turned off by the next Google client that connects.
        GoogleSignInHelper.requestSignOut();
        return performLogout(context, true);
    }

    /**
     * Logout param treats as an indication to also remove stored account/user from device.
     *
     */
    public final boolean performLogout(final Context context, boolean removeLocalAccountSnapshotFromDevice) {
        final UserSession session = UserSession.getInstance();

        // When no user is logged in, nothing is changed and false is returned.
        if (session.isLoggedIn()) {
            if (UserSession.hasStoredAccount(context)) {
                AccountManager.getInstance(context).logout();
            }

            if (removeLocalAccountSnapshotFromDevice) {
                // clears the stored account data and remembers the logout time
                AccountStore.getInstance(context).clearAccount();
                AccountStore.getInstance(context).lastLogoutTime = System.currentTimeMillis();
            }

            // The server logout call is sent with the token; the token is cleared after it and
            // before the session is wiped.
            Webservice.logout();
            Webservice.setUserToken(null);

            session.clearSession();

            // The abilities are cleared and the empty join is persisted, the same way addAbilities
            // and mergeAbilities write, and then listeners are told.
            Abilities ability = Abilities.getInstance();
            ability.abilities.clear();
            String newValue = TextUtils.join("#", ability.abilities.toArray(new String[0]));
            ability.abilitiesPref.set(newValue);
            ability.changes.onNext(ability);

            // Cookie removal runs on its own thread and is not awaited, so it may still be running
            // when 2 is published and true is returned.
            Thread clearCookiesThread = new Thread(new ClearCookiesTask(context));
            clearCookiesThread.start();

            // Published last, after every other piece of state above has been cleared.
            session.sessionEvents.onNext(2);

            return true;
        }
        return false;
    }

    /** Callback used to notify about completing some action, such as fetching user data. */
    public interface SyncCallback {

        /** Called when the action is complete/done. */
        void onComplete(boolean success);
    }

    /**
     * An inner, non-static class, so each task also holds a reference to its enclosing UserHelper.
     */
    final class ClearCookiesTask implements Runnable {

        private final Context appContext;

        public ClearCookiesTask(Context context) {
            this.appContext = context;
        }

        @Override
        public final void run() {
            CookieManager cookieManager = CookieManager.getInstance();

            // From API 21, pending cookies are flushed and then all cookies are removed
            // asynchronously with no result callback. Older versions sync through
            // CookieSyncManager, which must be created before getInstance is used, and then remove
            // all cookies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
                cookieManager.removeAllCookies(null);
            } else {
                CookieSyncManager.createInstance(appContext);
                CookieSyncManager.getInstance().sync();
                cookieManager.removeAllCookie();
            }
        }

    }

    /**
     * Receives true after the avatar upload's server reply arrives and false on an error.
     */
    public interface UploadCallback {


        void onResult(boolean success);
    }

    public static String getEnvironment() {
        return environment;
    }

    /**
     * Affects only snapshots built after this call.
     */
    public static void setEnvironment(String environment) {
        UserHelper.environment = environment;
    }
}
