/*
 * A started service that cannot be bound; each start is handled from its intent alone and ends
 * with stopSelf(startId). That call stops the service only when no later start has arrived.
 * Results reach the sharing screen through sticky EventBus events, which a subscriber still
 * receives if it registers after they are posted. Network work goes through
 * Webservice.postSocialMedia with a converter built in requestPosts, and the Twitter credentials
 * are read from SessionPreferences. Every path returns START_NOT_STICKY, so a killed process does
 * not get the command redelivered.
 */
package com.dradatro.android.common.sharing;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.net.SocketException;
import java.util.Arrays;
import java.util.List;

import app.login.ExceptionHolder;
import app.login.Logger;
import app.login.RequestResponseConverter;
import app.login.ResultCallback2;
import app.login.SessionPreferences;
import app.login.SharingInfo;
import app.login.SharingOptions;
import app.login.SharingResponseEvent;
import app.login.SharingTracker;
import app.login.UserSession;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;
import common.ApiEndpoint;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.situp.lite.R;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.standin.TwitterStandIn;

import org.greenrobot.eventbus.EventBus;

/**
 * Background sharing work of the sharing screen. Task 0 asks the server for the session's posts
 * (Facebook and G+ texts and links) and answers with a sticky {@link SharingResponseEvent}, or a
 * sticky {@link ExceptionHolder} on failure (a SocketException "no connection" when offline).
 * A session the server does not know yet (no "sportSessionId") is asked for again once its upload
 * has configured the screen's sharing info; a logged-out user's session is never uploaded, so it
 * gets a plain post of its own values (its repetitions) at once.
 * Task 2 posts the session's Twitter text (the given response's, or the server's) with the stored
 * Twitter session; a failure shows the "sharing failed" toast.
 */
public class SharingService extends Service {
    /**
     * EXTRA_SHARING_DATA holds a serializable SharingInfo and EXTRA_SHARING_OPTIONS an optional
     * SharingOptions. EXTRA_TASK holds 0 or 2, and EXTRA_COMBINED_RESPONSE an optional prepared
     * response for task 2.
     */
    public static final String EXTRA_SHARING_DATA = "intent_extra_sharing_data";
    public static final String EXTRA_SHARING_OPTIONS = "intent_extra_sharing_options";
    public static final String EXTRA_TASK = "intent_extra_task";
    public static final String EXTRA_COMBINED_RESPONSE = "intent_extra_combined_social_media_response";

    /** Told when the link to share is ready. */
    public interface LinkShareUrlCallback {
        void onLinkShareUrlReady();
    }

