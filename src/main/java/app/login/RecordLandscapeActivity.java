/*
 * Runs a max-reps attempt on top of TrainingBaseActivity. buildSetViews swaps the planned sets for
 * a single counter view, and scheduleTick starts the set once and marks the session start. Each
 * countdown tick copies remainingReps into that view. Back or done stops the timers, saves the
 * count if it is positive, and opens the main screen with a sharing screen stacked on top;
 * setRunning and dataSaved from the base class guard these steps.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.appWidget.DradatroPushUpAppWidgetProvider;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.pushup.contentProvider.ContentProviderManager;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.data.StageDay;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.util.PushUpUtils;
import com.dradatro.android.situp.lite.R;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Record attempt (max reps), held in landscape: one open set counting every rep up until the
 * user is done; then it is stored as a record session of one set.
 */
public class RecordLandscapeActivity extends TrainingBaseActivity {
    private long setStartTime;

    @Override
    protected final View inflateContentView() {
        if (contentView == null) {
            // The layout is inflated once and reused on later calls.
            contentView = getLayoutInflater().inflate(R.layout.activity_push_up, null, false);
        }
        return contentView;
    }

    @Override
    protected final void buildSetViews() {
        // The base views are built first and then repurposed: the title becomes the done label and
        // the overall text becomes the record label.
        super.buildSetViews();
        titleText.setCurrentText(getString(R.string.i_am_done).toUpperCase(Locale.getDefault()));
        overallToGoText.setText(getString(R.string.training_record).toUpperCase(Locale.getDefault()));
        currentSetView = (TextView) layoutInflater.inflate(R.layout.push_up_set_item, null, false);
        currentSetView.setText("0");
        setsContainer.addView(currentSetView, new LinearLayout.LayoutParams(-2, -1));
        // Starting at zero makes the count equal the reps done so far.
        remainingReps = 0;
        counterText.setText("0");
        toGoText.setVisibility(View.GONE);
        counterInfoView.setVisibility(View.GONE);
    }

    /** The record set starts once the screen is up. */
    @Override
    protected final synchronized void scheduleTick() {
        // Guards against a second call restarting the set and resetting its start time.
        if (setRunning) {
            return;
        }
        EventBus.getDefault().post(new GetReadyEvent());
        currentSetView.setBackgroundResource(R.drawable.push_up_set_background_active);
        setStartTime = System.currentTimeMillis();
        // The attempt has one set, so the session starts when the set does.
        sessionStartTime = setStartTime;
        setRunning = true;
    }

    @Override
    protected final boolean isSetRunning() {
        return setRunning;
    }

    /** A record has no goal: every rep counts up, as after the last set of a training. */
    @Override
    protected final boolean isTrainingCompleted() {
        return true;
    }

    @Override
    protected final synchronized boolean onCountdownTick(int countdownRemaining) {
        // If the base tick returns true, that result is passed on and the set view is not updated.
        if (super.onCountdownTick(countdownRemaining)) return true;
        currentSetView.setText(String.valueOf(remainingReps));
        return false;
    }

    public void onDoneClick(View v) {
        onBackPressed();
    }

    /** Back or done ends the attempt; the reps counted so far are the attempt's result. */
    @Override
    public void onBackPressed() {
        stopTimers();
        // Timers and the lifecycle registration are dropped before saving, so no later tick can
        // change the count being stored.
        lifecycle.unregister(lifecycleKey);
        lifecycle.observer.release(this);
        setRunning = false;
        Context context = getApplicationContext();
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.putExtra("preventInterstitialAd", true);
        taskStackBuilder.addNextIntent(mainIntent);
        // Zero reps, or an attempt already saved, stores nothing and opens only the main screen.
        // Otherwise the sharing screen is stacked above main, so pressing back from sharing lands
        // on main.
        if (remainingReps > 0 && !dataSaved) {
            saveRecord(remainingReps);
            taskStackBuilder.addNextIntent(SharingIntentFactory.createSharingIntent(this));
        }
        taskStackBuilder.startActivities();
        finish();
    }

    private void saveRecord(int reps) {
        FacConfiguration configuration = (FacConfiguration) ProjectConfiguration.getInstance();
        // The previous best is the larger of the local database record and the record the content
        // provider holds for this app branch. It is read before the new session is written, so the
        // new count is compared only against older attempts.
        int record = Math.max(trainingDatabase.getMaxPushupsRecord(), ContentProviderManager
                .getInstance(this)
                .getGamificationRecord(configuration.getGamificationAppBranch()));
        long now = System.currentTimeMillis();
        StageDay stageDay = trainingDatabase.getActiveStageDay();
        // Without an active stage day, the session is linked to id 0.
        startSession(TrainingEnums.SessionType.RECORD, stageDay != null ? stageDay.getId() : 0);
        Session session = AppSessionState.getInstance().session;
        int calories = PushUpUtils.calculateCalories(reps);
        // The attempt is stored as set number 1, spanning from the set start to now.
        trainingDatabase.addSessionSet(session.getInternalSessionId(), 1, TrainingEnums.PlanState.SET, reps, setStartTime, now);
        trainingDatabase.updateSession(session.getInternalSessionId(), reps, reps, calories, now, false);
        // Marking the data as saved stops a second back press from storing it again.
        dataSaved = true;
        DradatroPushUpAppWidgetProvider.sendDatabaseChangedBroadcast(getApplicationContext());
        // Only a strict increase counts as a new record: 30 reps against a best of 30 sets
        // nothing.
        if (reps > record) {
            AppSessionState.getInstance().newRecord = true;
        }
        session.setCalories(calories);
        session.setPushupsSum(reps);
        session.setPushupsRecord(reps);
        session.setEndTime(now);
        SessionUploadHelper.uploadSessions(this, session);
    }
}
