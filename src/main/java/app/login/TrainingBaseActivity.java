/*
 * Abstract base of a training screen. onCreate binds the views, maps the configured motion type,
 * builds the tick tasks and, one second later, lets the subclass's scheduleTick start the first
 * set. Reps arrive through onMotionDetected, from the sensor detector while the screen is resumed
 * or from a tap on the counter, and are counted on the main thread against remainingReps. A rest
 * runs as a one-second repeating tickTask on a TickTimer whose Handler posts to the main looper;
 * when the countdown reaches 0, restTask ends it. A cancelled TickTimer ignores every later
 * schedule, so refreshCounters must replace it before a new countdown.
 */
package app.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushSpeakEvent;
import com.dradatro.android.pushup.service.FitnessAppVoiceFeedbackService;
import com.dradatro.android.situp.lite.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the training screens: the counter, set and rest views, the rest countdown, reps counted
 * from the motion sensor (or a tap on the counter), and the session row of the current training.
 */
public abstract class TrainingBaseActivity extends BaseActivity implements MotionListener {
    /**
     * Shared database instance; prepareTraining reads the stored record from it and startSession
     * adds the session row through it.
     */
    protected TrainingDatabase trainingDatabase;
    /** Motion detection and the screen lock, bound to the screen's lifecycle. */
    protected final TrainingLifecycle lifecycle = new TrainingLifecycle();
    /** The motion type the flavour counts; detection is started and stopped under this key. */
    protected MotionSensorModule.MotionType lifecycleKey;

    /**
     * Every tick task goes through this timer. Once cancelled it ignores new schedule calls, so it
     * is replaced (refreshCounters) rather than reused.
     */
    protected TickTimer timer = new TickTimer();
    /** The rest countdown, one tick per second; refreshCounters makes a fresh one. */
    protected Tick tickTask;
    /** Ends the rest once the countdown has reached 0. */
    protected Tick restTask;
    /** Starts the first set once the screen is up. */
    protected Tick pauseTask;
    /**
     * Set when the timers are started (onCreate, resumeTraining) and cleared by stopTimers; the
     * base only writes it.
     */
    protected boolean timersRunning;
    /** True once the session is completely stored, so an abort has nothing left to save. */
    protected boolean dataSaved;

    /**
     * The base only resets these two to 0 in prepareTraining; moving them on is left to the
     * subclasses' steps.
     */
    protected int currentSetIndex;
    protected int setViewIndex;
    /**
     * Reps of the running set as counted by onCountdownTick: down towards 0 while training, up
     * past the goal once the training is completed. animateCounter shows it when a roll ends
     * without showEnd.
     */
    protected int remainingReps;
    /**
     * Seconds left of the rest; onRestTick takes one off per tick and never goes below 0.
     */
    protected int countdownValue;
    protected int setsLeft;
    /**
     * The stored record, clamped so a negative value from the database shows as 0.
     */
    protected int pushupsTotal;
    protected int sessionPushups;
    protected int sessionRecord;
    protected int pauseMillis;
    /**
     * Start time for the session row; 0 or less makes startSession use the current time.
     */
    protected long sessionStartTime;
    protected boolean setRunning;
    /**
     * When true, resumeTraining restarts the rest countdown instead of stepping the training.
     */
    protected boolean paused;
    protected boolean goalReached;

    protected View contentView;
    protected LayoutInflater layoutInflater;
    protected TextSwitcher titleText;
    protected TextView overallToGoText;
    protected HorizontalScrollView setsScrollView;
    protected LinearLayout setsContainer;
    protected TextView currentSetView;
    protected ImageView currentArrowView;
    protected TextView counterText;
    protected TextView counterLabel;
    protected TextView toGoText;
    protected View counterPanel;
    protected View counterInfoView;
    protected TextView pushupsCountView;
    protected TextView setsLeftView;
    protected ViewGroup buttonPanel;
    protected View doneButton;

    /**
     * Created in onCreate; TrainingLifecycle starts and stops its detection and hooks this screen
     * onto its detector as listener.
     */
    private MotionSensorModule motionSensorModule;
    /**
     * Only one counter roll at a time: a new animateCounter cancels the previous one, and
     * stopCounting cancels it too.
     */
    private ValueAnimator counterAnimator;

    /**
     * Called from onCreate before any findViewById, so the returned layout must contain every
     * training_ id looked up there.
     */
    protected abstract View inflateContentView();

    /**
     * Gate of onCountdownTick: reps are ignored while this returns false.
     */
    protected abstract boolean isSetRunning();

