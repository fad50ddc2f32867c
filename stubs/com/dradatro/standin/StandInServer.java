// Stand-in for the app maker's server (not served): answers every endpoint Webservice calls, in-process on loopback.
package com.dradatro.standin;

import com.dradatro.android.common.voicefeedback.EnglishTTSEngine;
import com.dradatro.android.common.voicefeedback.FrenchTTSEngine;
import com.dradatro.android.common.voicefeedback.GermanTTSEngine;
import com.dradatro.android.common.voicefeedback.ItalianTTSEngine;
import com.dradatro.android.common.voicefeedback.SpainTTSEngine;
import com.dradatro.android.common.voicefeedback.TTSEngine;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.login.BooleanFlag;

/**
 * The app's server (common.ApiEndpoint paths under the address given to Webservice.init), with
 * users, sessions, codes and settings held in memory for the life of the process.
 *
 * <h3>Starting it and pointing the app at it</h3>
 * A run or test starts it before the app's Application is created (e.g. in {@code @BeforeClass}),
 * then sets the address setting the app reads at start (AppRouter.getBaseUrl):
 * <pre>
 *   StandInServer server = StandInServer.start();          // port 0: a free port, or -Dstandin.port=N
 *   System.setProperty("net.base.url", server.getBaseUrl()); // e.g. http://127.0.0.1:41234
 *   ...
 *   server.stop();                                           // in @AfterClass
 * </pre>
 * The README's start command (StartApp) does exactly this.
 *
 * <h3>Request checks</h3>
 * Every request must carry the headers Webservice.buildHeaders sends: X-App-Key (a known app),
 * X-Date ("yyyy.MM.dd HH:mm:ss", UTC, within 15 minutes of the server clock) and X-Auth-Token, the
 * lowercase hex SHA-1 of "--" + X-App-Key + "--" + app secret + "--" + X-Date + "--" (the secret of
 * com.dradatro.android.situp.lite is the manifest's APP_SECRET "pushup-lite-secret"); otherwise
 * 401 {"error":"invalid_app_auth"}. Calls for the logged-in user need "Authorization: Bearer
 * &lt;accessToken&gt;" of a live login (401 otherwise). Bodies are JSON; all calls are POST except
 * GET /app/settings, DELETE /auth/v2/login/{provider} (logout) and the multipart avatar upload.
 *
 * <h3>Provider tokens (Facebook, Google, docomo … sign-in stand-ins)</h3>
 * A provider token is "&lt;provider&gt;:&lt;providerUserId&gt;:&lt;sig&gt;" with sig = lowercase hex
 * SHA-1 of "--" + provider + "--" + providerUserId + "--standin-provider-key--"; providers are the
 * LoginV2Provider path names ("facebook", "google", "google_plus", "docomo", "garmin"). The
 * Facebook providerUserId is numeric (it is the fbUserId of /auth/user/exists). Sign-in stand-ins
 * make one with {@link #providerToken(String, String)}. A token is sent as accessToken of
 * /auth/login/facebook and /auth/register (tokenType "OAuth2.0"), and as username of
 * /auth/v2/login/{provider}.
 *
 * <h3>Endpoints and answers</h3>
 * <ul>
 * <li>/auth/register {email, password | tokenType+accessToken, userData}: 200 {userId, uidt,
 * accessToken} (logged in); e-mail taken 460; no e-mail, or neither password nor valid token, 400.</li>
 * <li>/auth/login {email, password}: 200 {accessToken, userId, uidt}; unknown e-mail or wrong
 * password 402. /auth/login/facebook {accessToken}: the same for a linked Facebook token (unknown
 * 402, bad token 401).</li>
 * <li>/auth/v2/login/{provider} {username, password, me, connectUser}: 200 {me, accessToken};
 * "dradatro": username/password as e-mail login (402); other providers: username is the
 * provider token; an unknown identity is linked to connectUser {id, accessToken} when given,
 * else a new account with registered=false is made; identity linked to another user 403.</li>
 * <li>/auth/logout: ends the bearer's login. /auth/password/reset {email}: 200, unknown 404.
 * /auth/user/exists {email | fbUserId}: 200 {userId}, unknown 404.</li>
 * <li>/users/me {routesUpdatedAt}: MeResponse {id, registered, userInfo{userData, userSettings},
 * abilities}; abilities are the features of the codes the account redeemed (false once expired),
 * nothing from a gold purchase, none being verified.
 * /users/{id}/data (UserData): non-null fields are stored; another user's id 403.
 * /users/{id}/avatar: multipart, part "avatar": 200 {avatarUrl}; GET serves the image.</li>
 * <li>/sportsession/upload (RunSessionUploadRequest): stored, 200 {runSessionId, gamification};
 * oldSessionId replaces (deletes) that session. /sportsession/v2/sync {userId}: {sessions (with
 * deleted ones, deletedAt set), now}; another user's id 403.</li>
 * <li>/gamification: {records, badges, now} computed from the user's stored sessions (branch
 * "pushups"; repetitions = sum of extendedData.fitness.sets[].repetitions): records "most
 * repetitions in a session" and "in a set", badges for 1/10 sessions and 100/500/1000 repetitions
 * in total.</li>
 * <li>/statistics/leaderboard/{country}[/{timeframe}]: {data: rows} of users ranked by repetitions
 * (country "global" = everyone, else the users' userData.countryCode; timeframe week, month, year,
 * all; the landing page is the all-time top 10). Equal scores share a rank. A body with year (and
 * week or month) ranks that calendar week, month or year instead of the last days.</li>
 * <li>/promotion/redeem {promoCode}: from {@link #PROMO_CODES}: 200 {statusCode 0, features,
 * validTo, campaignId, customizationToken}; HTTP 200 with statusCode 1 unknown code, 2 already used,
 * 3 expired (the errors Webservice reports). Codes grant features, never "pro".</li>
 * <li>GET /app/settings: the settings table. /app/server_info: {serverTime, name}. /app/events
 * {udid, eventType, timestamp}: stored, no eventType 400.</li>
 * <li>/ext/mfp/connect: marks the user connected to MyFitnessPal (userSettings); DELETE
 * disconnects. /socialmedia/post {runSessionId, message, networks ["facebook","gplus","twitter"]}:
 * {facebook, gplus, twitter} posts of the user's session, each with post.link, the session's URL.</li>
 * <li>/gold/v2/purchase: always 402 {"error":"not_paid"}: no purchase is ever verified.</li>
 * <li>Mobile Engage, under /api/mobileengage/v2/ without the app headers: see mobileEngage;
 * a run points the app at it with the setting "engage.base.url" (same address).</li>
 * <li>GET {@value #VOICES_PATH}&lt;platform&gt;/&lt;folder&gt;/&lt;folder&gt;&lt;version&gt;.zip, without the app
 * headers: the voice pack of the folder's language ("de1": German) at {@link #VOICE_PACK_VERSION},
 * see voicePack; a run points the app at it with the setting "vfb.download.url" (address +
 * {@value #VOICES_PATH}). Other languages or versions 404.</li>
 * <li>Zendesk's support desk, POST /api/v2/tickets.json without the app headers: see zendeskTicket;
 * a run points the app at it with the setting "zendesk.base.url" (same address).</li>
 * </ul>
 */
