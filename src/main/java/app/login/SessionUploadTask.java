/*
 * Builds the server upload request for one stored training session and decodes the server's reply.
 * getRequest reads the session, its recorded sets and its stage day from TrainingDatabase. It
 * turns each set of type SET into a FitnessSet, adds the training-plan position when the stage day
 * exists, and stamps the account timestamp as gamification data. parseResponse turns the JSON
 * reply into a RunSessionUploadResponse. The context and session id given at construction are the
 * only state.
 */
package app.login;

import android.content.Context;

import at.dradatro.server.comm.resources.data.gamification.GamificationData;
import at.dradatro.server.comm.resources.data.sportsession.ExtendedSportSessionData;
import at.dradatro.server.comm.resources.data.sportsession.FitnessSessionData;
import at.dradatro.server.comm.resources.data.sportsession.FitnessSet;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadRequest;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadResponse;

import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.data.SessionSet;
import com.dradatro.android.pushup.data.StageDay;
import com.dradatro.android.pushup.data.TrainingSet;

import java.util.List;
import java.util.Vector;

public final class SessionUploadTask implements RequestResponseConverter {
	
	/**
	 * The context opens TrainingDatabase, and sessionId is the local key of the session being
	 * uploaded.
	 */
	final Context context;
	final long sessionId;

	public SessionUploadTask(Context context, long sessionId) {
		this.context = context;
		this.sessionId = sessionId;
	}
	
    @Override
    public final Object parseResponse(String data) {
		return SessionHelper.fromJson(data, RunSessionUploadResponse.class);
    }

    @Override
    public final Object getRequest() {
    	TrainingDatabase db = TrainingDatabase.getInstance(context);
    	Session session = db.getSession(sessionId);
    	
		// When no session exists for sessionId, nothing is built and the caller gets null.
		if (session == null) {
			Logger.forTag("webserviceDataConverter").error("session object is null!");
			return null;
		}
		int stageDayId = session.getStageDayId();
		
		// Both keep their values across loop passes, so after the loop they hold the last SET-type
		// set's values; with no such set they stay 0.
		int currentRepetitionsGoal = 0;
		int additionalRepsInLastSet = 0;
		
		Vector<FitnessSet> fitnessSets = new Vector<FitnessSet>();
		FitnessSet fitnessSet = null;
		
		List<SessionSet> sets = db.getSessionSets(sessionId);
		
		StageDay day = db.getStageDayById(stageDayId);
		
		// Without a stage day, no FitnessSets are made and the request carries an empty set list.
		if (day != null) {
			List<TrainingSet> trainingSets = day.getSets();
			int trainingSetsSize = trainingSets.size();
			
			for (int i=0; i < sets.size(); i++) {
				SessionSet set = sets.get(i);
				TrainingSet trainingSet = null;
				
				// Recorded set i is paired with planned set i by position; recorded sets past the
				// end of the plan get no planned counterpart.
				if (trainingSetsSize > 0 && i < trainingSetsSize) {
					trainingSet = trainingSets.get(i);
				}
				
				// Only SET entries become FitnessSets. Other types are skipped but still use up an
				// index, so the pairing with planned sets stays positional.
				if (set.getSetType() == TrainingEnums.PlanState.SET) {
					
					int repsCount = set.getSetValue();
					
					if (trainingSet != null) {
						// The goal comes from the planned set when it is also a SET. Otherwise the
						// achieved count is used, so that set counts as exactly met.
						currentRepetitionsGoal = (trainingSet.getSetType() == TrainingEnums.PlanState.SET) ? trainingSet.getSetValue() : repsCount;
					}
					else {
						currentRepetitionsGoal = repsCount;
					}
					
					// Duration is end minus start, cast to int; for example, start 1000 and end
					// 46000 give 45000, in the timestamps' own units.
					Integer duration = Integer.valueOf((int) (set.getEndTime() - set.getStartTime()));
					
					// Reps beyond the goal, floored at zero: 25 against a goal of 20 gives 5, and
					// 18 against 20 gives 0. Only the last SET's value reaches the request.
					additionalRepsInLastSet = Math.max(repsCount - currentRepetitionsGoal, 0);
					
					fitnessSet = new FitnessSet();
					fitnessSet.setRepetitions(repsCount);
					fitnessSet.setRepetitionsGoal(currentRepetitionsGoal);
					fitnessSet.setDuration(duration.intValue());
					fitnessSets.add(fitnessSet);
				}
			}
			
			
		}

    	RunSessionUploadRequest runSessionUploadRequest = new RunSessionUploadRequest();
    	
		runSessionUploadRequest.setCalories(session.getCalories());
		runSessionUploadRequest.setDuration(session.getDuration());
		
		runSessionUploadRequest.setStartTime(session.getStartTime());
		runSessionUploadRequest.setEndTime(session.getEndTime());
		runSessionUploadRequest.setDistance(0);
		runSessionUploadRequest.setPause(0);
		runSessionUploadRequest.setSportTypeId(session.getSportType());		
		runSessionUploadRequest.setOldSessionId(session.getServerSessionId());		
	
		ExtendedSportSessionData extendedSportSessionData = new ExtendedSportSessionData();
		// The plan key is found through the stage's plan foreign key. The level is the stage id,
		// and overall days is that stage's day count.
		if (stageDayId > 0 && day != null) {
			StageDay day2 = db.getStageDayById(stageDayId);
			int stageIdVal = day2.getStageId();
			extendedSportSessionData.setTrainingPlanKey(db.getPlan(db.getStage(stageIdVal).getPlanIdFk()).getKey());
			extendedSportSessionData.setTrainingPlanLevel(stageIdVal);
			extendedSportSessionData.setTrainingPlanLevelDay(day2.getDayNr());
			extendedSportSessionData.setTrainingPlanLevelOverallDays(db.getStageDayCount(stageIdVal));
		}
		
		FitnessSessionData fitnessSessionData = new FitnessSessionData();
		fitnessSessionData.setMaxRepetitions(session.getPushupsRecord());
		fitnessSessionData.setAdditionalRepetitionsInLastSet(additionalRepsInLastSet);
		fitnessSessionData.setSets(fitnessSets);
		
		extendedSportSessionData.setFitness(fitnessSessionData);
		runSessionUploadRequest.setExtendedData(extendedSportSessionData);
		
		GamificationData gamificationData = new GamificationData();
		// UserSession must hold an account here; its timestamp is sent as the gamification
		// last-update time.
		gamificationData.setLastUpdatedAt(UserSession.getInstance().account.getTimestamp());
		runSessionUploadRequest.setGamification(gamificationData);
		
		return runSessionUploadRequest;
    }

}