    /**
     * When true, reps count up instead of down, and a set already at 0 keeps counting.
     */
    protected abstract boolean isTrainingCompleted();

    /** Advances the training by one step (a set ends or starts). */
    protected abstract void scheduleTick();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.trainingDatabase = TrainingDatabase.getInstance(this);
        this.layoutInflater = getLayoutInflater();
        setContentView(inflateContentView());
        this.titleText = (TextSwitcher) findViewById(R.id.training_title);
        this.overallToGoText = (TextView) findViewById(R.id.training_overall_to_go_label);
        this.setsScrollView = (HorizontalScrollView) findViewById(R.id.training_sets_scroll);
        this.setsContainer = (LinearLayout) findViewById(R.id.training_sets_container);
        this.counterText = (TextView) findViewById(R.id.training_counter);
        this.counterLabel = (TextView) findViewById(R.id.training_counter_label);
        this.toGoText = (TextView) findViewById(R.id.training_to_go);
        this.counterPanel = findViewById(R.id.training_counter_panel);
        this.counterInfoView = findViewById(R.id.training_counter_info);
        this.pushupsCountView = (TextView) findViewById(R.id.training_pushups_count);
        this.setsLeftView = (TextView) findViewById(R.id.training_sets_left);
        this.buttonPanel = (ViewGroup) findViewById(R.id.training_button_panel);
        this.doneButton = findViewById(R.id.training_done);
        // A tap on the counter counts a rep, for phones without a proximity sensor.
        this.counterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMotionDetected();
            }
        });

        FacConfiguration configuration = (FacConfiguration) ProjectConfiguration.getInstance();
        // The configuration's enum is mapped by constant name, so both enums need a constant of
        // the same name; valueOf throws IllegalArgumentException otherwise.
        this.lifecycleKey = MotionSensorModule.MotionType.valueOf(configuration.getMotionType().name());
        this.motionSensorModule = new MotionSensorModule(this);
        // Posted with delay 0 by onRestTick when the countdown hits 0, so the rest ends in its own
        // main-thread message after the last tick.
        this.restTask = new Tick() {
            @Override
            void onTick() {
                restartTimer();
            }
        };
        this.pauseTask = new Tick() {
            @Override
            void onTick() {
                scheduleTick();
            }
        };
        // Runs before anything is scheduled: it replaces the initial timer and installs the
        // tickTask the rest countdown uses.
        refreshCounters();

        prepareTraining();
        buildSetViews();
        // The screen stays on from the start; onDestroy clears the flag.
        this.lifecycle.observer.acquire(this);
        this.timersRunning = true;
        // Scheduled after refreshCounters so it lands on the live timer; pauseTask calls
        // scheduleTick about one second after creation.
        this.timer.schedule(this.pauseTask, 1000);
        // The voice coach speaks the training's events while the screen is open.
        startService(new Intent(this, FitnessAppVoiceFeedbackService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Does nothing if detection is already registered or the screen is finishing, so a resume
        // after resumeTraining does not register twice.
        this.lifecycle.register(this.lifecycleKey);
    }

    @Override
    protected void onPause() {
        // Unregistered before the superclass call; onResume or resumeTraining registers again.
        onPauseTraining();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer removes every pending tick posted on its handler, including a
        // repeating rest countdown, before detection and the screen flag are dropped.
        this.timer.cancel();
        this.lifecycle.unregister(this.lifecycleKey);
        this.lifecycle.observer.release(this);
        stopService(new Intent(this, FitnessAppVoiceFeedbackService.class));
        super.onDestroy();
    }

    /** The screen goes to the background: no reps are counted until it is back. */
    protected void onPauseTraining() {
        this.lifecycle.unregister(this.lifecycleKey);
    }

    /** Resets the counters of a new training and shows the overall values. */
    protected void prepareTraining() {
        this.currentSetIndex = 0;
        this.setViewIndex = 0;
        this.sessionPushups = 0;
        this.sessionRecord = 0;
        this.pauseMillis = 0;
        this.setRunning = false;
        this.paused = false;
        this.dataSaved = false;
        // Example: a stored record of -1 shows as 0, and a record of 25 shows as 25.
        this.pushupsTotal = Math.max(this.trainingDatabase.getMaxPushupsRecord(), 0);
        this.setsLeftView.setText(String.valueOf(this.setsLeft));
        this.pushupsCountView.setText(String.valueOf(this.pushupsTotal));
    }

    /** Empties the set row; the subclasses add a view per set. */
    protected void buildSetViews() {
        // Overrides that call this first start from an empty row with the done button hidden.
        this.setsContainer.removeAllViews();
        this.doneButton.setVisibility(View.GONE);
    }

    /** The arrow between two set views; it lights up while the rest after the set runs. */
    protected View createSpacer() {
        ImageView arrow = new ImageView(this);
        arrow.setImageResource(R.drawable.arrow_pause);
        // Wrap width and full height, so the arrow sits between two set views at the row's height.
        arrow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return arrow;
    }

    /** Creates the session row of this training and makes it the app's current session. */
    protected void startSession(TrainingEnums.SessionType type, int stageDayId) {
        FacConfiguration configuration = (FacConfiguration) ProjectConfiguration.getInstance();
        Session session = new Session();
        session.setType(type);
        session.setStageDayId(stageDayId);
        // A preset sessionStartTime wins; with 0 the row starts now.
        session.setStartTime(this.sessionStartTime > 0 ? this.sessionStartTime : System.currentTimeMillis());
        session.setUserId(UserSession.getInstance().userId.get());
        session.setSportType(configuration.getSportType());
        // The id returned by addSession is stored on the session before it becomes the app's
        // current session.
        session.setInternalSessionId(this.trainingDatabase.addSession(session));
        AppSessionState.getInstance().session = session;
    }

    /** A rep from the detector or a tap on the counter; handled on the main thread. */
    @Override
    public void onMotionDetected() {
        // Detector callbacks may come from another thread; runOnUiThread moves the count onto the
        // main thread, and runs it at once when already there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onCountdownTick(remainingReps);
            }
        });
    }

    /**
     * Counts one rep of the running set: down towards 0, or up once the training is completed
     * (the last set goes on beyond its goal). Returns true when the base has handled the tick
     * alone, that is when no set is running and the rep is ignored.
     */
    protected synchronized boolean onCountdownTick(int countdownRemaining) {
        // Example: set running, remainingReps 0, training not completed, so the rep is ignored and
        // true returned; with the training completed, a rep at 0 gives 1.
        if (!isSetRunning() || (remainingReps == 0 && !isTrainingCompleted())) {
            return true;
        }
        if (isTrainingCompleted()) {
            remainingReps++;
        } else {
            remainingReps--;
        }
        counterText.setText(String.valueOf(remainingReps));
        // The voice service gets each new count through the event bus.
        EventBus.getDefault().post(new PushSpeakEvent(remainingReps));
        return false;
    }

    /** One second of the rest countdown; at 0 the rest ends. */
    private void onRestTick() {
        // A tick that arrives after the countdown reached 0 changes nothing.
        if (countdownValue <= 0) {
            return;
        }
        countdownValue--;
        counterText.setText(String.valueOf(countdownValue));
        if (RestTimerState.instance != null) {
            RestTimerState.instance.lastTickTime = System.currentTimeMillis();
        }
        // Example: a rest started at 10 posts GetReadyEvent on the tick that shows 5, five ticks
        // before the end.
        if (countdownValue == 5) {
            EventBus.getDefault().post(new GetReadyEvent());
        }
        // The repeating task is cancelled first so no further tick runs; restTask is posted on the
        // same timer and runs after this tick returns.
        if (countdownValue == 0) {
            tickTask.cancel();
            timer.schedule(restTask, 0);
        }
    }

    /** The rest is over: reps count again and the next set starts. */
    protected synchronized void restartTimer() {
        stopCounting();
        // Counter taps count reps again.
        counterText.setClickable(true);
        if (RestTimerState.instance != null) {
            RestTimerState.instance.restRunning = false;
        }
    }

    /** Stops the rest countdown and the counter animation. */
    protected void stopCounting() {
        // Both may be missing: counterAnimator stays null until the first animateCounter.
        if (tickTask != null) {
            tickTask.cancel();
        }
        if (counterAnimator != null) {
            counterAnimator.cancel();
        }
    }

    /** Drops the running countdown and makes a fresh timer and countdown task. */
    protected void refreshCounters() {
        // Cancelling drops every pending tick of the old timer; a fresh one is needed because a
        // cancelled TickTimer ignores schedule calls. The new countdown task has no handler yet.
        timer.cancel();
        timer = new TickTimer();
        tickTask = new Tick() {
            @Override
            void onTick() {
                onRestTick();
            }
        };
    }

    /** Stops every timer of the screen. */
    protected void stopTimers() {
        // Unlike refreshCounters the timer is not replaced, so nothing can be scheduled on it
        // until refreshCounters runs again.
        timer.cancel();
        stopCounting();
        timersRunning = false;
    }

    /**
     * Rolls the counter from one value to another over the given time; with showEnd it then
     * shows endValue (the countdown start of a rest).
     */
    protected void animateCounter(int from, int to, final int endValue, int durationMs, final boolean showEnd) {
        // Cancelling the previous roll fires its cancel listener, so its end listener leaves the
        // counter text to this new roll.
        if (counterAnimator != null) {
            counterAnimator.cancel();
        }
        // Example: from 10 to 0 over 1000 ms with showEnd and endValue 30 rolls the counter down,
        // then shows 30.
        counterAnimator = ValueAnimator.ofInt(from, to);
        counterAnimator.setDuration(durationMs);
        counterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                counterText.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        counterAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    // Without showEnd the final text is remainingReps at the moment the roll ends,
                    // not the to value.
                    counterText.setText(String.valueOf(showEnd ? endValue : remainingReps));
                }
            }
        });
        counterAnimator.start();
    }

    /**
     * Continue in the leave dialog (or the dialog cancelled): closes it and picks the training up
     * where it was stopped.
     */
    protected void resumeTraining(DialogInterface dialog) {
        // The dialog may be null when resuming without one.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Detection and the screen flag come back; register does nothing if detection is already
        // on.
        lifecycle.register(lifecycleKey);
        lifecycle.observer.acquire(this);
        timersRunning = true;
        // The rest countdown goes on from the countdownValue it stopped at, on a fresh timer,
        // first tick after one second.
        if (paused) {
            refreshCounters();
            timer.scheduleAtFixedRate(tickTask, 1000, 1000);
        } else if (!setRunning || (remainingReps == 0 && !isTrainingCompleted())) {
            // Not started yet, or the set's last rep was counted and its step was dropped.
            scheduleTick();
        }
    }

    /** Starts and stops motion detection and keeps the screen on while training. */
    protected final class TrainingLifecycle {
        final ScreenLock observer = new ScreenLock();
        private boolean registered;

        void register(MotionSensorModule.MotionType key) {
            // Guarded by registered, so repeated calls from onResume and resumeTraining start
            // detection once; a finishing screen never starts it.
            if (registered || isFinishing()) {
                return;
            }
            motionSensorModule.startDetection(key);
            // Without a detector no sensor reps reach this screen, only counter taps.
            if (motionSensorModule.detector != null) {
                motionSensorModule.detector.addListener(TrainingBaseActivity.this);
            }
            registered = true;
        }

        void unregister(MotionSensorModule.MotionType key) {
            if (!registered) {
                return;
            }
            // The listener is removed before detection stops.
            if (motionSensorModule.detector != null) {
                motionSensorModule.detector.removeListener(TrainingBaseActivity.this);
            }
            motionSensorModule.stopDetection(key);
            registered = false;
        }
    }

    /** Keeps the screen on during a training. */
    protected static final class ScreenLock {
        /**
         * Static and stateless: the activity whose window flag changes is passed on each call.
         */
        void acquire(TrainingBaseActivity activity) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        void release(TrainingBaseActivity activity) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** A task run on the main thread by a TickTimer; cancel stops it. */
    protected abstract static class Tick implements Runnable {
        /**
         * Set by TickTimer when scheduled; null means not scheduled or cancelled. A period of 0
         * means a single run.
         */
        private Handler handler;
        private long period;

        abstract void onTick();

        @Override
        public final void run() {
            // The next run is posted before onTick, so a repeating task keeps its rate. A cancel
            // inside onTick removes that repost again and clears the handler.
            if (period > 0 && handler != null) {
                handler.postDelayed(this, period);
            }
            onTick();
        }

        /**
         * Always returns true, also when the task was never scheduled.
         */
        public final boolean cancel() {
            if (handler != null) {
                handler.removeCallbacks(this);
                handler = null;
            }
            return true;
        }
    }

    /** Runs ticks on the main thread's looper, once or at a fixed rate. */
    protected static final class TickTimer {
        /**
         * Main-looper handler, so every tick runs on the UI thread whatever thread schedules it.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean cancelled;

        public void schedule(Tick task, long delay) {
            // A period of 0 makes Tick.run post no repeat.
            scheduleAtFixedRate(task, delay, 0);
        }

        public void scheduleAtFixedRate(Tick task, long delay, long period) {
            if (cancelled) {
                return;
            }
            // A task is on one schedule at a time: any pending run of it is removed first.
            task.cancel();
            task.handler = handler;
            task.period = period;
            // Example: delay 1000 and period 1000 give runs at about 1 s, 2 s, 3 s until
            // cancelled.
            handler.postDelayed(task, delay);
        }

        public void cancel() {
            // Permanent: this timer ignores every later schedule call.
            cancelled = true;
            handler.removeCallbacksAndMessages(null);
        }
    }
}
