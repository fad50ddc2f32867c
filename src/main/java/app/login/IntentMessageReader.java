/*
 * Sends the app contact's login and custom events to the request queue, and reads message ids from
 * notification intents. appLogin builds a login request from the config, the device info, the
 * anonymous contact and the current argument, then compares a hash of its payload with the one
 * kept in preferences. On a match it sends a last-activity request instead, so a repeated launch
 * with the same payload is not logged in again. trackCustomEvent builds its own payload and
 * submits it in the same way. The main-thread handler is where runnables such as NoMessageIdLogger
 * are posted.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Mobile Engage's contact handler: logs the app's contact in (or, when nothing changed since the
 * last login, reports its last activity), with the push token set through Globals.setArgument,
 * and submits its events to the request queue.
 */
public final class IntentMessageReader {
    /** The push token; null until Firebase gives one. */
    public String argument;
    /**
     * appLogin sets current on both of its paths.
     */
    public final State state = new State();
    public final Config config;
    public final DeviceInfo deviceInfo;
    /** The contact the app logs in with: anonymous (no contact field). */
    public final Parameters parameters = new Parameters(null, null);
    public final RequestManager requestManager;
    /**
     * Bound to the main looper, so a runnable posted here runs on the UI thread whichever thread
     * posts it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the "login_payload" hash, so the comparison in appLogin still works after the app
     * restarts.
     */
    private final SharedPreferences preferences;

    public IntentMessageReader(Context context, Config config) {
        this.config = config;
        deviceInfo = new DeviceInfo(context);
        requestManager = new RequestManager(context);
        preferences = new PreferencesStore(context).preferences;
    }

    /**
     * Logs the contact in again with the stored argument.
     */
    public void refresh() {
        // The check in appLogin still applies: if the argument has not changed since the last
        // login, this sends a last-activity request rather than a login.
        appLogin();
    }

    /**
     * A login when its payload differs from the last one sent (first start, new push token),
     * otherwise a last-activity report.
     */
    public void appLogin() {
        // The argument is read now, so a push token set after this call only reaches the next
        // login.
        RequestContext requestContext = new RequestContext(parameters, argument);
        MobileEngageEvent request = CrmRequestFactory.createLoginRequest(config, deviceInfo, requestContext, parameters.fieldValue);
        // The hash of the payload tells one payload from another. On first start nothing is stored
        // and the default is 0; a payload whose hash is, say, 12345 does not match, so the login
        // is sent and 12345 is stored. The next call with the same payload matches and sends last
        // activity instead.
        int login = request.payload.hashCode();
        if (preferences.getInt("login_payload", 0) == login) {
            request = CrmRequestFactory.createLastActivityRequest(config, deviceInfo, requestContext);
        } else {
            // The hash is stored when the request is submitted, not when it succeeds. apply writes
            // it in the background.
            preferences.edit().putInt("login_payload", login).apply();
        }
        state.current = parameters;
        requestManager.submit(request);
    }

    /**
     * A custom event; its attributes, when given, go with it.
     */
    public void trackCustomEvent(String name, Map<String, Object> attributes) {
        // For the anonymous contact both fieldId and fieldValue are null.
        Map<String, Object> payload = MapFactory.createPayload(config, parameters.fieldId, parameters.fieldValue);
        if (attributes != null) {
            // The attributes go inside the payload under one nested key. With null attributes that
            // key is left out rather than set to null.
            payload.put("attributes", attributes);
        }
        MobileEngageEvent.Builder builder = new MobileEngageEvent.Builder();
        builder.type = EventTypeFactory.create(name);
        builder.payload = payload;
        builder.applicationCode = ApplicationCodeResolver.resolve(config);
        requestManager.submit(builder.build());
    }

    /**
     * The id ("sid") of the Mobile Engage message a notification tap carries in its "u" extra.
     */
    public static String getMessageId(Intent intent) {
        // Null when the intent has no "u" extra.
        String u = intent.getStringExtra("u");
        if (u == null) {
            return null;
        }
        try {
            // There are three ways to get null here: no extra, text that is not valid JSON (caught
            // below), or JSON without "sid".
            JSONObject json = new JSONObject(u);
            return json.has("sid") ? json.getString("sid") : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The logged-in contact; null until a contact is logged in.
     */
    public static final class State {
        public Parameters current;
    }

    /**
     * A contact: the contact field and its value (both null for an anonymous contact).
     */
    public static final class Parameters {
        public final Integer fieldId;
        public final String fieldValue;

        public Parameters(Integer fieldId, String fieldValue) {
            this.fieldId = fieldId;
            this.fieldValue = fieldValue;
        }
    }

    /**
     * Posted to the reader's handler when a tapped notification carries no message id: the open
     * can't be reported, which is logged under the request id it was given.
     */
    public static final class NoMessageIdLogger implements Runnable {
        final IntentMessageReader reader;
        final String requestId;

        public NoMessageIdLogger(IntentMessageReader reader, String requestId) {
            this.reader = reader;
            this.requestId = requestId;
        }

        @Override
        public void run() {
            // The requestId given to the constructor fills the %s in the message.
            Diagnostics.log(LogCategory2.MOBILE_ENGAGE, "Request %s not sent: no message id found", requestId);
        }
    }
}
