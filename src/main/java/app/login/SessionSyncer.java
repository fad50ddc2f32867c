/*
 * Downloads the user's training sessions, stores them in the local database and then moves the
 * active plan to the day after the last trained day. The work runs asynchronously in the
 * webservice callback, which notifies the optional listener after storing the data and then takes
 * over the server's current time. logout also sets the pending sharing flag before the inherited
 * logout runs.
 */
package app.login;

import android.content.Context;

import at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionResponse;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.data.StageDay;
import com.dradatro.android.webservice.Webservice;

public final class SessionSyncer extends UserHelper
{
    /**
     * Fired only after a SyncSessionResponse has been stored; errors and other results never reach
     * it.
     */
    public static interface SyncListener
    {
        void onSynced();
    }

    /**
     * Download available sessions from the server and store them in the local database
     *
     * @param context  context used for the local database
     * @param listener notified after the sessions were stored, may be null
     */
    public final void syncSessions(final Context context, final SyncListener listener) {
        long targetUserId = UserSession.getInstance().userData.getUserId();
        // Captured before the request; the callback reactivates a training day only when this is
        // true.
        final boolean sameUser = UserSession.getInstance().userData.userId == targetUserId;

        Webservice.syncSession(new SyncSessionRequest(targetUserId), new ResultCallback2() {
            @Override
            public void onResult(int status, Object data) {
                // A null result, or a result of another type, is ignored and the listener is not
                // called.
                if (data == null) {
                    return;
                }
                if (data instanceof SyncSessionResponse) {
                    SyncSessionResponse syncResponse = (SyncSessionResponse) data;

                    TrainingDatabase db = TrainingDatabase.getInstance(context);
                    db.syncSessions(syncResponse.getSessions());

                    if (sameUser) {
                        db.getActivePlanId();
                        StageDay lastDayTraining = db.getLastStageDay();
                        if (lastDayTraining != null) {
                            int stageId = lastDayTraining.getStageId();
                            int dayCount = db.getStageDayCount(stageId);
                            //check if active stage or the following stage ist active
                            if (lastDayTraining.getDayNr() + 1 > dayCount) {
                                //active is following stage
                                int stageCount = db.getPlanStageCount(db.getActivePlanId());
                                int followingStageNr = db.getStage(stageId).getStageNr()+1;

                                // The next stage is entered only if it exists in the plan and the
                                // pro configuration is on; otherwise the last trained day stays
                                // active.
                                if (followingStageNr <= stageCount && ProjectConfiguration.getInstance().isPro()) {
                                    //activate following stage/day
                                    int nextStageId = stageId + 1;
                                    db.activateDay(db.getActivePlanId(), nextStageId, 1);
                                } else {
                                    //else active only last day
                                    db.activateDay(db.getActivePlanId(), stageId, lastDayTraining.getDayNr());
                                }
                            } else {
                                //active is current stage
                                db.activateDay(db.getActivePlanId(), stageId, lastDayTraining.getDayNr() + 1);
                            }
                        }
                    }

                    if (listener != null) {
                        listener.onSynced();
                    }

                    // Server time is updated after the listener has run, so the listener still
                    // sees the old value.
                    if (syncResponse.getNow() != null) {
                        UserSession.getInstance().userData.setServerTime(syncResponse.getNow());
                    }

                }
            }

            @Override
            public void onError(int status, Exception exception, String message) {
            }
        });
    }

    @Override
    public final boolean logout(Context context) {
        if (SharingRegistry.sharingPreferences == null) {
            SharingRegistry.sharingPreferences = new SharingPreferences();
        }
        // Creates the sharing preferences if needed, sets the pending flag, then returns the
        // result of the inherited logout.
        SharingRegistry.sharingPreferences.pendingFlag.set(Boolean.TRUE);
        return super.logout(context);
    }
}
