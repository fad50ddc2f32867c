/*
 * Uploads every session the database lists as offline, plus the session just finished, with one
 * webservice request each. Each request has its own callback, and all callbacks share an
 * AtomicInteger that counts finished requests, so the callback that completes last writes the
 * summary log. A successful response marks the session as synced in the database. For the finished
 * session it also updates the in-memory Session and posts a sticky sharing event, and the last
 * successful completion applies the gamification data.
 */
package app.login;

import android.app.Activity;

import at.dradatro.server.comm.resources.data.gamification.GamificationResponse;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadResponse;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.pushup.contentProvider.ContentProviderManager;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.webservice.Webservice;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

/**
 * Single point for finished session upload logic.
 */
public final class SessionUploadHelper {

    /**
     * Loads the offline session ids from the database, adds the finished session and uploads each of them.
     *
     * @param activity        activity used for the database access and the upload requests
     * @param finishedSession session which was finished
     */
    public static void uploadSessions(final Activity activity, final Session finishedSession) {
        // sessionIds.add below needs this list to be modifiable.
        final List<Long> sessionIds = TrainingDatabase.getInstance(activity).getOfflineSessionIds();
        final Long finishedSessionId = finishedSession.getInternalSessionId();
        // Keeps the finished session from being uploaded twice when it is already among the
        // offline ids.
        if (!containsSession(sessionIds, finishedSessionId)) {
            sessionIds.add(finishedSessionId);
        }
        if (sessionIds.isEmpty()) {
            return;
        }

        // Shared by all callbacks: completedCount counts finished requests in any order, and
        // errorStatus holds the finished session's error status, with -1 meaning no error.
        final AtomicInteger completedCount = new AtomicInteger(0);
        final AtomicInteger errorStatus = new AtomicInteger(-1);

        for (final Long sessionId : sessionIds) {
            ResultCallback2 uploadSessionListener = new ResultCallback2() {
                @Override
                public synchronized void onResult(int status, Object data) {
                    // incrementAndGet is atomic, so each completion gets a distinct myCount; the
                    // synchronized modifier locks only this callback object.
                    final int myCount = completedCount.incrementAndGet();
                    // Success means status -1 with non-null data; in any other case this call only
                    // increments the counter.
                    if (status == -1 && data != null) {
                        Logger.tag("SessionUploadHelper").info("uploadSessionListener::upload successful!, id: " + sessionId
                                + ", status: " + status + ", response: " + (data != null ? data.toString() : "null"));
                        if (data instanceof RunSessionUploadResponse) {
                            RunSessionUploadResponse responseData = (RunSessionUploadResponse) data;
                            // only the finished session object is updated, pending sessions are only known to the database
                            if (sessionId.equals(finishedSessionId)) {
                                finishedSession.setServerSessionId(responseData.getRunSessionId());
                                finishedSession.setOnline(true);
                                // Posted as sticky so that subscribers registering later still
                                // receive the upload result for sharing.
                                EventBus.getDefault().postSticky(new StickySharingEvent(new SessionUploadPayload(responseData)));
                            }
                            TrainingDatabase.getInstance(activity).markSessionSynced(sessionId, responseData.getRunSessionId());
                            // Example: with three sessions, the completion that raises the count
                            // to 3 applies the gamification data, whichever session it belongs to.
                            if (myCount == sessionIds.size()) {
                                // update badges only after the LAST UPLOAD.
                                if (responseData.getGamification() != null) {
                                    Logger.tag("SessionUploadHelper").debug("update badges");
                                    GamificationResponse data1 = responseData.getGamification();
                                    UserSession.getInstance().gamificationInfo.setServerTime(data1.getNow());
                                    ContentProviderManager.getInstance(activity).addGamificationResponse(data1, false);
                                }
                            }
                        }
                        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter();
                        // Whichever callback brings the count to the list size logs the summary.
                        if (myCount == sessionIds.size()) {
                            logSummary();
                        }
                    }
                }

                @Override
                public void onError(int status, Exception exception, String message) {
                    synchronized (this) {
                        Logger.tag("SessionUploadHelper").error(exception, "uploadSessionListener::upload error!, id: " + sessionId + ", status: "
                                + status + ", message: " + message);
                        final int myCount = completedCount.incrementAndGet();

                        // Only an error of the finished session is reported in the summary; errors
                        // of older sessions are only logged.
                        if (sessionId.equals(finishedSessionId)) {
                            errorStatus.set(status);
                        }

                        if (myCount == sessionIds.size()) {
                            logSummary();
                        }
                    }
                }

                private void logSummary() {
                    final int status = errorStatus.get();
                    Logger.tag("SessionUploadHelper").info("all session uploaded: errors: " + (status == -1 ? "false" : status));
                }
            };

            SessionUploadTask uploadTask = null;
            if (activity != null) {
                uploadTask = new SessionUploadTask(activity, sessionId);
            }

            Webservice.uploadManualSession(uploadTask, uploadSessionListener);
        }
    }

    /**
     * Checks whether the list contains the given session id.
     *
     * @param listWithId list of session ids
     * @param item       session id to look for
     * @return true if the id is contained in the list
     */
    private static boolean containsSession(List<Long> listWithId, Long item) {
        for (Long itemInList : listWithId) {
            // Compares by identity first so two nulls match, then with equals; for example, list
            // [3, 7] and item 7 return true.
            if (itemInList == item || (itemInList != null && itemInList.equals(item))) {
                return true;
            }
        }
        return false;
    }
}
