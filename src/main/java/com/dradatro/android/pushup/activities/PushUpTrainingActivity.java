/*
 * Runs a training plan as a series of sets and pauses, and each move between them goes through a
 * handler message that calls advanceStep. advanceStep either finishes the running set (saving it,
 * then starting the pause) or finishes a pause if one runs and starts the next set. Once
 * currentSetReps reaches zero, onTick queues that message. stepIndex is advanced as each step
 * starts, so it equals stepCount once the last step is under way. Finishing that step writes the
 * session totals, moves plan progress on, schedules a reminder and opens the sharing screen.
 * Leaving early through the back dialog either discards the session or saves the partial work with
 * the abort flag set.
 */
package com.dradatro.android.pushup.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.AppEnvironment;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.ui.layout.DradatroDialog;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.common.util.tracking.TrackingManager;
import com.dradatro.android.gamification.events.AwardEvent;
import com.dradatro.android.pushup.appWidget.DradatroPushUpAppWidgetProvider;
import com.dradatro.android.pushup.events.ui.SessionAbortedEvent;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushUpsToGoSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.TrainingCompletedEvent;
import com.dradatro.android.pushup.model.SessionEntry;
import com.dradatro.android.pushup.model.TrainingPlan;
import com.dradatro.android.pushup.model.TrainingStep;
import com.dradatro.android.pushup.pro.ProManager;
import com.dradatro.android.pushup.storage.types.SessionType;
import com.dradatro.android.pushup.storage.types.StepType;
import com.dradatro.android.pushup.util.GoProManager;
import com.dradatro.android.pushup.util.PushUpUtils;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.situp.lite.R;