    /** Starts task 0 (the server's posts) for the sharing info. */
    public static Intent createIntent(Context context, SharingInfo sharingInfo) {
        // Carries no SharingOptions, so the request goes without a custom message and the event
        // without an image URL.
        Intent intent = new Intent(context, SharingService.class);
        intent.putExtra(EXTRA_SHARING_DATA, sharingInfo);
        intent.putExtra(EXTRA_TASK, 0);
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        SharingInfo sharingInfo = intent == null ? null : (SharingInfo) intent.getSerializableExtra(EXTRA_SHARING_DATA);
        SharingOptions sharingOptions = (SharingOptions) (intent == null ? null : intent.getSerializableExtra(EXTRA_SHARING_OPTIONS));
        // A null intent maps to -1, which the check below rejects; a missing task extra counts as
        // task 0.
        int task = intent == null ? -1 : intent.getIntExtra(EXTRA_TASK, 0);
        // A start without sharing info, or with any task other than 0 and 2, ends at once without
        // posting an event.
        if (sharingInfo == null || (task != 0 && task != 2)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Only a Long counts as a server session id; a missing key or a value of another type
        // takes the no-session branches below.
        Object sessionId = sharingInfo.parameters.get("sportSessionId");
        if (task == 2) {
            CombinedSocialMediaPostResponse posted = (CombinedSocialMediaPostResponse) intent.getSerializableExtra(EXTRA_COMBINED_RESPONSE);
            // Order of preference for task 2: a prepared response with a Twitter post, then the
            // server's posts when the session id is known, then a locally built plain post.
            if (posted != null && posted.getTwitter() != null) {
                postToTwitter(posted.getTwitter(), startId);
            } else if (sessionId instanceof Long) {
                // Asks only for the twitter network; TwitterPostCallback tweets the result and
                // stops the service.
                requestPosts((Long) sessionId, sharingOptions, Arrays.asList("twitter"), new TwitterPostCallback(startId));
            } else {
                postToTwitter(plainPost(sharingInfo).getTwitter(), startId);
            }
            // Each branch above stops the service itself, either directly or from its callback.
            return START_NOT_STICKY;
        }
        if (!(sessionId instanceof Long)) {
            // A logged-in user's start posts no event here; the screen is answered by the later
            // start once the session has a server id.
            if (!UserSession.getInstance().isLoggedIn()) {
                String imageUrl = sharingOptions == null ? null : sharingOptions.imageUrl;
                EventBus.getDefault().postSticky(new SharingResponseEvent(plainPost(sharingInfo), imageUrl));
            } else {
                Logger.forTag("SharingService").info("session not on the server yet, waiting for its upload");
            }
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        requestPosts((Long) sessionId, sharingOptions, Arrays.asList("facebook", "gplus", "twitter"), new ResultCallback2() {
            @Override
            public void onResult(int status, Object result) {
                // sharingOptions is effectively final, which lets the anonymous callback capture
                // it and read it when the response arrives.
                String imageUrl = sharingOptions == null ? null : sharingOptions.imageUrl;
                // The cast relies on requestPosts' converter, whose parseResponse produces a
                // CombinedSocialMediaPostResponse.
                EventBus.getDefault().postSticky(new SharingResponseEvent((CombinedSocialMediaPostResponse) result, imageUrl));
                stopSelf(startId);
            }

            @Override
            public void onError(int status, Exception exception, String response) {
                Logger.forTag("SharingService").error(exception, "share posts failed: " + status);
                // -500 is the request queue's "no connection".
                Exception reported = status == -500 ? new SocketException("no connection") : exception;
                EventBus.getDefault().postSticky(new ExceptionHolder(reported));
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    /** The session's values as a post without a link: "25 push-ups". */
    private CombinedSocialMediaPostResponse plainPost(SharingInfo sharingInfo) {
        Object repetitions = sharingInfo.parameters.get("repetitions");
        // Missing or non-Integer repetitions count as 0, and the plural form below is chosen for
        // that count.
        int count = repetitions instanceof Integer ? (Integer) repetitions : 0;
        int plurals = ((FacConfiguration) ProjectConfiguration.getInstance()).getPluralsSportTypeStringId();
        // For example, repetitions 25 gives "25 " followed by the configuration's plural string
        // for 25. The cast throws if the app's configuration is not a FacConfiguration.
        return new CombinedSocialMediaPostResponse(new SocialMediaPostResponse(count + " " + getResources().getQuantityString(plurals, count)));
    }

    /** Tweets the post's text and link with the stored Twitter session. */
    private void postToTwitter(SocialMediaPostResponse post, int startId) {
        // auth_key and auth_secret_key are read from SessionPreferences.preferences, and either is
        // null when it was never stored.
        SessionPreferences session = new SessionPreferences(this);
        // For example, message "25 push-ups" and url "u" give "25 push-ups u"; a null or empty url
        // leaves the message alone.
        String text = TextUtils.isEmpty(post.getUrl()) ? post.getMessage() : post.getMessage() + " " + post.getUrl();
        try {
            TwitterStandIn.updateStatus(session.preferences.getString("auth_key", null), session.preferences.getString("auth_secret_key", null), text);
            // Success is tracked only when the Twitter call returned without a TwitterException.
            SharingTracker.trackShare("twitter_sharing", "Social", true);
        } catch (TwitterStandIn.TwitterException e) {
            Logger.forTag("SharingService").error(e, "twitter post failed: " + e.errorCode);
            showTwitterFailure();
        }
        // Reached both on success and after a caught TwitterException.
        stopSelf(startId);
    }

    private void showTwitterFailure() {
        SharingTracker.trackShare("twitter_sharing", "Social", false);
        // Toasts need a looper thread, and posting to the main looper works from whichever thread
        // reports the failure.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), getString(R.string.sharing_failed_for_provider, getString(R.string.twitter)), Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Tweets the server's Twitter post once it arrives. */
    private final class TwitterPostCallback implements ResultCallback2 {
        /**
         * Kept so that the stop after tweeting matches the start that asked for the post.
         */
        private final int startId;

        TwitterPostCallback(int startId) {
            this.startId = startId;
        }

        @Override
        public void onResult(int status, Object result) {
            // postToTwitter calls stopSelf itself, so onResult needs no stop of its own.
            postToTwitter(((CombinedSocialMediaPostResponse) result).getTwitter(), startId);
        }

        @Override
        public void onError(int status, Exception exception, String response) {
            Logger.forTag("SharingService").error(exception, "twitter post request failed: " + status);
            showTwitterFailure();
            // Stopped here because no tweet follows an error.
            stopSelf(startId);
        }
    }

    private void requestPosts(Long sessionId, final SharingOptions sharingOptions, List<String> networks, ResultCallback2 callback) {
        final CombinedSocialMediaRequest request = new CombinedSocialMediaRequest();
        request.setRunSessionId(sessionId);
        // A null or empty message is left off, so the request then carries no message.
        if (sharingOptions != null && sharingOptions.message != null && !sharingOptions.message.isEmpty()) {
            request.setMessage(sharingOptions.message);
        }
        request.setNetworks(networks);
        // The converter hands the prepared request to the webservice and parses the JSON reply
        // into the CombinedSocialMediaPostResponse the callback receives.
        Webservice.postSocialMedia(ApiEndpoint.SOCIAL_MEDIA_POST, new RequestResponseConverter<CombinedSocialMediaRequest, CombinedSocialMediaPostResponse>() {
            @Override
            public CombinedSocialMediaRequest getRequest() {
                return request;
            }

            @Override
            public CombinedSocialMediaPostResponse parseResponse(String str) {
                return Webservice.parseJson(str, CombinedSocialMediaPostResponse.class);
            }
        }, callback);
    }
}