public final class StandInServer {
    /** Apps the server knows: X-App-Key to app secret. */
    static final Map<String, String> APP_SECRETS = new HashMap<>();
    static final String PROVIDER_KEY = "standin-provider-key";
    /** Promo code table: code, granted feature, days valid after redeeming, uses allowed (0 = any), expiry. */
    static final Object[][] PROMO_CODES = {
            {"NOADS30", "noAds", 30, 0, Long.MAX_VALUE},
            {"VOICE-ONCE", "voiceFeedback", 7, 1, Long.MAX_VALUE},
            {"SPRING2019", "noAds", 30, 0, 1559347200000L},
    };
    private static final long DATE_TOLERANCE_MS = 15 * 60 * 1000L;
    private static final String BRANCH = "pushups";
    private static final String[] BRANCHES = {"pushups", "situps", "squats", "pullups"};

    static {
        APP_SECRETS.put("com.dradatro.android.situp.lite", "pushup-lite-secret");
    }

    private final HttpServer http;
    private final String baseUrl;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> logins = new HashMap<>();
    private final List<JsonObject> sessions = new ArrayList<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final Map<String, List<String>> promoRedeemers = new HashMap<>();
    private final JsonObject appSettings = new JsonObject();
    private final List<JsonObject> engageRequests = new ArrayList<>();
    static final String ENGAGE_PATH = "/api/mobileengage/v2/";
    /** Mobile Engage application codes the server knows. */
    static final List<String> ENGAGE_APPS = List.of("PUSHUP-LITE");
    static final String VOICES_PATH = "/voices/";
    /** The version of the voice packs the server holds. */
    static final String VOICE_PACK_VERSION = "1";
    /** The phrases FitnessAppVoiceFeedbackService speaks in every language pack. */
    static final String[] VOICE_PHRASES = {"getReady", "rest", "record", "toGo0", "toGo1", "toBeatRecord", "pushUps",
            "firstCrack", "secondCrack", "thirdCrack", "fourthCrack", "finalBurst", "theAward", "trainingCompleted",
            "motivation0", "motivation1", "motivation2", "motivation3", "motivation4", "motivation5"};
    private final List<JsonObject> zendeskTickets = new ArrayList<>();
    static final String ZENDESK_PATH = "/api/v2/tickets.json";

