package com.dradatro.android.common.sharing;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.net.SocketException;
import java.util.Arrays;

import app.login.ExceptionHolder;
import app.login.Logger;
import app.login.RequestResponseConverter;
import app.login.ResultCallback2;
import app.login.SharingInfo;
import app.login.SharingOptions;
import app.login.SharingResponseEvent;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaRequest;
import common.ApiEndpoint;

import com.dradatro.android.webservice.Webservice;

import org.greenrobot.eventbus.EventBus;

/**
 * Background sharing work of the sharing screen. Task 0 asks the server for the session's posts
 * (Facebook and G+ texts and links) and answers with a sticky {@link SharingResponseEvent}, or a
 * sticky {@link ExceptionHolder} on failure (a SocketException "no connection" when offline).
 * A session the server does not know yet (no "sportSessionId") is asked for again once its upload
 * has configured the screen's sharing info.
 */
public class SharingService extends Service {
    public static final String EXTRA_SHARING_DATA = "intent_extra_sharing_data";
    public static final String EXTRA_SHARING_OPTIONS = "intent_extra_sharing_options";
    public static final String EXTRA_TASK = "intent_extra_task";

    /** Told when the link to share is ready. */
    public interface LinkShareUrlCallback {
        void onLinkShareUrlReady();
    }

    /** Starts task 0 (the server's posts) for the sharing info. */
    public static Intent createIntent(Context context, SharingInfo sharingInfo) {
        Intent intent = new Intent(context, SharingService.class);
        intent.putExtra(EXTRA_SHARING_DATA, sharingInfo);
        intent.putExtra(EXTRA_TASK, 0);
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        SharingInfo sharingInfo = intent == null ? null : (SharingInfo) intent.getSerializableExtra(EXTRA_SHARING_DATA);
        SharingOptions sharingOptions = (SharingOptions) (intent == null ? null : intent.getSerializableExtra(EXTRA_SHARING_OPTIONS));
        int task = intent == null ? -1 : intent.getIntExtra(EXTRA_TASK, 0);
        if (sharingInfo == null || task != 0) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Object sessionId = sharingInfo.parameters.get("sportSessionId");
        if (!(sessionId instanceof Long)) {
            Logger.forTag("SharingService").info("session not on the server yet, waiting for its upload");
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        requestPosts((Long) sessionId, sharingOptions, startId);
        return START_NOT_STICKY;
    }

    private void requestPosts(Long sessionId, final SharingOptions sharingOptions, final int startId) {
        final CombinedSocialMediaRequest request = new CombinedSocialMediaRequest();
        request.setRunSessionId(sessionId);
        if (sharingOptions != null && sharingOptions.message != null && !sharingOptions.message.isEmpty()) {
            request.setMessage(sharingOptions.message);
        }
        request.setNetworks(Arrays.asList("facebook", "gplus"));
        Webservice.postSocialMedia(ApiEndpoint.SOCIAL_MEDIA_POST, new RequestResponseConverter<CombinedSocialMediaRequest, CombinedSocialMediaPostResponse>() {
            @Override
            public CombinedSocialMediaRequest getRequest() {
                return request;
            }

            @Override
            public CombinedSocialMediaPostResponse parseResponse(String str) {
                return Webservice.parseJson(str, CombinedSocialMediaPostResponse.class);
            }
        }, new ResultCallback2() {
            @Override
            public void onResult(int status, Object result) {
                String imageUrl = sharingOptions == null ? null : sharingOptions.imageUrl;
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
    }
}
