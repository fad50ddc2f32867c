/*
 * Sharing event for a completed training session. The private constructor sets the event name,
 * category, flags and a metric parameter, and the public constructor adds the session's data.
 */
package app.login;

import com.dradatro.android.pushup.data.Session;

public final class SessionCompletedEvent extends SharingInfo {

    private SessionCompletedEvent(String eventString) {
        super(eventString, RequestType.EVENT);
        category = "activity";
        requiresLogin = false;
        anonymous = false;
        // Stored as a boolean that is true only when the unit system's value equals 1.
        parameters.put("metric", UserSession.getInstance().unitSystem.getUnits().intValue() == 1);

    }

    public SessionCompletedEvent(Session session) {
        this("Fitness.sessionCompleted");

        // An offline session sends its raw values (sport type, calories, start and end millis,
        // repetitions), while a session that is already online sends only its server id.
        if (!session.isOnline()) {
            final Integer postSportTypeEnum = session.getSportType();
            parameters.put("sportTypeId", postSportTypeEnum);

            final Integer caloriesInKcal = session.getCalories();
            parameters.put("calories", caloriesInKcal);

            final Long startTimeInMillis = session.getStartTime();
            parameters.put("startTime", startTimeInMillis);

            final Long endTimeInMillis = session.getEndTime();
            parameters.put("endTime", endTimeInMillis);

            final Integer repetitionsTotal = session.getPushupsSum();
            parameters.put("repetitions", repetitionsTotal);
        } else {
            final Long sportSessionId = session.getServerSessionId();
            parameters.put("sportSessionId", sportSessionId);
        }
    }
}
