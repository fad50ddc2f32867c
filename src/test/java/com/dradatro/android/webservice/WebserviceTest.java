/*
 * Drives the app's Webservice calls against a StandInServer shared by the whole class. Each test
 * registers its own account, whose token then applies to later calls, and checks logins, profile
 * and avatar uploads, and session upload and sync with the records, badges and leaderboard derived
 * from it. It also covers promo codes, app settings and server info. Every call passes a
 * CallResult as the callback and blocks on its await, turning the asynchronous queue into
 * sequential steps.
 */
package com.dradatro.android.webservice;

import static com.dradatro.android.webservice.CallResult.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dradatro.standin.StandInServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.login.CheckUserExistConverter;
import app.login.EmailCheckRequest;
import app.login.EmailLoginRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.gamification.GamificationRequest;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponse;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResource;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeRequest;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.settings.AppSettings;
import at.dradatro.server.comm.resources.data.sportsession.ExtendedSportSessionData;
import at.dradatro.server.comm.resources.data.sportsession.FitnessSessionData;
import at.dradatro.server.comm.resources.data.sportsession.FitnessSet;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadRequest;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadResponse;
import at.dradatro.server.comm.resources.data.sportsession.v2.RunSessionDetails;
import at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionRequest;
import at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionResponse;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;
import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UploadAvatarRequest;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

/**
 * The server jobs through the app's own Webservice calls, against the stand-in server the app is
 * pointed at (net.base.url, read at the app's start).
 */
@RunWith(RobolectricTestRunner.class)
public class WebserviceTest {
    /**
     * The server lives for the whole class, so accounts from earlier tests remain. Each test uses
     * its own email because registering an address twice is refused with status 460.
     */
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    /** Registers a new user and keeps its token as the app does after login; returns the user id. */
    private static long register(String email, String password, String country) throws Exception {
        // The country set here is what the session test's leaderboard query for IT relies on.
        UserData userData = new UserData();
        userData.setFirstName("Anna");
        userData.setCountryCode(country);
        RegisterUserRequest request = new RegisterUserRequest();
        request.setEmail(email);
        request.setPassword(password);
        request.setUserData(userData);
        CallResult call = new CallResult();
        Webservice.registerUser(json(request, RegisterUserResponse.class), call);
        RegisterUserResponse response = (RegisterUserResponse) call.await().result;
        // The token is set through the static Webservice.setUserToken, so every later call in the
        // test acts as this user.
        Webservice.setUserToken(response.getAccessToken());
        return response.getUserId();
    }

    @Test
    public void registerThenLogInWithTheSamePasswordAndResetPassword() throws Exception {
        long userId = register("anna@example.org", "secret1", "AT");

        CallResult login = new CallResult();
        // Logging in with the registered email and password must give back the same user id along
        // with a token.
        Webservice.loginUser(new EmailLoginRequest("anna@example.org", "secret1"), null, login);
        LoginUserResponse response = (LoginUserResponse) login.await().result;
        assertEquals(userId, response.getUserId().longValue());
        assertNotNull(response.getAccessToken());

        CallResult wrong = new CallResult();
        Webservice.loginUser(new EmailLoginRequest("anna@example.org", "secret2"), null, wrong);
        // A wrong password answers through onError with status 402.
        assertFalse(wrong.await().success);
        assertEquals(402, wrong.status);

        CallResult taken = new CallResult();
        RegisterUserRequest again = new RegisterUserRequest();
        again.setEmail("anna@example.org");
        again.setPassword("other");
        Webservice.registerUser(json(again, RegisterUserResponse.class), taken);
        assertEquals(460, taken.await().status);

        CallResult exists = new CallResult();
        Webservice.checkUserExists(new CheckUserExistConverter("anna@example.org", 0L), exists);
        // checkUserExists succeeds for the address just registered.
        assertTrue(exists.await().success);

        CallResult reset = new CallResult();
        // Resetting works for a known address; an unknown one answers with 404.
        Webservice.resetPassword(new EmailCheckRequest("anna@example.org"), reset);
        assertTrue(reset.await().success);
        CallResult unknown = new CallResult();
        Webservice.resetPassword(new EmailCheckRequest("nobody@example.org"), unknown);
        assertFalse(unknown.await().success);
        assertEquals(404, unknown.status);
    }

