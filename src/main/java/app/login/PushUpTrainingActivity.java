/*
 * Runs one push-up training day, whose entries alternate between exercise sets and rests. Every
 * step change comes from a message posted to TrainingHandler, which calls advanceTraining. From
 * setRunning and paused, advanceTraining chooses either finishSet followed by startRest, or
 * pauseSet followed by startSet. Each of these stores a row under the current session and moves
 * currentSetIndex and setViewIndex forward. The last set totals the session and moves the plan on,
 * then opens the main screen with a sharing screen on top. Leaving early through back shows a
 * dialog that either resumes the training or stores the partial session the same way.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.gamification.events.AwardEvent;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.appWidget.DradatroPushUpAppWidgetProvider;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.pushup.contentProvider.ContentProviderManager;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.data.SessionSet;
import com.dradatro.android.pushup.data.StageDay;
import com.dradatro.android.pushup.data.TrainingSet;
import com.dradatro.android.pushup.events.ui.SessionAbortedEvent;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushUpsToGoSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.TrainingCompletedEvent;
import com.dradatro.android.situp.lite.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class PushUpTrainingActivity extends TrainingBaseActivity {
    /**
     * Every message sent here, with what 0, means "advance one step". onBackPressed removes
     * pending messages so that no step runs while the leave dialog is open.
     */
    private final TrainingHandler handler = new TrainingHandler(this);
    private StageDay stageDay;
    /**
     * Counts every entry of the stage day, rests as well as sets, in buildSetViews.
     * currentSetIndex reaching this value marks the final step.
     */
    private int setCount;
    private TrainingSet currentSet;
    /**
     * Set once the last set's countdown reaches zero. After that, back and done finish the session
     * instead of asking whether to leave.
     */
    private boolean trainingCompleted;
    /**
     * The larger of the database maximum and the gamification record, loaded in onCreate and again
     * at the first finished set. finishSet compares the session's best set against it to detect a
     * new record.
     */
    private int gamificationRecord = -1;
    /**
     * Start time in milliseconds of the running set or rest. It is stored with each session-set
     * row and gives rest durations.
     */
    private long setStartTime;
    /**
     * Skipping a rest moves the countdown straight to 5 and restarts the one-second tick task.
     * With 5 or fewer seconds left the click does nothing. For example, with 40 seconds left the
     * counter animates from 6 to 5 and a get-ready cue is posted.
     */
    private final View.OnClickListener skipPauseListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (countdownValue > 5) {
                refreshCounters();
                animateCounter(countdownValue, 6, 5, 500, true);
                countdownValue = 5;
                EventBus.getDefault().post(new GetReadyEvent());
                timer.scheduleAtFixedRate(tickTask, 1000, 1000);
            }
        }
    };

    /**
     * The message content is ignored. A message is acted on only while the weak reference still
     * resolves to the activity.
     */
    final class TrainingHandler extends Handler {
        private final WeakReference<PushUpTrainingActivity> activityRef;

        TrainingHandler(PushUpTrainingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (this.activityRef.get() != null) {
                advanceTraining();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded up front so that the comparison at the end of the session has a value.
        int trainingRecord = this.trainingDatabase.getMaxPushupsRecord();
        gamificationRecord = Math.max(trainingRecord, ContentProviderManager
                .getInstance(this)
                .getGamificationRecord(((FacConfiguration) com.dradatro.android.common.ProjectConfiguration.getInstance()).getGamificationAppBranch()));
        ((FacConfiguration) com.dradatro.android.common.ProjectConfiguration.getInstance()).getTrackingReporter().reportScreenView(this, "session_trainingplan");
    }

    /**
     * Done goes through the same path as back. Once the training is completed, onBackPressed
     * advances the training instead of showing the dialog.
     */
    public void onDoneClick(View v) {
        onBackPressed();
    }

    @Override
    public synchronized void onBackPressed() {
        // Pending step messages, timers and rest tasks are stopped first so that nothing advances
        // while the user decides.
        handler.removeMessages(0);
        this.lifecycle.unregister(this.lifecycleKey);
        this.lifecycle.observer.release(this);
        stopTimers();
        if (restTask != null) {
            restTask.cancel();
        }
        if (pauseTask != null) {
            pauseTask.cancel();
        }
        // After the final countdown, a set is still marked as running, so advanceTraining takes
        // the finishSet path, which saves the session and leaves the activity.
        if (currentSetIndex == setCount && trainingCompleted) {
            advanceTraining();
            return;
        }

        Dialog leavingDialog = DialogFactory.createDialog(this, R.string.dialog_leave_training_title, R.string.dialog_leave_training_message, R.string.dialog_continue, new AlertDialogHelper.DialogStepListener() {
            @Override
            public final void onAction(AlertDialogHelper dialogHelper) {
                resumeTraining(dialogHelper.dialog);
            }
        }, R.string.exit, new AlertDialogHelper.OnDialogNegativeListener() {
            @Override
            public final void onAction(AlertDialogHelper dialogHelper) {
                long sessionId;
                int currentPushups = currentSet.getSetValue();
                // Nothing is stored when data was already saved. The same holds when the first set
                // is running with no rep counted yet, meaning its target still equals
                // remainingReps. In those cases the activity just returns to the main screen.
                if (dataSaved || (currentSetIndex == 1 && currentPushups - remainingReps == 0)) {
                    restTask.cancel();
                    pauseTask.cancel();
                    timersRunning = false;
                    dataSaved = false;
                    Activity activity = PushUpTrainingActivity.this;
                    if (activity != null && !activity.isFinishing() && dialogHelper != null) {
                        try {
                            dialogHelper.dialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            // the dialog is no longer attached to a window
                        }
                    }
                    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    // Tells the main screen not to show an interstitial ad on this return.
                    mainIntent.putExtra("preventInterstitialAd", true);
                    taskStackBuilder.addNextIntent(mainIntent);
                    taskStackBuilder.startActivities();
                    finish();
                    return;
                }

                long now = System.currentTimeMillis();

                // Store the running set, or the running pause, before the session is closed
                if (setRunning) {
                    // A set in progress is stored with the reps done so far: target minus
                    // remainingReps, for example 12 - 4 = 8. A first set also opens the session
                    // here, because finishSet has not done so yet.
                    int pushups = currentPushups - remainingReps;
                    if (currentSetIndex == 1) {
                        startSession(TrainingEnums.SessionType.TRAINING, stageDay.getId());
                    }
                    sessionId = AppSessionState.getInstance().session.getInternalSessionId();
                    trainingDatabase.addSessionSet(sessionId, currentSetIndex, TrainingEnums.PlanState.SET, pushups, setStartTime, now);
                    DradatroPushUpAppWidgetProvider.sendDatabaseChangedBroadcast(getApplicationContext());
                } else {
                    // A rest is stored as whole elapsed seconds rather than a rep count.
                    int duration = (int) ((now - setStartTime) / 1000L);
                    sessionId = AppSessionState.getInstance().session.getInternalSessionId();
                    trainingDatabase.addSessionSet(sessionId, currentSetIndex, TrainingEnums.PlanState.PAUSE, duration, setStartTime, now);
                }
                sessionId = AppSessionState.getInstance().session.getInternalSessionId();
                int overallPushups = 0;
                int maxSetValue = 0;
                int sessionCalories = 0;
                // The totals are rebuilt from the stored rows, and only SET rows count. For
                // example, sets of 10, 12 and 8 give 30 push-ups with a best set of 12.
                List<SessionSet> sets = trainingDatabase.getSessionSets(sessionId);
                for (SessionSet set : sets) {
                    int setValue = set.getSetValue();
                    if (set.getSetType() == TrainingEnums.PlanState.SET) {
                        if (setValue > maxSetValue) {
                            maxSetValue = setValue;
                        }
                        overallPushups += setValue;
                    }
                }
                // Calories of the repetitions plus a share based on body weight and pause time
                Float caloriesComputationFactor = ((FacConfiguration) ProjectConfiguration.getInstance()).getCaloriesComputationFactor();
                int caloriesPerRep = Math.round(overallPushups * caloriesComputationFactor);
                float bodyWeight = UserSession.getInstance().weight.get().floatValue();
                float pauseMinutes = (float) pauseMillis;
                // Rest calories use pauseMillis in minutes times 0.06 times the body weight. For
                // example, 180000 ms is 3 min, and at a weight of 70 this gives round(12.6) = 13,
                // which is added to the rep calories.
                pauseMinutes /= 60000.0F;
                sessionCalories = Math.round(0.06F * bodyWeight * pauseMinutes);
                sessionCalories += caloriesPerRep;

                trainingDatabase.updateSession(sessionId, overallPushups, maxSetValue, sessionCalories, now, true);
                DradatroPushUpAppWidgetProvider.sendDatabaseChangedBroadcast(getApplicationContext());
                Activity activity = PushUpTrainingActivity.this;
                if (activity != null && !activity.isFinishing() && dialogHelper != null) {
                    try {
                        dialogHelper.dialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        // the dialog is no longer attached to a window
                    }
                }
                EventBus.getDefault().post(new SessionAbortedEvent());
                if (sessionRecord < remainingReps) {
                    sessionRecord = remainingReps;
                }
                Context context = getApplicationContext();

                // The session object receives the same totals that were written to the database,
                // and is then uploaded.
                Session session = AppSessionState.getInstance().session;
                session.setCalories(sessionCalories);
                session.setPushupsSum(overallPushups);
                session.setPushupsRecord(maxSetValue);
                session.setEndTime(now);
                SessionUploadHelper.uploadSessions(PushUpTrainingActivity.this, session);

                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.putExtra("preventInterstitialAd", true);
                taskStackBuilder.addNextIntent(mainIntent);
                // Both activities start as one stack, with sharing on top of the main screen, so
                // leaving the sharing screen lands on the main screen.
                taskStackBuilder.addNextIntent(SharingIntentFactory.createSharingIntent(PushUpTrainingActivity.this));
                taskStackBuilder.startActivities();
                finish();
            }
        });
        // Cancelling the dialog resumes the training, just as the continue button does.
        leavingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                resumeTraining(dialog);
            }
        });
        if (leavingDialog == null || isFinishing()) {
            return;
        }
        leavingDialog.show();
    }

    @Override
    protected final void onPauseTraining() {
        super.onPauseTraining();
    }

    @Override
    protected final View inflateContentView() {
        // The layout is inflated on the first call and the same view is returned afterwards.
        if (contentView == null) {
            contentView = getLayoutInflater().inflate(R.layout.activity_push_up, null, false);
        }
        return contentView;
    }

    @Override
    protected final void prepareTraining() {
        super.prepareTraining();
        FacConfiguration facConfiguration = (FacConfiguration) com.dradatro.android.common.ProjectConfiguration.getInstance();
        // With no plan running, the default plan and stage are activated at day 1, so
        // getActiveStageDay below has a day to return.
        if (!facConfiguration.isTrainingPlanRunning()) {
            this.trainingDatabase.activateDay(facConfiguration.getDefaultTrainingPlanId(), facConfiguration.getDefaultTrainingStageId(), 1);
        }
        stageDay = trainingDatabase.getActiveStageDay();
        goalReached = false;
        setsLeft = stageDay.getTotalSetAmount();
        super.prepareTraining();
    }

    @Override
    protected final void buildSetViews() {
        super.buildSetViews();
        this.titleText.setCurrentText(getString(R.string.abort).toUpperCase(Locale.getDefault()));
        this.overallToGoText.setText(getString(R.string.overall_to_go).toUpperCase());

        // Only SET entries get a view. The first one gets no spacer before it, becomes the current
        // set view and puts its reps on the counter. Each later set gets a spacer before it, so
        // set views sit at even child indexes with an arrow between each pair; startRest and
        // startSet rely on this when stepping setViewIndex by 2.
        int pos = 0;
        List<TrainingSet> sets = stageDay.getSets();
        for (int i = 0; i < sets.size(); i++) {
            TrainingSet set = sets.get(i);
            if (set.getSetType() == TrainingEnums.PlanState.SET) {
                TextView setItemView = (TextView) layoutInflater.inflate(R.layout.push_up_set_item, null, false);
                setItemView.setText(String.valueOf(set.getSetValue()));
                if (pos == 0) {
                    currentSetView = setItemView;
                    setViewIndex = 0;
                    remainingReps = set.getSetValue();
                    counterText.setText(String.valueOf(remainingReps));
                } else {
                    setsContainer.addView(createSpacer());
                }
                // -2 and -1 are the LayoutParams constants WRAP_CONTENT and MATCH_PARENT.
                setsContainer.addView(setItemView, new LinearLayout.LayoutParams(-2, -1));
                pos++;
            }
            // Incremented for rests too, so setCount matches currentSetIndex, which steps through
            // both kinds of entry.
            setCount++;
        }
        this.currentSet = stageDay.getSets().get(0);
    }

    @Override
    protected final synchronized boolean onCountdownTick(int countdownRemaining) {
        // The base class handles the tick first, and a true result from it ends processing here.
        if (super.onCountdownTick(countdownRemaining)) return true;
        // A countdown at zero ends the current step. A finished set advances after 500 ms with the
        // counter no longer clickable, and a finished rest advances at once. On the last step, the
        // counter is instead reset to the set's target, the done button appears and completion is
        // announced.
        if (remainingReps == 0) {
            if (currentSetIndex != setCount) {
                if (currentSet.getSetType() == TrainingEnums.PlanState.SET) {
                    counterText.setClickable(false);
                    handler.sendEmptyMessageDelayed(0, 500);
                } else {
                    handler.sendEmptyMessage(0);
                }
            } else if (currentSetIndex == setCount) {
                trainingCompleted = true;
                remainingReps = currentSet.getSetValue();
                counterText.setText(String.valueOf(remainingReps));
                doneButton.setVisibility(View.VISIBLE);
                titleText.setText(getString(R.string.i_am_done).toUpperCase(Locale.getDefault()));
                EventBus.getDefault().post(new TrainingCompletedEvent());
            }
        }
        // On the final step the set view mirrors the counter.
        if (currentSetIndex == setCount) {
            currentSetView.setText(String.valueOf(remainingReps));
        }
        if (trainingCompleted) {
            toGoText.setVisibility(View.GONE);
        }
        if (setsLeft > 0) {
            setsLeft--;
            setsLeftView.setText(String.valueOf(setsLeft));
        }
        return true;
    }

    @Override
    protected final boolean isSetRunning() {
        return setRunning;
    }

    @Override
    protected final synchronized void scheduleTick() {
        // Each scheduled tick is the same plain step-advance message that restartTimer sends.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected final boolean isTrainingCompleted() {
        return trainingCompleted;
    }

    @Override
    protected final synchronized void restartTimer() {
        super.restartTimer();
        handler.sendEmptyMessage(0);
    }

    /**
     * Turns the entry after a finished set into a rest. startSet already moved currentSetIndex
     * past the set, so get(currentSetIndex) is the rest entry. Its value becomes the countdown,
     * which the tick task lowers once per second.
     */
    private void startRest() {
        paused = true;
        currentSet = stageDay.getSets().get(currentSetIndex);
        // setViewIndex still names the set just finished, and the child after it is the arrow
        // leading to the next set.
        currentSetView = (TextView) setsContainer.getChildAt(setViewIndex);
        currentArrowView = (ImageView) setsContainer.getChildAt(1 + setViewIndex);
        currentArrowView.setImageResource(R.drawable.arrow_pause_active);
        counterText.setTextAppearance(getApplicationContext(), R.style.push_up_counter_pause_text);
        counterText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ChaletComprime-CologneEight.otf"));
        counterLabel.setVisibility(View.GONE);
        toGoText.setVisibility(View.VISIBLE);
        toGoText.setText(getString(R.string.pause).toUpperCase(Locale.getDefault()));
        toGoText.setTextAppearance(this, R.style.push_up_counter_subtext_accent);
        toGoText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ChaletComprime-CologneEight.otf"));
        counterPanel.setVisibility(View.GONE);
        counterInfoView.setVisibility(View.GONE);
        counterLabel.setVisibility(View.GONE);
        setsScrollView.scrollTo(setsScrollView.getWidth(), 0);
        // Adding 2 skips the arrow, so setViewIndex names the next set's view for startSet.
        setViewIndex += 2;
        countdownValue = currentSet.getSetValue();
        animateCounter(0, countdownValue - 1, countdownValue, 700, true);
        // The skip-pause button is added as child 1 of the panel. pauseSet later removes the
        // panel's last child.
        layoutInflater.inflate(R.layout.button_panel_item, buttonPanel, true);
        Button pauseButton = (Button) buttonPanel.getChildAt(1);
        pauseButton.setText(getString(R.string.skip_pause).toUpperCase(Locale.getDefault()));
        pauseButton.setOnClickListener(skipPauseListener);
        refreshCounters();
        timer.scheduleAtFixedRate(tickTask, 1000, 1000);
        EventBus.getDefault().post(new RestNowSpeakEvent());
        // Moves past the rest entry, so the next startSet reads the following set.
        currentSetIndex += 1;
        setRunning = false;
        setStartTime = System.currentTimeMillis();
        // The shared rest state is created on first use, and reset for this rest with lastTickTime
        // at -1.
        if (RestTimerState.instance == null) {
            RestTimerState.instance = new RestTimerState();
        }
        RestTimerState restTimerState = RestTimerState.instance;
        restTimerState.restStarted = true;
        restTimerState.restRunning = true;
        restTimerState.lastTickTime = -1L;
    }

    /**
     * Ends a rest. Its length in ms is added to pauseMillis for the calorie formula, and a PAUSE
     * row with whole seconds is stored; for example, 45600 ms gives 45 s. Clearing paused lets the
     * next step start a set directly.
     */
    private void pauseSet() {
        stopCounting();
        refreshCounters();
        View pauseSkipButton = buttonPanel.getChildAt(buttonPanel.getChildCount() - 1);
        if (pauseSkipButton != null) {
            buttonPanel.removeView(pauseSkipButton);
        }
        long now = System.currentTimeMillis();
        int duration = (int) ((now - setStartTime) / 1000L);
        pauseMillis = pauseMillis + (int) (now - setStartTime);
        long sessionId = AppSessionState.getInstance().session.getInternalSessionId();
        trainingDatabase.addSessionSet(sessionId, currentSetIndex, TrainingEnums.PlanState.PAUSE, duration, setStartTime, now);
        paused = false;
    }

    private void startSet() {
        Logger.get("dradatroFitnessApps").log("startPushUps");
        // The session start time is taken only at the very first entry.
        if (currentSetIndex == 0) {
            sessionStartTime = System.currentTimeMillis();
        }

        currentSet = stageDay.getSets().get(currentSetIndex);
        remainingReps = currentSet.getSetValue();
        EventBus.getDefault().post(new PushUpsToGoSpeakEvent(remainingReps));
        currentSetView = (TextView) setsContainer.getChildAt(setViewIndex);
        currentSetView.setBackgroundResource(R.drawable.push_up_set_background_active);
        currentSetView.setTextAppearance(getApplicationContext(), R.style.set_text_active);
        if (currentArrowView != null) {
            currentArrowView.setImageResource(R.drawable.arrow_pause);
        }
        counterText.setText(String.valueOf(remainingReps));
        counterText.setTextAppearance(getApplicationContext(), R.style.push_up_counter_text);
        counterText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ChaletComprime-CologneEight.otf"));
        counterLabel.setVisibility(View.VISIBLE);
        counterLabel.setText(getResources().getQuantityString(((FacConfiguration) com.dradatro.android.common.ProjectConfiguration
                .getInstance()).getPluralsSportTypeStringId(), 0).toUpperCase());
        toGoText.setVisibility(View.VISIBLE);
        toGoText.setText(getString(R.string.to_go).toUpperCase(Locale.getDefault()));
        toGoText.setTextAppearance(this, R.style.push_up_counter_subtext);
        toGoText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ChaletComprime-CologneEight.otf"));
        counterPanel.setVisibility(View.VISIBLE);
        pushupsCountView.setText(String.valueOf(pushupsTotal));
        counterInfoView.setVisibility(View.VISIBLE);
        setsLeftView.setText(String.valueOf(setsLeft));
        animateCounter(0, remainingReps, 0, 500, false);
        currentSetIndex += 1;
        setRunning = true;
        // Flagged when the last set starts while pushupsTotal, the record figure that finishSet
        // computes, is at least 20.
        if (currentSetIndex == setCount && this.pushupsTotal >= 20) {
            goalReached = true;
        }
        setStartTime = System.currentTimeMillis();
    }

    /**
     * Ends a running set. A non-final set adds its full target to sessionPushups, stores a SET
     * row, updates the session best and returns true, so a rest follows. The final set closes the
     * session, moves the plan on and leaves the activity, then returns false so no rest starts. At
     * that point remainingReps holds the last set's target, restored when training was completed.
     */
    private boolean finishSet() {
        Logger.get("dradatroFitnessApps").log("finishPushUps");

        long now = System.currentTimeMillis();
        stopCounting();
        // The first finished set refreshes the record it will be compared with, then opens the
        // session.
        if (currentSetIndex == 1) {
            int trainingRecord = this.trainingDatabase.getMaxPushupsRecord();
            gamificationRecord = Math.max(trainingRecord, ContentProviderManager
                    .getInstance(this)
                    .getGamificationRecord(((FacConfiguration) com.dradatro.android.common.ProjectConfiguration.getInstance()).getGamificationAppBranch()));
            startSession(TrainingEnums.SessionType.TRAINING, stageDay.getId());
        }
        if (currentSetIndex == setCount) {
            int caloriesPerRep;
            long sessionId = AppSessionState.getInstance().session.getInternalSessionId();
            // Calories of the repetitions plus a share based on body weight and pause time
            Float caloriesComputationFactor = ((FacConfiguration) ProjectConfiguration.getInstance()).getCaloriesComputationFactor();
            // The reps of this last set are not in sessionPushups yet, so they are added here.
            caloriesPerRep = Math.round((sessionPushups + remainingReps) * caloriesComputationFactor);
            float bodyWeight = UserSession.getInstance().weight.get().floatValue();
            float pauseMinutes = (float) pauseMillis;
            pauseMinutes /= 60000.0F;
            // Example: 40 reps at factor 0.5 give 20, and 4 minutes of rest at a weight of 75 give
            // round(18.0) = 18, for 38 in all.
            int caloriesPerPause = Math.round(0.06F * bodyWeight * pauseMinutes);
            int totalCount = caloriesPerRep + caloriesPerPause;
            sessionPushups = sessionPushups + remainingReps;
            if (remainingReps > sessionRecord) {
                sessionRecord = remainingReps;
            }
            trainingDatabase.updateSession(sessionId, sessionPushups, sessionRecord, totalCount, now, false);
            trainingDatabase.addSessionSet(sessionId, currentSetIndex, TrainingEnums.PlanState.SET, remainingReps, setStartTime, now);
            boolean plan_completed;
            plan_completed = false;
            // Move on to the next day, or flag the finished stage (and plan) when its last day is done
            int stageDayCount = trainingDatabase.getStageDayCount(trainingDatabase.getActiveStageId());
            // A next day number beyond the stage's day count means the stage is done. A next stage
            // number beyond the plan's stage count means the plan is done as well. plan_completed
            // becomes true in both cases and later posts the award event.
            if (stageDay.getDayNr() + 1 > stageDayCount) {
                int stageCount = trainingDatabase.getPlanStageCount(trainingDatabase.getActivePlanId());
                int stageNr = trainingDatabase.getStage(stageDay.getStageId()).getStageNr();
                if (stageNr + 1 > stageCount) {
                    trainingDatabase.activateDay(trainingDatabase.getActivePlanId(), trainingDatabase.getActiveStageId(), stageDay.getDayNr() + 1);
                    if (MotionDetectorHolder.trainingPreferences == null) {
                        MotionDetectorHolder.trainingPreferences = new TrainingPreferences();
                    }
                    MotionDetectorHolder.trainingPreferences.stageUpgraded.set(Boolean.TRUE);
                    if (MotionDetectorHolder.trainingPreferences == null) {
                        MotionDetectorHolder.trainingPreferences = new TrainingPreferences();
                    }
                    MotionDetectorHolder.trainingPreferences.trainingPlanCompleted.set(Boolean.TRUE);
                } else {
                    if (MotionDetectorHolder.trainingPreferences == null) {
                        MotionDetectorHolder.trainingPreferences = new TrainingPreferences();
                    }
                    MotionDetectorHolder.trainingPreferences.stageUpgraded.set(Boolean.TRUE);
                }
                plan_completed = true;
            } else {
                trainingDatabase.activateDay(trainingDatabase.getActivePlanId(), trainingDatabase.getActiveStageId(), stageDay.getDayNr() + 1);
            }
            DradatroPushUpAppWidgetProvider.sendDatabaseChangedBroadcast(getApplicationContext());
            int nexttraining = stageDay.getNexttraining();

            // The reminder is set nexttraining days ahead, at the current time of day with seconds
            // cleared. For example, 2 days from 18:40:37 gives 18:40:00 two days later.
            Calendar date = Calendar.getInstance();
            date.set(Calendar.SECOND, 0);
            date.set(Calendar.MILLISECOND, 0);
            date.add(Calendar.DATE, nexttraining);
            PushUpHelper.scheduleNotification(PushUpTrainingActivity.this, date, false);

            if (plan_completed) {
                EventBus.getDefault().post(new AwardEvent());
            }

            // A best set above the known record flags a new record. Otherwise a random counter
            // from 0 to 5 is stored.
            boolean gamificationTrainingRecord = gamificationRecord < sessionRecord;
            if (gamificationTrainingRecord) {
                AppSessionState.getInstance().newRecord = true;
            } else {
                AppSessionState.getInstance().counter = (int) Math.round(Math.random() * 5.0D);
            }
            Context context = this.getApplicationContext();
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.putExtra("preventInterstitialAd", true);
            taskStackBuilder.addNextIntent(mainIntent);

            Session session = AppSessionState.getInstance().session;
            session.setCalories(totalCount);
            session.setPushupsSum(sessionPushups);
            session.setPushupsRecord(sessionRecord);
            session.setEndTime(now);
            SessionUploadHelper.uploadSessions(this, session);

            taskStackBuilder.addNextIntent(SharingIntentFactory.createSharingIntent(this));
            taskStackBuilder.startActivities();
            finish();

            gamificationRecord = -1;
            return false;
        }
        // A non-final set always counts its full target, not remainingReps.
        sessionPushups = sessionPushups + currentSet.getSetValue();
        long sessionId = AppSessionState.getInstance().session.getInternalSessionId();
        trainingDatabase.addSessionSet(sessionId, currentSetIndex, TrainingEnums.PlanState.SET, currentSet.getSetValue(), setStartTime, now);
        int trainingRecord = this.trainingDatabase.getMaxPushupsRecord();
        int gamificationValue = Math.max(trainingRecord, ContentProviderManager
                .getInstance(this)
                .getGamificationRecord(((FacConfiguration) com.dradatro.android.common.ProjectConfiguration.getInstance()).getGamificationAppBranch()));
        if (currentSet.getSetValue() > sessionRecord) {
            sessionRecord = currentSet.getSetValue();
        }
        // The shown record is the larger of this session's best set and the best known record.
        pushupsTotal = Math.max(sessionRecord, gamificationValue);
        return true;
    }

    private void advanceTraining() {
        // One step per handler message. A running set ends and, unless it was the last, a rest
        // starts. Otherwise any rest in progress is closed and the next set starts. Before the
        // first set paused is false, so pauseSet is skipped.
        if (setRunning) {
            if (finishSet()) {
                startRest();
            }
        } else {
            if (paused) {
                pauseSet();
            }
            startSet();
        }
    }
}