import gueei.binding.Binder;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PushUpTrainingActivity extends PushUpBaseActivity {

    private TrainingPlan trainingPlan;
    /**
     * Set by onTick when the last step's counter reaches zero; onBackPressed then finishes the
     * session instead of showing the leave dialog.
     */
    private boolean trainingCompleted;
    /**
     * Counts every plan step, pauses included, not just sets, and is compared with stepIndex to
     * detect the last step.
     */
    private int stepCount;
    /**
     * Record read from the store before the session, compared with sessionBest to decide on the
     * new-record flag; reset to -1 after a finished session.
     */
    private int bestRecord = -1;
    private TrainingStep currentStep;
    /**
     * Start time of whichever step is running, set or pause, and used as the start of the saved
     * step.
     */
    private long setStartTime;
    /**
     * Every message it receives, whatever its content, runs advanceStep; cancelTick removes
     * pending ones.
     */
    private final ActivityHandler handler = new ActivityHandler(this);
    private final View.OnClickListener skipPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only shortens a pause that has more than 5 left: a pause at 60 drops to 5 and the
            // countdown restarts, while one at 4 is left as is.
            if (pauseDuration > 5) {
                stopAnimation();
                animateProgress(pauseDuration, 6, 5, 500, true);
                pauseDuration = 5;
                EventManager.getInstance().fire(new GetReadyEvent());
                startPauseCountdown();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read up front so the record check has a value even before the first set ends; finishSet
        // reads it again then.
        this.bestRecord = trainingStore.getBestRecord(this);


        // Locks to landscape only in landscape mode; otherwise the orientation is not fixed here.
        if (PushUpUtils.isLandscapeMode(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        GoProManager.getInstance().registerScreen(getApplicationContext(), "session_trainingplan");
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected View getContentView() {
        if (contentView == null) {
            // Inflated and bound to the main view model once, then the cached view is returned on
            // later calls.
            contentView = Binder.bindView(this, Binder.inflateView(this, R.layout.activity_push_up, null, false), PushUpViewModel.getInstance().getMainViewModel());
        }

        return contentView;
    }

    @Override
    protected void loadTrainingPlan() {
        super.loadTrainingPlan();

        ProManager proManager = ProManager.getInstance();

        // Without the full version the stored progress is forced to the default level and stage,
        // day 1, before the plan is read, so getCurrentTrainingPlan returns that day's plan.
        if (!proManager.isFullVersion()) {
            trainingStore.setProgress(proManager.getDefaultLevel(), proManager.getDefaultStage(), 1);
        }

        this.trainingPlan = trainingStore.getCurrentTrainingPlan();
        bonusAvailable = false;
        // Starts the overall countdown at the plan's total repetitions; onTick takes one off per
        // counted tick.
        overallRemaining = this.trainingPlan.getTotalRepetitions();

        super.loadTrainingPlan();
    }

    /**
     * Fills setsContainer with one TextView per SET step and a separator between them, so set n
     * sits at child index 2n and its following separator at 2n + 1; startPause and startSet rely
     * on this layout. The local stepIndex hides the field of the same name, so this loop leaves
     * the field alone.
     */
    @Override
    protected void populateSetViews() {
        int i, stepIndex;
        TrainingStep trainingStep;
        TextView setView;

        super.populateSetViews();
        actionButton.setCurrentText(getString(R.string.abort).toUpperCase(Locale.getDefault()));
        overallLabel.setText(getString(R.string.overall_to_go).toUpperCase());

        for (stepIndex = 0, i = 0; stepIndex < trainingPlan.getSteps().size(); ++stepIndex) {
            trainingStep = trainingPlan.getSteps().get(stepIndex);
            if (trainingStep.getType() == StepType.SET) {
                setView = (TextView) layoutInflater.inflate(R.layout.push_up_set_item, null, false);
                setView.setText(String.valueOf(trainingStep.getValue()));
                // The first set seeds the counter and becomes the current set view before training
                // starts.
                if (i == 0) {
                    currentSetView = setView;
                    currentSetIndex = 0;

                    currentSetReps = trainingStep.getValue();
                    counterView.setText(String.valueOf(currentSetReps));
                } else {
                    setsContainer.addView(createSeparator());
                }

                setsContainer.addView(setView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                i++;
            }

            // Incremented for pause steps too, so stepCount is the full step count.
            stepCount++;
        }

        // The first plan step, whatever its type, is current until startSet or startPause replaces
        // it.
        currentStep = trainingPlan.getSteps().get(0);
    }

    /**
     * The body runs only when the base onTick returns false; the method itself always returns
     * true.
     */
    @Override
    protected synchronized boolean onTick(int refreshInterval) {
        if (!super.onTick(refreshInterval)) {
            // A finished step before the last one queues advanceStep: a set waits 500 ms with the
            // counter made unclickable, any other step type advances at once.
            if ((currentSetReps == 0)) {
                if (stepIndex != stepCount) {
                    if (currentStep.getType() == StepType.SET) {
                        counterView.setClickable(false);
                        handler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } else if (stepIndex == stepCount) {
                    // At the last step nothing more is queued: the counter is reset to the step's
                    // value for display, and completion is flagged, shown and announced.
                    trainingCompleted = true;
                    currentSetReps = currentStep.getValue();
                    counterView.setText(String.valueOf(currentSetReps));
                    completedView.setVisibility(View.VISIBLE);
                    actionButton.setText(getString(R.string.i_am_done).toUpperCase(Locale.getDefault()));
                    EventManager.getInstance().fire(new TrainingCompletedEvent());
                }
            }

            if (stepIndex == stepCount) {
                currentSetView.setText(String.valueOf(currentSetReps));
            }

            if (isTrainingCompleted()) {
                subtitleView.setVisibility(View.GONE);
            }

            // Never goes below zero; each counted tick takes one off the overall remaining reps.
            if (overallRemaining > 0) {
                overallRemaining--;
                overallRemainingView.setText(String.valueOf(overallRemaining));
            }
        }

        return true;
    }

    @Override
    protected boolean isSetRunning() {
        return setRunning;
    }

    @Override
    protected synchronized void startTimer() {
        handler.sendEmptyMessage(0);
    }

    public void onDoneClick(View v) {
        onBackPressed();
    }

    @Override
    protected boolean isTrainingCompleted() {
        return this.trainingCompleted;
    }

    /**
     * Runs right after finishSet returns true, with stepIndex pointing at the pause step that
     * follows the finished set.
     */
    private void startPause() {
        pauseRunning = true;
        currentStep = trainingPlan.getSteps().get(stepIndex);
        currentSetView = (TextView) setsContainer.getChildAt(currentSetIndex);
        // The separator after the finished set, at child index currentSetIndex + 1, is used as the
        // arrow and marked active.
        arrowView = (ImageView) setsContainer.getChildAt(currentSetIndex + 1);
        arrowView.setImageResource(R.drawable.arrow_pause_active);
        counterView.setTextAppearance(getApplicationContext(), R.style.push_up_counter_pause_text);
        counterView.setTypeface(PushUpUtils.getCounterTypeface(this));
        timerView.setVisibility(View.GONE);
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(getString(R.string.pause).toUpperCase(Locale.getDefault()));
        subtitleView.setTextAppearance(this, R.style.push_up_counter_subtext_accent);
        subtitleView.setTypeface(PushUpUtils.getCounterTypeface(this));
        subtitleRow.setVisibility(View.GONE);
        overallRow.setVisibility(View.GONE);
        timerView.setVisibility(View.GONE);
        // Scrolls the set strip horizontally, by the scroll view's width.
        scrollView.scrollTo(scrollView.getWidth(), 0);
        // Skips the separator so currentSetIndex points at the next set's view, e.g. 0 becomes 2.
        currentSetIndex += 2;
        pauseDuration = currentStep.getValue();
        animateProgress(0, pauseDuration - 1, pauseDuration, 700, true);
        // Inflates the skip button into buttonPanel and takes child 1, which assumes one child was
        // there before; finishPause removes the last child again.
        layoutInflater.inflate(R.layout.button_panel_item, buttonPanel, true);
        Button skipPauseButton = (Button) buttonPanel.getChildAt(1);
        skipPauseButton.setText(getString(R.string.skip_pause).toUpperCase(Locale.getDefault()));
        skipPauseButton.setOnClickListener(skipPauseListener);
        startPauseCountdown();
        EventManager.getInstance().fire(new RestNowSpeakEvent());
        // Incremented after the pause starts, so finishPause saves the pause under its 1-based
        // position: a pause at plan index 1 is saved as step 2.
        stepIndex++;
        setRunning = false;
        setStartTime = System.currentTimeMillis();
    }

    /**
     * Stops the countdown and records the pause; this is the only place that adds to
     * totalPauseMillis.
     */
    private void finishPause() {
        stopChronometer();
        stopAnimation();

        View skipPauseButton = buttonPanel.getChildAt(buttonPanel.getChildCount() - 1);
        if (skipPauseButton != null) {
            buttonPanel.removeView(skipPauseButton);
        }

        long time = System.currentTimeMillis();
        // The saved step gets whole seconds, truncated (e.g. 59 900 ms gives 59), while
        // totalPauseMillis keeps the exact milliseconds.
        int duration = (int) ((time - setStartTime) / 1000);
        totalPauseMillis += (int) (time - setStartTime);
        trainingStore.saveStep(pushUpViewModel.getMainViewModel().getSession().getId(), stepIndex, StepType.PAUSE, duration, setStartTime, time);
        pauseRunning = false;
    }

    private void startSet() {
        Logger.debug("dradatroFitnessApps", "startPushUps");

        // Only the very first step marks the training start used for the tracked session duration.
        if (stepIndex == 0) {
            trainingStartTime = System.currentTimeMillis();
        }

        currentStep = trainingPlan.getSteps().get(stepIndex);
        currentSetReps = currentStep.getValue();
        EventManager.getInstance().fire(new PushUpsToGoSpeakEvent(currentSetReps));
        currentSetView = (TextView) setsContainer.getChildAt(currentSetIndex);
        currentSetView.setBackgroundResource(R.drawable.push_up_set_background_active);
        currentSetView.setTextAppearance(getApplicationContext(), R.style.set_text_active);

        // The previous separator, if any, goes back to the inactive arrow image.
        if (arrowView != null) {
            arrowView.setImageResource(R.drawable.arrow_pause);
        }

        counterView.setText(String.valueOf(currentSetReps));
        counterView.setTextAppearance(getApplicationContext(), R.style.push_up_counter_text);
        counterView.setTypeface(PushUpUtils.getCounterTypeface(this));
        timerView.setVisibility(View.VISIBLE);
        timerView.setText(PushUpUtils.formatDuration(this, 0));
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(getString(R.string.to_go).toUpperCase(Locale.getDefault()));
        subtitleView.setTextAppearance(this, R.style.push_up_counter_subtext);
        subtitleView.setTypeface(PushUpUtils.getCounterTypeface(this));
        subtitleRow.setVisibility(View.VISIBLE);
        lastRepsView.setText(String.valueOf(lastReps));
        overallRow.setVisibility(View.VISIBLE);
        overallRemainingView.setText(String.valueOf(overallRemaining));
        animateProgress(0, currentSetReps, 0, 500, false);
        // After this, stepIndex equals stepCount when the set just started is the plan's last
        // step.
        stepIndex++;
        setRunning = true;
        // A bonus is offered only on the last set and only when lastReps is at least 20.
        if (stepIndex == stepCount && lastReps >= 20) {
            bonusAvailable = true;
        }
        setStartTime = System.currentTimeMillis();
        TrackingManager.getInstance().setSessionActive(true);
    }

    /**
     * Returns true when more steps follow, so advanceStep starts the pause; returns false after
     * the final set has closed the activity.
     */
    private boolean finishSet() {
        Logger.debug("dradatroFitnessApps", "finishPushUps");
        long time = System.currentTimeMillis();
        boolean continueTraining;
        stopChronometer();

        // stepIndex is 1 just after the first set, so the stored session is begun here, before
        // anything is saved under its id.
        if (stepIndex == 1) {
            this.bestRecord = trainingStore.getBestRecord(this);
            beginSession(SessionType.TRAINING, trainingPlan.getId());
        }

        // Final set: currentSetReps holds the step's value again, reset by onTick on completion,
        // and is added to the totals here.
        if (stepIndex == stepCount) {
            long sessionId = pushUpViewModel.getMainViewModel().getSession().getId();
            // Computed before totalPushUps is updated, so the last set is added in by hand.
            int trainingDurationSeconds = PushUpUtils.getDurationSeconds(totalPushUps + currentSetReps) + PushUpUtils.getDurationSeconds((long) totalPauseMillis);
            long trainingDurationInMilliSeconds = System.currentTimeMillis() - trainingStartTime;

            if (AppEnvironment.getInstance().getConfiguration().isAdxTrackingEnabled()) {
                TrackingManager.getInstance().trackSessionDuration(trainingDurationInMilliSeconds, 60000L);
            }

            totalPushUps += currentSetReps;

            if (currentSetReps > sessionBest) {
                sessionBest = currentSetReps;
            }

            trainingStore.updateSession(sessionId, totalPushUps, sessionBest, totalPauseMillis, trainingDurationSeconds, time, false);
            trainingStore.saveStep(sessionId, stepIndex, StepType.SET, currentSetReps, setStartTime, time);

            int highestStage = trainingStore.getDayCount(trainingStore.getCurrentStage());
            boolean stageUpgraded = false;
            // Progress to next trainingPlan
            if (trainingPlan.getDay() + 1 > highestStage) {
                int highestStageWeek = trainingStore.getStageCount(trainingStore.getCurrentLevel());
                if (trainingStore.getStage(trainingPlan.getStageId()).getIndex() + 1 > highestStageWeek) {
                    trainingStore.setProgress(trainingStore.getCurrentLevel(), trainingStore.getCurrentStage(), trainingPlan.getDay() + 1);
                    pushUpViewModel.getSettingsViewModel().getAppSettings().stageUpgraded.set(true);
                    pushUpViewModel.getSettingsViewModel().getAppSettings().trainingPlanCompleted.set(true);
                } else {
                    pushUpViewModel.getSettingsViewModel().getAppSettings().stageUpgraded.set(true);
                }
                stageUpgraded = true;
            } else {
                trainingStore.setProgress(trainingStore.getCurrentLevel(), trainingStore.getCurrentStage(), trainingPlan.getDay() + 1);
            }

            DradatroPushUpAppWidgetProvider.updateWidgets(getApplicationContext());
            scheduleReminder();

            if (stageUpgraded) {
                EventManager.getInstance().fire(new AwardEvent());
            }

            // Compares the session's best set with the record read when the first set ended.
            boolean isNewRecord = bestRecord < sessionBest;
            if (isNewRecord) {
                PushUpViewModel.getInstance().getMainViewModel().newRecord.set(true);
            } else {
                PushUpViewModel.getInstance().getMainViewModel().motivationNumber.set(getMotivationNumber());
            }

            final Context applicationContext = getApplicationContext();

            // Rebuilds the back stack as the main screen with the sharing screen on top, so back
            // from sharing lands on main.
            final TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(applicationContext);
            taskStackBuilder.addNextIntent(PushUpUtils.getMainIntent(applicationContext));
            taskStackBuilder.addNextIntent(new Intent(applicationContext, SocialSharingActivity.class).putExtra("newRecord", isNewRecord));
            taskStackBuilder.startActivities();

            finish();

            bestRecord = -1;

            continueTraining = false;
        } else {
            // Intermediate sets count the step's full value, not the counter.
            totalPushUps += currentStep.getValue();

            trainingStore.saveStep(pushUpViewModel.getMainViewModel().getSession().getId(), stepIndex, StepType.SET, (int) currentStep.getValue(), setStartTime, time);

            // lastReps becomes the larger of this set and the stored record: a set of 12 with a
            // record of 15 gives 15.
            int lastSetRep = trainingStore.getBestRecord(this);
            if ((int) currentStep.getValue() > lastSetRep) {
                lastReps = (int) currentStep.getValue();
            } else {
                lastReps = lastSetRep;
            }

            if ((int) currentStep.getValue() > sessionBest) {
                sessionBest = (int) currentStep.getValue();
            }

            continueTraining = true;
        }
        return continueTraining;
    }

    /**
     * Reminder set for now plus the plan's rest days, with seconds and milliseconds cleared.
     */
    private void scheduleReminder() {
        int days = trainingPlan.getRestDays();

        Calendar date = Calendar.getInstance();
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        date.add(Calendar.DATE, days);

        PushUpUtils.setReminder(this, date, false);
    }

    /**
     * The single step transition: a running set is closed and, if training goes on, followed by a
     * pause; otherwise any pause is closed and the next set started.
     */
    private void advanceStep() {
        if (isSetRunning()) {
            if (finishSet()) {
                startPause();
            }
        } else {
            if (pauseRunning) {
                finishPause();
            }
            startSet();
        }
    }

    /**
     * Saves the step in progress when leaving early: a set gets the reps passed in, a pause its
     * elapsed whole seconds. Aborting during the first set begins the session first.
     */
    private void saveSegment(int reps, long timestamp) {
        int setDurationSeconds;

        if (isSetRunning()) {
            if (stepIndex == 1) {
                beginSession(SessionType.TRAINING, trainingPlan.getId());
            }

            trainingStore.saveStep(pushUpViewModel.getMainViewModel().getSession().getId(), stepIndex, StepType.SET, reps, setStartTime, timestamp);
            DradatroPushUpAppWidgetProvider.updateWidgets(getApplicationContext());
        } else {
            setDurationSeconds = (int) ((timestamp - setStartTime) / 1000);
            trainingStore.saveStep(pushUpViewModel.getMainViewModel().getSession().getId(), stepIndex, StepType.PAUSE, setDurationSeconds, setStartTime, timestamp);
        }
    }

    @Override
    public synchronized void onBackPressed() {
        // Pending advance messages are dropped before the dialog, so no step transition fires
        // behind it.
        cancelTick();
        stopTimer();
        hideKeyboard();
        releaseWakeLock();

        // After completion, back closes the final set through advanceStep, which runs finishSet
        // and leaves the activity.
        if (stepIndex == stepCount && trainingCompleted) {
            advanceStep();
        } else {
            final Dialog d = DialogHelper.createDialog(this, R.string.dialog_leave_training_title,
                    R.string.dialog_leave_training_message, R.string.dialog_continue, new DradatroDialog.PositiveClickListener() {
                        @Override
                        public void onClick(final DradatroDialog dialog) {
                            PushUpTrainingActivity.this.resumeTraining(dialog.getDialog());
                        }
                    }, R.string.exit,
                    new DradatroDialog.NegativeClickListener() {
                        @Override
                        public void onClick(final DradatroDialog dialog) {
                            // The step's value minus the remaining reps, i.e. reps already done:
                            // value 15 with 9 left gives 6. aborted is false only when nothing was
                            // done during the first step.
                            int pushUpsToGo = currentStep.getValue() - currentSetReps;
                            final boolean aborted = pushUpsToGo != 0 || stepIndex != 1;

                            // Nothing worth keeping: the session is discarded and only the main
                            // screen is opened.
                            if (isSessionEmpty() || !aborted) {
                                discardSession();
                                DialogHelper.dismissDialog(PushUpTrainingActivity.this, dialog);

                                TaskStackBuilder.create(getApplicationContext())
                                        .addNextIntent(PushUpUtils.getMainIntent(getApplicationContext())).startActivities();
                                finish();
                            } else {
                                long time = System.currentTimeMillis();
                                // Saves the partial step, e.g. 6 reps, before the totals are
                                // rebuilt from storage.
                                saveSegment(currentStep.getValue() - currentSetReps, time);
                                long sessionId = pushUpViewModel.getMainViewModel().getSession().getId();
                                List<SessionEntry> segments = trainingStore.getSessionSteps(sessionId);
                                int sessionBest = 0;
                                int sessionPushUps = 0;
                                int sessionPauseMillis = 0;

                                // Totals come from the saved steps rather than the fields; pause
                                // entries hold seconds, so they are multiplied by 1000.
                                for (SessionEntry segment : segments) {
                                    int segmentPushUps = segment.getValue();
                                    if (segment.getType() == StepType.SET) {
                                        if (segmentPushUps > sessionBest) {
                                            sessionBest = segmentPushUps;
                                        }
                                        sessionPushUps += segmentPushUps;
                                    } else {
                                        sessionPauseMillis += segmentPushUps * 1000;
                                    }
                                }

                                int duration = PushUpUtils.getDurationSeconds(sessionPushUps) + PushUpUtils.getDurationSeconds((long) totalPauseMillis);

                                // Passes true as the last flag, where finishSet passes false.
                                trainingStore.updateSession(sessionId, sessionPushUps, sessionBest, sessionPauseMillis, duration, time, true);

                                long trainingDurationInMilliSeconds = time - trainingStartTime;

                                if (AppEnvironment.getInstance().getConfiguration().isAdxTrackingEnabled()) {
                                    TrackingManager.getInstance().trackSessionDuration(trainingDurationInMilliSeconds, 60000L);
                                }

                                DradatroPushUpAppWidgetProvider.updateWidgets(getApplicationContext());

                                DialogHelper.dismissDialog(PushUpTrainingActivity.this, dialog);
                                EventManager.getInstance().fire(new SessionAbortedEvent());

                                // The field sessionBest, not the local one, is compared with the
                                // record. The best saved set, including one cut short, is added as a candidate.
                                if (PushUpTrainingActivity.this.sessionBest < sessionBest) {
                                    PushUpTrainingActivity.this.sessionBest = sessionBest;
                                }
                                boolean isNewRecord = PushUpTrainingActivity.this.sessionBest > bestRecord;

                                Intent i = new Intent(getApplicationContext(), SocialSharingActivity.class);
                                i.putExtra("newRecord", isNewRecord);

                                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
                                taskStackBuilder.addNextIntent(PushUpUtils.getMainIntent(getApplicationContext()))
                                        .addNextIntent(i).startActivities();
                                finish();
                            }
                        }
                    });

            d.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface dialog) {
                    resumeTraining(dialog);
                }
            });

            DialogHelper.showDialog(this, d);
        }
    }

    /**
     * Only what 0 messages are removed, which is the only code this class sends.
     */
    private void cancelTick() {
        handler.removeMessages(0);
    }

    @Override
    protected synchronized void onResumeTimer() {
        super.onResumeTimer();
        // Resuming queues one advanceStep, as startTimer does.
        handler.sendEmptyMessage(0);
    }

    private class ActivityHandler extends Handler {

        private final WeakReference<PushUpTrainingActivity> activityRef;

        ActivityHandler(PushUpTrainingActivity activity) {
            activityRef = new WeakReference<PushUpTrainingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The step is advanced only while the weak reference still holds the activity.
            PushUpTrainingActivity activity = activityRef.get();

            if (activity != null) {
                advanceStep();
            }
        }
    }
}