    @Test
    public void meAfterLoginUserDataUploadAndAvatar() throws Exception {
        long userId = register("ben@example.org", "pw", "DE");

        UserData changed = new UserData();
        // Only the id and last name are sent, yet fetchMe later still shows the first name from
        // registration, so the upload changes fields rather than replacing the profile.
        changed.setId((int) userId);
        changed.setLastName("Berger");
        CallResult upload = new CallResult();
        Webservice.uploadUserData(json(changed, Void.class), upload);
        assertTrue(upload.await().success);

        // A tiny temporary file of seven bytes is enough for the avatar upload.
        File image = File.createTempFile("avatar", ".jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        UploadAvatarRequest avatar = new UploadAvatarRequest();
        avatar.setFile(image);
        CallResult avatarCall = new CallResult();
        Webservice.uploadAvatar(userId, json(avatar, UploadAvatarResponse.class), avatarCall);
        String avatarUrl = ((UploadAvatarResponse) avatarCall.await().result).getAvatarUrl();
        // The avatar URL is built from the server's base URL and the user id, for example base +
        // /users/7/avatar for id 7.
        assertEquals(server.get().getBaseUrl() + "/users/" + userId + "/avatar", avatarUrl);

        CallResult me = new CallResult();
        Webservice.fetchMe(json(new MeRequest(), MeResponse.class), me);
        // The profile combines the registered first name and email, the uploaded last name and the
        // avatar URL just returned.
        MeResponse response = (MeResponse) me.await().result;
        assertEquals(userId, response.getId().longValue());
        UserData data = response.getUserInfo().getUserData();
        assertEquals("Anna", data.getFirstName());
        assertEquals("Berger", data.getLastName());
        assertEquals("ben@example.org", data.getEmail());
        assertEquals(avatarUrl, data.getAvatarUrl());
    }

    @Test
    public void uploadedSessionComesBackOnSyncAndCountsForRecordsBadgesAndLeaderboard() throws Exception {
        long userId = register("carla@example.org", "pw", "IT");
        RunSessionUploadRequest session = new RunSessionUploadRequest();
        // The session has sport type 26, lasts ten minutes (600000 ms), is on plan day 2, and has
        // three sets of 10, 12 and 8 repetitions.
        session.setSportTypeId(26);
        session.setStartTime(System.currentTimeMillis() - 600000L);
        session.setEndTime(System.currentTimeMillis());
        ExtendedSportSessionData extended = new ExtendedSportSessionData();
        extended.setTrainingPlanLevelDay(2);
        FitnessSessionData fitness = new FitnessSessionData();
        fitness.setSets(Arrays.asList(set(10), set(12), set(8)));
        extended.setFitness(fitness);
        session.setExtendedData(extended);

        CallResult upload = new CallResult();
        Webservice.uploadManualSession(json(session, RunSessionUploadResponse.class), upload);
        RunSessionUploadResponse uploaded = (RunSessionUploadResponse) upload.await().result;
        // The test expects status -1 passed to onResult for a successful manual upload.
        assertEquals(-1, upload.status);

        CallResult sync = new CallResult();
        // Syncing for the user returns the uploaded session under the id the upload gave it, with
        // its extended data intact.
        Webservice.syncSession(json(new SyncSessionRequest(userId), SyncSessionResponse.class), sync);
        SyncSessionResponse synced = (SyncSessionResponse) sync.await().result;
        assertEquals(1, synced.getSessions().size());
        RunSessionDetails details = synced.getSessions().get(0);
        assertEquals(uploaded.getRunSessionId(), details.getId());
        assertEquals(2, details.getExtData().getTrainingPlanLevelDay().intValue());
        assertEquals(3, details.getExtData().getFitness().getSets().size());

        CallResult gamification = new CallResult();
        Webservice.fetchGamification(json(new GamificationRequest(0L), GamificationResponse.class), gamification);
        GamificationResponse response = (GamificationResponse) gamification.await().result;
        GamificationResponseResource bestSession = response.getRecords().get(0);
        assertEquals("awarded", bestSession.getState().getCurrentState());
        // The first record is awarded with value 30, the sum of the sets: 10 + 12 + 8.
        assertEquals(30, bestSession.getState().getValues().get(0).getValue().intValue());
        assertEquals("awarded", response.getBadges().get(0).getState().getCurrentState());
        // Badge 0 is expected to be awarded and badge 2 only visible.
        assertEquals("visible", response.getBadges().get(2).getState().getCurrentState());

        CallResult leaderboard = new CallResult();
        // Asked for country IT and the week, the account registered with country IT is ranked
        // first with a score of 30, again the repetition total.
        Webservice.fetchLeaderboardStatistics(json(new LeaderboardStatisticsRequest(), LeaderboardStatisticsResponse.class), "IT", "week", leaderboard);
        LeaderboardStatisticsData first = ((LeaderboardStatisticsResponse) leaderboard.await().result).getData().get(0);
        assertEquals(userId, first.getUserId().longValue());
        assertEquals(30f, first.getScore(), 0f);
        assertEquals(1, first.getRank().intValue());
    }

    private static FitnessSet set(int repetitions) {
        FitnessSet set = new FitnessSet();
        set.setRepetitions(repetitions);
        return set;
    }

    @Test
    public void redeemPromoCodeAndFetchAppSettingsAndServerInfo() throws Exception {
        register("dora@example.org", "pw", "FR");
        // The promo code grants the no-ads feature with an end time later than now.
        RedeemPromoCodeResponse granted = (RedeemPromoCodeResponse) redeem("NOADS30").result;
        assertTrue(granted.getFeatures().getNoAds());
        assertTrue(granted.getValidTo() > System.currentTimeMillis());

        CallResult settings = new CallResult();
        // App settings are fetched with a null request object.
        Webservice.fetchAppSettings(json(null, AppSettings.class), settings);
        assertFalse(((AppSettings) settings.await().result).getLoginRequiredForPromoCode());

        CallResult info = new CallResult();
        // Server info needs no converter; success comes with status 200.
        Webservice.fetchServerInfo(info);
        assertTrue(info.await().success);
        assertEquals(200, info.status);
    }

    @Test
    public void unknownUsedAndExpiredPromoCodesAreReportedAsErrors() throws Exception {
        // A fresh account is registered, so NOADS30 is still unredeemed for it whatever other
        // tests did.
        register("emil@example.org", "pw", "FR");
        // Errors come back as statuses: 1 for an unknown code, 2 when the same account redeems a
        // code again, and 3 for the code SPRING2019.
        assertEquals(1, redeem("NO-SUCH-CODE").status);
        assertTrue(redeem("NOADS30").success);
        CallResult used = redeem("NOADS30");
        assertFalse(used.success);
        assertEquals(2, used.status);
        assertEquals(3, redeem("SPRING2019").status);
    }

    /**
     * Redeems one code for the current token's account and returns the finished CallResult,
     * whether it succeeded or failed.
     */
    private static CallResult redeem(String code) throws Exception {
        RedeemPromoCodeRequest request = new RedeemPromoCodeRequest();
        request.setPromoCode(code);
        CallResult call = new CallResult();
        Webservice.redeemPromoCode(json(request, RedeemPromoCodeResponse.class), call);
        return call.await();
    }
}