    private static final class User {
        int id;
        String email;
        String passwordHash;
        String uidt;
        boolean registered;
        boolean mfpConnected;
        final Map<String, String> identities = new HashMap<>();
        JsonObject userData = new JsonObject();
        byte[] avatar;
        String avatarType;
        String resetToken;
        final Date createdAt = new Date();
        /** Features of the promo codes this account redeemed, with their expiry. */
        final Map<String, Long> grants = new HashMap<>();
    }

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        appSettings.addProperty("adRequestInterval", 60);
        appSettings.addProperty("loginRequiredForPromoCode", false);
        appSettings.addProperty("usersMeRequestGuardInterval", 300000L);
        appSettings.addProperty("showRateDialog", true);
        appSettings.addProperty("enableCrossPromoScreen", false);
        appSettings.addProperty("rnaCheckGuardInterval", 86400000L);
        JsonObject liveTracking = new JsonObject();
        liveTracking.addProperty("maxNumberOfLocations", 100);
        liveTracking.addProperty("updateInterval", 30000);
        appSettings.add("liveTracking", liveTracking);
    }

    /** Starts on the port of -Dstandin.port, or a free one. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer(Integer.getInteger("standin.port", 0));
        server.http.start();
        return server;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** A provider token this server accepts, as the sign-in stand-ins hand it to the app. */
    public static String providerToken(String provider, String providerUserId) {
        return provider + ":" + providerUserId + ":" + sha1Hex("--" + provider + "--" + providerUserId + "--" + PROVIDER_KEY + "--");
    }

    private static final class Reply extends Exception {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private static Reply error(int status, String error) {
        return new Reply(status, Map.of("error", error));
    }

    private void handle(HttpExchange ex) throws IOException {
        int status;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            Object result;
            if ("GET".equals(method) && path.matches("/users/\\d+/avatar")) {
                User user = userById(Integer.parseInt(path.split("/")[2]));
                if (user == null || user.avatar == null) {
                    throw error(404, "no_avatar");
                }
                ex.getResponseHeaders().set("Content-Type", user.avatarType);
                ex.sendResponseHeaders(200, user.avatar.length);
                ex.getResponseBody().write(user.avatar);
                ex.close();
                return;
            }
            if ("GET".equals(method) && path.startsWith(VOICES_PATH)) {
                byte[] pack = voicePack(path);
                ex.getResponseHeaders().set("Content-Type", "application/zip");
                ex.sendResponseHeaders(200, pack.length);
                ex.getResponseBody().write(pack);
                ex.close();
                return;
            }
            boolean engage = path.startsWith(ENGAGE_PATH);
            boolean zendesk = path.equals(ZENDESK_PATH);
            if (!engage && !zendesk) {
                checkAppAuth(ex);
            }
            synchronized (this) {
                result = engage ? mobileEngage(ex, method, path, body)
                        : zendesk ? zendeskTicket(method, body) : route(ex, method, path, body);
            }
            status = 200;
            out = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        } catch (Reply r) {
            status = r.status;
            out = gson.toJson(r.body).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            out = gson.toJson(Map.of("error", "bad_request", "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Mobile Engage (its own server, here on the same port): POST {@value #ENGAGE_PATH}users/login
     * and events/{name} (ems_lastMobileActivity, message_open, custom events) with the header
     * X-ME-ApplicationCode of a known app ({@link #ENGAGE_APPS}) and a JSON payload whose
     * application_id is that code: stored, 200 {}; unknown code 401, an event without a name 400,
     * other method 405.
     */
    private Object mobileEngage(HttpExchange ex, String method, String path, byte[] raw) throws Reply {
        if (!"POST".equals(method)) {
            throw error(405, "method_not_allowed");
        }
        String code = ex.getRequestHeaders().getFirst("X-ME-ApplicationCode");
        JsonObject payload = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        if (!ENGAGE_APPS.contains(code) || !code.equals(str(payload, "application_id"))) {
            throw error(401, "invalid_application_code");
        }
        if (path.equals(ENGAGE_PATH + "events/")) {
            throw error(400, "event_name_required");
        }
        JsonObject request = new JsonObject();
        request.addProperty("path", path.substring(ENGAGE_PATH.length()));
        request.add("payload", payload);
        engageRequests.add(request);
        return Map.of();
    }

    /** The Mobile Engage requests received so far, in order: {path (e.g. "users/login"), payload}. */
    public synchronized List<JsonObject> engageRequests() {
        return new ArrayList<>(engageRequests);
    }

    /** Changes a value of the settings table that GET /app/settings answers, e.g. ("adRequestInterval", 45). */
    public synchronized void setAppSetting(String name, Object value) {
        appSettings.add(name, gson.toJsonTree(value));
    }

    /**
     * Zendesk (its own server, here on the same port): POST {@value #ZENDESK_PATH} {ticket: {subject,
     * tags, comment, requester}}: kept with a new id, 200 {ticket}; no ticket 422, other method 405.
     */
    private Object zendeskTicket(String method, byte[] raw) throws Reply {
        // Zendesk's ticket API needs an authenticated caller and answers a new ticket with 201;
        // here any caller is served and handle answers 200.
        if (!"POST".equals(method)) {
            throw error(405, "method_not_allowed");
        }
        JsonObject body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        if (!body.has("ticket") || !body.get("ticket").isJsonObject()) {
            throw error(422, "ticket_required");
        }
        JsonObject ticket = body.getAsJsonObject("ticket").deepCopy();
        ticket.addProperty("id", zendeskTickets.size() + 1);
        zendeskTickets.add(ticket);
        return Map.of("ticket", ticket);
    }

    /** The Zendesk tickets received so far, in order, each with its id. */
    public synchronized List<JsonObject> zendeskTickets() {
        return new ArrayList<>(zendeskTickets);
    }

    /** A copy of the user data stored for a user (e.g. agbAccepted sent with /users/{id}/data); null if unknown. */
    public synchronized JsonObject userData(long userId) {
        for (User user : users) {
            if (user.id == userId) {
                return user.userData.deepCopy();
            }
        }
        return null;
    }

    /**
     * A voice pack: one placeholder clip (a silent MP3 frame, as the built-in English clips) per
     * name the app plays from it: the phrases of {@link #VOICE_PHRASES} and every word the
     * language's number engine (as FitnessAppVoiceFeedbackService picks it) says for the counts
     * 0 to 9999; 404 for a language without a number engine or another version.
     */
    private static byte[] voicePack(String path) throws Reply, IOException {
        String[] p = path.split("/");
        TTSEngine engine = null;
        if (p.length == 5 && p[4].equals(p[3] + VOICE_PACK_VERSION + ".zip")) {
            switch (p[3].replaceAll("\\d+$", "")) {
                case "de":
                    engine = new GermanTTSEngine();
                    break;
                case "en":
                    engine = new EnglishTTSEngine();
                    break;
                case "fr":
                    engine = new FrenchTTSEngine();
                    break;
                case "it":
                    engine = new ItalianTTSEngine();
                    break;
                case "es":
                    engine = new SpainTTSEngine();
                    break;
                default:
                    break;
            }
        }
        if (engine == null) {
            throw error(404, "no_voice_pack");
        }
        TreeSet<String> clips = new TreeSet<>(List.of(VOICE_PHRASES));
        for (int count = 0; count < 10000; count++) {
            for (TTSEngine.Gender gender : new TTSEngine.Gender[] {TTSEngine.Gender.object, TTSEngine.Gender.female}) {
                clips.addAll(engine.createNumberCommand(count, gender, 0, TTSEngine.VoiceUsage.SECONDS, new BooleanFlag()));
            }
        }
        byte[] silence = new byte[144];
        silence[0] = (byte) 0xFF;
        silence[1] = (byte) 0xFB;
        silence[2] = 0x18;
        silence[3] = (byte) 0xC0;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String clip : clips) {
                zip.putNextEntry(new ZipEntry(clip + ".mp3"));
                zip.write(silence);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private Object route(HttpExchange ex, String method, String path, byte[] raw) throws Reply {
        String[] p = path.split("/");
        if ("GET".equals(method)) {
            if (path.equals("/app/settings")) {
                return appSettings;
            }
            throw error(404, "not_found");
        }
        if ("DELETE".equals(method) && path.startsWith("/auth/v2/login/")) {
            return logout(ex);
        }
        if ("DELETE".equals(method) && path.equals("/ext/mfp/connect")) {
            bearer(ex).mfpConnected = false;
            return Map.of("connected", false);
        }
        if (!"POST".equals(method)) {
            throw error(405, "method_not_allowed");
        }
        if (path.matches("/users/\\d+/avatar")) {
            return uploadAvatar(ex, Integer.parseInt(p[2]), raw);
        }
        JsonObject body = raw.length == 0 ? new JsonObject() : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        switch (path) {
            case "/auth/register":
                return register(body);
            case "/auth/login":
                return loginResponse(passwordUser(str(body, "email"), str(body, "password")));
            case "/auth/login/facebook": {
                User user = identityUser(verifyProviderToken("facebook", str(body, "accessToken")));
                if (user == null) {
                    throw error(402, "unknown_user");
                }
                return loginResponse(user);
            }
            case "/auth/logout":
                return logout(ex);
            case "/auth/password/reset":
                return resetPassword(body);
            case "/auth/user/exists":
                return userExists(body);
            case "/users/me":
                return me(bearer(ex));
            case "/sportsession/upload":
                return uploadSession(bearer(ex), body);
            case "/sportsession/v2/sync":
                return sync(bearer(ex), body);
            case "/gamification":
                return gamification(bearer(ex));
            case "/promotion/redeem":
                return redeem(ex, body);
            case "/app/server_info":
                return Map.of("serverTime", System.currentTimeMillis(), "name", "stand-in");
            case "/app/events":
                return reportEvent(body);
            case "/ext/mfp/connect":
                bearer(ex).mfpConnected = true;
                return Map.of("connected", true);
            case "/socialmedia/post":
                return socialPost(bearer(ex), body);
            case "/gold/v2/purchase":
                throw error(402, "not_paid");
            default:
                break;
        }
        if (path.startsWith("/auth/v2/login/") && p.length == 5) {
            return loginV2(ex, p[4], body);
        }
        if (path.matches("/users/\\d+/data")) {
            return uploadUserData(bearer(ex), Integer.parseInt(p[2]), body);
        }
        if (path.startsWith("/statistics/leaderboard/") && (p.length == 4 || p.length == 5)) {
            List<Map<String, Object>> rows = leaderboard(p[3], p.length == 5 ? p[4] : "all", body);
            return Map.of("data", p.length == 4 && rows.size() > 10 ? rows.subList(0, 10) : rows);
        }
        throw error(404, "not_found");
    }

    // ---- checks ----

    private void checkAppAuth(HttpExchange ex) throws Reply {
        String key = ex.getRequestHeaders().getFirst("X-App-Key");
        String date = ex.getRequestHeaders().getFirst("X-Date");
        String token = ex.getRequestHeaders().getFirst("X-Auth-Token");
        String secret = key == null ? null : APP_SECRETS.get(key);
        if (secret == null || date == null || token == null) {
            throw error(401, "invalid_app_auth");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            if (Math.abs(format.parse(date).getTime() - System.currentTimeMillis()) > DATE_TOLERANCE_MS) {
                throw error(401, "invalid_app_auth");
            }
        } catch (ParseException e) {
            throw error(401, "invalid_app_auth");
        }
        if (!token.equals(sha1Hex("--" + key + "--" + secret + "--" + date + "--"))) {
            throw error(401, "invalid_app_auth");
        }
    }

    private User bearer(HttpExchange ex) throws Reply {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        User user = auth != null && auth.startsWith("Bearer ") ? logins.get(auth.substring(7)) : null;
        if (user == null) {
            throw error(401, "not_logged_in");
        }
        return user;
    }

    /** Returns "provider:providerUserId" of a valid token. */
    private static String verifyProviderToken(String provider, String token) throws Reply {
        if (token == null) {
            throw error(401, "invalid_provider_token");
        }
        String[] parts = token.split(":");
        if (parts.length != 3 || !parts[0].equals(provider) || !token.equals(providerToken(provider, parts[1]))) {
            throw error(401, "invalid_provider_token");
        }
        return provider + ":" + parts[1];
    }

    // ---- auth ----

    private Object register(JsonObject body) throws Reply {
        JsonObject userData = body.has("userData") && body.get("userData").isJsonObject() ? body.getAsJsonObject("userData") : new JsonObject();
        String email = str(body, "email") != null ? str(body, "email") : str(userData, "email");
        String password = str(body, "password");
        String token = str(body, "accessToken");
        if (email == null || email.isEmpty() || ((password == null || password.isEmpty()) && token == null)) {
            throw error(400, "email_and_password_or_token_required");
        }
        String identity = token == null ? null : verifyProviderToken(token.split(":")[0], token);
        if (userByEmail(email) != null || (identity != null && identityUser(identity) != null)) {
            throw error(460, "user_already_exists");
        }
        User user = newUser(email);
        if (password != null && !password.isEmpty()) {
            user.passwordHash = sha1Hex(user.uidt + password);
        }
        if (identity != null) {
            user.identities.put(identity.split(":")[0], identity);
        }
        mergeUserData(user, userData);
        user.registered = true;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userId", user.id);
        result.put("uidt", user.uidt);
        result.put("accessToken", newLogin(user));
        return result;
    }

    private User passwordUser(String email, String password) throws Reply {
        User user = email == null ? null : userByEmail(email);
        if (user == null || user.passwordHash == null || password == null || !user.passwordHash.equals(sha1Hex(user.uidt + password))) {
            throw error(402, "invalid_credentials");
        }
        return user;
    }

    private Map<String, Object> loginResponse(User user) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("accessToken", newLogin(user));
        result.put("userId", user.id);
        result.put("uidt", user.uidt);
        return result;
    }

    private Object loginV2(HttpExchange ex, String provider, JsonObject body) throws Reply {
        User user;
        if (provider.equals("dradatro")) {
            user = passwordUser(str(body, "username"), str(body, "password"));
        } else {
            String identity = verifyProviderToken(provider, str(body, "username"));
            user = identityUser(identity);
            JsonObject connect = body.has("connectUser") && body.get("connectUser").isJsonObject() ? body.getAsJsonObject("connectUser") : null;
            if (connect != null) {
                User target = logins.get(str(connect, "accessToken"));
                if (target == null || !connect.has("id") || target.id != connect.get("id").getAsInt()) {
                    throw error(401, "invalid_connect_user");
                }
                if (user != null && user != target) {
                    throw error(403, "identity_linked_to_other_user");
                }
                user = target;
            } else if (user == null) {
                user = newUser(null);
            }
            user.identities.put(provider, identity);
            if (body.has("me") && body.get("me").isJsonObject()) {
                JsonObject me = body.getAsJsonObject("me");
                for (String key : new String[]{"countryCode", "locale", "timeZone", "agbAccepted"}) {
                    if (me.has(key) && !me.get(key).isJsonNull() && !user.userData.has(key)) {
                        user.userData.add(key, me.get(key));
                    }
                }
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("accessToken", newLogin(user));
        result.put("me", meOf(user));
        return result;
    }

    private Object logout(HttpExchange ex) throws Reply {
        bearer(ex);
        logins.remove(ex.getRequestHeaders().getFirst("Authorization").substring(7));
        return Map.of();
    }

    private Object resetPassword(JsonObject body) throws Reply {
        User user = str(body, "email") == null ? null : userByEmail(str(body, "email"));
        if (user == null) {
            throw error(404, "unknown_email");
        }
        user.resetToken = randomHex(16);
        return Map.of();
    }

    private Object userExists(JsonObject body) throws Reply {
        User user = null;
        if (str(body, "email") != null) {
            user = userByEmail(str(body, "email"));
        } else if (body.has("fbUserId") && !body.get("fbUserId").isJsonNull()) {
            user = identityUser("facebook:" + body.get("fbUserId").getAsLong());
        }
        if (user == null) {
            throw error(404, "unknown_user");
        }
        return Map.of("userId", user.id);
    }

    // ---- user ----

    private Map<String, Object> meOf(User user) {
        JsonObject userData = user.userData.deepCopy();
        userData.addProperty("id", user.id);
        if (user.email != null) {
            userData.addProperty("email", user.email);
        }
        userData.addProperty("uidt", user.uidt);
        userData.add("createdAt", gson.toJsonTree(user.createdAt));
        if (user.avatar != null) {
            userData.addProperty("avatarUrl", avatarUrl(user));
        }
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("myFitnessPalConnected", user.mfpConnected);
        settings.put("garminConnected", user.identities.containsKey("garmin"));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userData", userData);
        info.put("userSettings", settings);
        Map<String, Object> me = new LinkedHashMap<>();
        me.put("id", user.id);
        me.put("registered", user.registered);
        me.put("userInfo", info);
        Map<String, Boolean> abilities = new HashMap<>();
        user.grants.forEach((feature, validTo) -> abilities.put(feature, validTo > System.currentTimeMillis()));
        me.put("abilities", abilities);
        return me;
    }

    private Object me(User user) {
        return meOf(user);
    }

    private Object uploadUserData(User user, int id, JsonObject body) throws Reply {
        if (user.id != id) {
            throw error(403, "not_your_user");
        }
        mergeUserData(user, body);
        return Map.of();
    }

    private void mergeUserData(User user, JsonObject data) throws Reply {
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            String key = e.getKey();
            if (e.getValue().isJsonNull() || key.equals("id") || key.equals("uidt") || key.equals("guid") || key.equals("createdAt") || key.equals("avatarUrl")) {
                continue;
            }
            if (key.equals("email")) {
                String email = e.getValue().getAsString();
                User other = userByEmail(email);
                if (other != null && other != user) {
                    throw error(460, "user_already_exists");
                }
                user.email = email;
                continue;
            }
            user.userData.add(key, e.getValue());
        }
        if (user.email != null && str(user.userData, "firstName") != null) {
            user.registered = true;
        }
    }

    private Object uploadAvatar(HttpExchange ex, int id, byte[] raw) throws Reply {
        User user = bearer(ex);
        if (user.id != id) {
            throw error(403, "not_your_user");
        }
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            throw error(400, "multipart_expected");
        }
        String boundary = contentType.substring(b + 9).replace("\"", "");
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            if (!headers.contains("name=\"avatar\"") || !headers.contains("filename=")) {
                continue;
            }
            String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher type = java.util.regex.Pattern.compile("(?i)Content-Type:\\s*([^\\r\\n]+)").matcher(headers);
            user.avatarType = type.find() ? type.group(1).trim() : "application/octet-stream";
            user.avatar = content.getBytes(StandardCharsets.ISO_8859_1);
            if (user.avatar.length == 0) {
                throw error(400, "empty_avatar");
            }
            return Map.of("avatarUrl", avatarUrl(user));
        }
        throw error(400, "avatar_part_missing");
    }

    private String avatarUrl(User user) {
        return baseUrl + "/users/" + user.id + "/avatar";
    }

    // ---- sessions, gamification, leaderboards ----

    private Object uploadSession(User user, JsonObject body) throws Reply {
        if (!body.has("startTime") || body.get("startTime").isJsonNull()) {
            throw error(400, "start_time_required");
        }
        long now = System.currentTimeMillis();
        // the app sends 0 for a session that was never uploaded
        if (body.has("oldSessionId") && !body.get("oldSessionId").isJsonNull() && body.get("oldSessionId").getAsLong() != 0) {
            JsonObject old = sessionOf(user, body.get("oldSessionId").getAsLong());
            if (old == null) {
                throw error(404, "unknown_session");
            }
            old.addProperty("deletedAt", now);
        }
        JsonObject session = new JsonObject();
        session.addProperty("id", (long) ids.incrementAndGet());
        session.addProperty("userId", user.id);
        session.addProperty("uploadedAt", now);
        for (String key : new String[]{"sportTypeId", "calories", "startTime", "endTime", "pause", "duration", "distance"}) {
            if (body.has(key)) {
                session.add(key, body.get(key));
            }
        }
        if (body.has("extendedData")) {
            session.add("extData", body.get("extendedData"));
        }
        sessions.add(session);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("runSessionId", session.get("id").getAsLong());
        result.put("gamification", gamification(user));
        return result;
    }

    private JsonObject sessionOf(User user, long id) {
        for (JsonObject s : sessions) {
            if (s.get("id").getAsLong() == id && s.get("userId").getAsInt() == user.id) {
                return s;
            }
        }
        return null;
    }

    private Object sync(User user, JsonObject body) throws Reply {
        if (body.has("userId") && body.get("userId").getAsLong() != user.id) {
            throw error(403, "not_your_user");
        }
        JsonArray list = new JsonArray();
        for (JsonObject s : sessions) {
            if (s.get("userId").getAsInt() == user.id) {
                JsonObject copy = s.deepCopy();
                copy.remove("userId");
                copy.remove("uploadedAt");
                list.add(copy);
            }
        }
        JsonObject result = new JsonObject();
        result.add("sessions", list);
        result.addProperty("now", System.currentTimeMillis());
        return result;
    }

    private List<JsonObject> liveSessions(User user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : sessions) {
            if (s.get("userId").getAsInt() == user.id && !s.has("deletedAt")) {
                list.add(s);
            }
        }
        return list;
    }

    private static int[] repetitions(JsonObject session) {
        int total = 0;
        int bestSet = 0;
        try {
            JsonArray sets = session.getAsJsonObject("extData").getAsJsonObject("fitness").getAsJsonArray("sets");
            for (JsonElement set : sets) {
                JsonElement reps = set.getAsJsonObject().get("repetitions");
                int r = reps == null || reps.isJsonNull() ? 0 : reps.getAsInt();
                total += r;
                bestSet = Math.max(bestSet, r);
            }
        } catch (RuntimeException noSets) {
            // a session without fitness sets counts no repetitions
        }
        return new int[]{total, bestSet};
    }

    private Object gamification(User user) {
        List<Object> records = new ArrayList<>();
        List<Object> badges = new ArrayList<>();
        int bestSession = 0;
        int bestSet = 0;
        long bestSessionAt = 0;
        long bestSetAt = 0;
        int total = 0;
        int count = 0;
        long[] reachedAt = new long[5];
        int[][] badgeGoals = {{1, 0}, {10, 0}, {0, 100}, {0, 500}, {0, 1000}};
        for (JsonObject s : liveSessions(user)) {
            int[] reps = repetitions(s);
            long at = s.get("uploadedAt").getAsLong();
            count++;
            total += reps[0];
            if (reps[0] > bestSession) {
                bestSession = reps[0];
                bestSessionAt = at;
            }
            if (reps[1] > bestSet) {
                bestSet = reps[1];
                bestSetAt = at;
            }
            for (int i = 0; i < badgeGoals.length; i++) {
                if (reachedAt[i] == 0 && count >= badgeGoals[i][0] && total >= badgeGoals[i][1]) {
                    reachedAt[i] = at;
                }
            }
        }
        // The maker's apps share one gamification account: every branch is answered, the other
        // apps' branches with nothing done (no sessions of theirs reach this server).
        for (int b = 0; b < BRANCHES.length; b++) {
            String branch = BRANCHES[b];
            boolean own = branch.equals(BRANCH);
            int offset = 100 * b;
            records.add(resource(user, branch, "record", offset + 1, "max_repetitions_session", "Most repetitions in a session", own && bestSession > 0, 1f, own ? bestSession : 0, bestSessionAt));
            records.add(resource(user, branch, "record", offset + 2, "max_repetitions_set", "Most repetitions in a set", own && bestSet > 0, 1f, own ? bestSet : 0, bestSetAt));
            String[] badgeNames = {"First training", "10 trainings", "100 repetitions", "500 repetitions", "1000 repetitions"};
            String[] badgeKeys = {"sessions_1", "sessions_10", "repetitions_100", "repetitions_500", "repetitions_1000"};
            for (int i = 0; i < badgeGoals.length; i++) {
                float done = !own ? 0f : badgeGoals[i][0] > 0 ? count / (float) badgeGoals[i][0] : total / (float) badgeGoals[i][1];
                badges.add(resource(user, branch, "badge", offset + 10 + i, badgeKeys[i], badgeNames[i], own && reachedAt[i] != 0, Math.min(1f, done),
                        !own ? 0 : badgeGoals[i][0] > 0 ? count : total, reachedAt[i]));
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("badges", badges);
        result.put("records", records);
        result.put("now", System.currentTimeMillis());
        return result;
    }

    private static Map<String, Object> resource(User user, String branch, String type, int id, String key, String title, boolean fulfilled,
                                                float share, int value, long reachedAt) {
        Map<String, Object> translations = new LinkedHashMap<>();
        translations.put("title", title);
        translations.put("fulfilledDescription", title + ": " + value);
        translations.put("nonFulfilledDescription", title + ": not yet");
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("appBranch", branch);
        content.put("contentKey", key);
        content.put("contentName", title);
        content.put("categoryName", type.equals("record") ? "records" : key.startsWith("sessions") ? "sessions" : "repetitions");
        content.put("groupName", type.equals("record") ? "records" : key.startsWith("sessions") ? "sessions" : "repetitions");
        content.put("groupType", type.equals("record") ? "normal" : "milestone");
        content.put("groupPriority", 1);
        content.put("sortOrder", id);
        content.put("translations", translations);
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("currentState", fulfilled ? "awarded" : "visible");
        state.put("fulfilled", fulfilled);
        state.put("fulfilledPercentage", share * 100f);
        state.put("values", List.of(Map.of("type", "repetitions", "value", value)));
        if (fulfilled) {
            state.put("stateReached", Map.of("awarded", reachedAt));
        }
        Map<String, Object> resource = new LinkedHashMap<>();
        resource.put("entityType", "user");
        resource.put("entityId", user.id);
        resource.put("resourceType", type);
        resource.put("resourceId", id);
        resource.put("resourceVersion", 1);
        resource.put("resourceTimestamp", fulfilled ? reachedAt : 0L);
        resource.put("latestContentKey", key);
        resource.put("content", content);
        resource.put("state", state);
        return resource;
    }

    private List<Map<String, Object>> leaderboard(String country, String timeframe, JsonObject period) throws Reply {
        long now = System.currentTimeMillis();
        long day = 24L * 60 * 60 * 1000;
        long since;
        long until = Long.MAX_VALUE;
        switch (timeframe) {
            case "week": since = now - 7 * day; break;
            case "month": since = now - 30 * day; break;
            case "year": since = now - 365 * day; break;
            case "all": since = Long.MIN_VALUE; break;
            default: throw error(404, "unknown_timeframe");
        }
        if (period.has("year") && !timeframe.equals("all")) {
            // a calendar period (the app's date pages): ISO weeks, months and years, local time
            java.util.Calendar c = java.util.Calendar.getInstance(Locale.GERMANY);
            c.clear();
            int year = period.get("year").getAsInt();
            int field;
            if (timeframe.equals("week")) {
                c.setWeekDate(year, period.get("week").getAsInt(), java.util.Calendar.MONDAY);
                field = java.util.Calendar.WEEK_OF_YEAR;
            } else if (timeframe.equals("month")) {
                c.set(year, period.get("month").getAsInt() - 1, 1);
                field = java.util.Calendar.MONTH;
            } else {
                c.set(year, java.util.Calendar.JANUARY, 1);
                field = java.util.Calendar.YEAR;
            }
            since = c.getTimeInMillis();
            c.add(field, 1);
            until = c.getTimeInMillis();
        }
        List<Object[]> scores = new ArrayList<>();
        for (User user : users) {
            if (!country.equalsIgnoreCase("global") && !country.equalsIgnoreCase(str(user.userData, "countryCode"))) {
                continue;
            }
            int score = 0;
            boolean any = false;
            for (JsonObject s : liveSessions(user)) {
                if (s.get("startTime").getAsLong() >= since && s.get("startTime").getAsLong() < until) {
                    score += repetitions(s)[0];
                    any = true;
                }
            }
            if (any) {
                scores.add(new Object[]{user, score});
            }
        }
        scores.sort(Comparator.comparingInt((Object[] o) -> -(Integer) o[1]).thenComparingInt(o -> ((User) o[0]).id));
        List<Map<String, Object>> rows = new ArrayList<>();
        int rank = 0;
        int previous = Integer.MIN_VALUE;
        for (int i = 0; i < scores.size(); i++) {
            User user = (User) scores.get(i)[0];
            int score = (Integer) scores.get(i)[1];
            if (score != previous) {
                rank = i + 1;
                previous = score;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user.id);
            row.put("name", displayName(user));
            if (user.avatar != null) {
                row.put("avatarUrl", avatarUrl(user));
            }
            row.put("score", score);
            row.put("rank", rank);
            row.put("entryNumber", i + 1);
            row.put("isFriend", false);
            rows.add(row);
        }
        return rows;
    }

    private static String displayName(User user) {
        String first = str(user.userData, "firstName");
        String last = str(user.userData, "lastName");
        if (first != null || last != null) {
            return ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
        }
        return user.email == null ? "User " + user.id : user.email.substring(0, user.email.indexOf('@') < 0 ? user.email.length() : user.email.indexOf('@'));
    }

    // ---- promotion, events, social ----

    private Object redeem(HttpExchange ex, JsonObject body) {
        String code = str(body, "promoCode");
        Object[] row = null;
        for (Object[] r : PROMO_CODES) {
            if (code != null && ((String) r[0]).equalsIgnoreCase(code.trim())) {
                row = r;
            }
        }
        if (row == null) {
            return Map.of("statusCode", 1);
        }
        long now = System.currentTimeMillis();
        if ((Long) row[4] < now) {
            return Map.of("statusCode", 3);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        User user = auth != null && auth.startsWith("Bearer ") ? logins.get(auth.substring(7)) : null;
        String device = ex.getRequestHeaders().getFirst("X-Device-Token");
        String redeemer = user != null ? "user:" + user.id : "device:" + (device == null ? "" : device);
        List<String> redeemers = promoRedeemers.computeIfAbsent((String) row[0], k -> new ArrayList<>());
        int maxUses = (Integer) row[3];
        if (redeemers.contains(redeemer) || (maxUses > 0 && redeemers.size() >= maxUses)) {
            return Map.of("statusCode", 2);
        }
        redeemers.add(redeemer);
        long validTo = now + (Integer) row[2] * 24L * 60 * 60 * 1000;
        if (user != null) {
            user.grants.put((String) row[1], validTo);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("statusCode", 0);
        result.put("features", Map.of((String) row[1], true));
        result.put("validTo", validTo);
        result.put("campaignId", 1 + java.util.Arrays.asList(PROMO_CODES).indexOf(row));
        result.put("customizationToken", ((String) row[0]).toLowerCase(Locale.US));
        return result;
    }

    private Object reportEvent(JsonObject body) throws Reply {
        if (str(body, "eventType") == null) {
            throw error(400, "event_type_required");
        }
        events.add(body);
        return Map.of();
    }

    private Object socialPost(User user, JsonObject body) throws Reply {
        JsonObject session = body.has("runSessionId") && !body.get("runSessionId").isJsonNull() ? sessionOf(user, body.get("runSessionId").getAsLong()) : null;
        if (session == null) {
            throw error(404, "unknown_session");
        }
        String message = str(body, "message") == null ? repetitions(session)[0] + " push-ups" : str(body, "message");
        Map<String, Object> result = new LinkedHashMap<>();
        for (JsonElement network : body.has("networks") ? body.getAsJsonArray("networks") : new JsonArray()) {
            String name = network.getAsString();
            if (!name.equals("facebook") && !name.equals("gplus") && !name.equals("twitter")) {
                throw error(400, "unknown_network");
            }
            String link = baseUrl + "/sportsession/" + session.get("id").getAsLong();
            Map<String, Object> post = Map.of("link", link);
            result.put(name, Map.of("url", baseUrl + "/socialmedia/" + name + "/" + ids.incrementAndGet(), "message", message, "post", post));
        }
        if (result.isEmpty()) {
            throw error(400, "no_network");
        }
        return result;
    }

    // ---- store helpers ----

    private User newUser(String email) {
        User user = new User();
        user.id = ids.incrementAndGet();
        user.email = email;
        user.uidt = randomHex(16);
        users.add(user);
        return user;
    }

    private String newLogin(User user) {
        String token = randomHex(20);
        logins.put(token, user);
        return token;
    }

    private User userByEmail(String email) {
        for (User user : users) {
            if (email.equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    private User userById(int id) {
        for (User user : users) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    private User identityUser(String identity) {
        for (User user : users) {
            if (user.identities.containsValue(identity)) {
                return user;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String sha1Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
