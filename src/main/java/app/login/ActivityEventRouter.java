/*
 * Buffers three kinds of analytics events that arrive from EventBus on the main thread, and passes
 * them to the shared tracker only while an activity is resumed and not finishing. Each handler
 * adds its event to a static queue and then drains that queue if the gate holds. onActivityResumed
 * opens the gate and drains the screen-view and sport-session queues, and onActivityPaused closes
 * it, so events that arrive in between wait in their queues. The queues are static, so every
 * router instance adds to and drains the same three queues.
 */
package app.login;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Queues analytics events and forwards them to the tracker while an activity is resumed.
 */
public class ActivityEventRouter implements LifecycleListener {

    /**
     * Screen-view events, polled in insertion order and sent with trackScreenView; each one is
     * removed from the queue before it is tracked.
     */
    private static final ConcurrentLinkedQueue<AnalyticsEvent> sessionQueue = new ConcurrentLinkedQueue<>();
    private static final ConcurrentLinkedQueue<SportSessionEvent> eventQueue = new ConcurrentLinkedQueue<>();
    /**
     * Custom events are drained only inside the CustomEvent handler, not on resume, so entries
     * left here wait until the next CustomEvent arrives while an activity is resumed.
     */
    private static final ConcurrentLinkedQueue<CustomEvent> recordQueue = new ConcurrentLinkedQueue<>();

    /**
     * Gate checked by every drain; it is true only between onActivityResumed and onActivityPaused.
     */
    private boolean resumed;
    /**
     * Held weakly so this listener does not keep a paused or destroyed activity alive; it is null
     * after a pause.
     */
    private WeakReference<Activity> activityRef;

    @Override
    public final void onActivityCreated(Activity activity) {
        // The guard keeps a second create callback from registering again, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // The reference and the flag must be set before draining, because each flush returns early
        // while activityRef is null or resumed is false.
        activityRef = new WeakReference<>(activity);
        resumed = true;
        flushSessionEvents();
        flushEvents();
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Clearing both turns every flush into a no-op until the next resume, so new events only
        // accumulate.
        resumed = false;
        activityRef = null;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        //empty
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        //empty
    }

    /**
     * Sticky: on registration EventBus immediately delivers the last sticky event of this type, so
     * an event posted before the router registered still reaches the queue.
     */
    @Subscribe (sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AnalyticsEvent event) {
        sessionQueue.add(event);
        flushSessionEvents();
    }

    @Subscribe (sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SportSessionEvent event) {
        eventQueue.add(event);
        flushEvents();
    }

    @Subscribe (sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CustomEvent event) {
        recordQueue.add(event);

        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (!resumed) {
            return;
        }
        // The holder is created lazily, and a new holder's tracker starts as a
        // NoOpAnalyticsTracker.
        if (AnalyticsHolder.instance == null) {
            AnalyticsHolder.instance = new AnalyticsHolder();
        }
        AnalyticsTracker tracker = AnalyticsHolder.instance.tracker;
        // Drains until poll returns null, so an event added concurrently during the loop is sent
        // in the same pass.
        for (;;) {
            final CustomEvent queued = recordQueue.poll();
            if (queued == null) {
                break;
            }
            tracker.trackEvent(activity, queued.category, queued.action, queued.label, queued.value);
        }
    }

    private void flushEvents() {
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        // A collected or finishing activity leaves the events queued for a later resume.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (!resumed) {
            return;
        }
        for (;;) {
            final SportSessionEvent event = eventQueue.poll();
            if (event == null) {
                break;
            }
            if (AnalyticsHolder.instance == null) {
                AnalyticsHolder.instance = new AnalyticsHolder();
            }
            AnalyticsHolder.instance.tracker.trackSportSession(event);
        }
    }

    private void flushSessionEvents() {
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (!resumed) {
            return;
        }
        for (;;) {
            final AnalyticsEvent event = sessionQueue.poll();
            if (event == null) {
                break;
            }
            if (AnalyticsHolder.instance == null) {
                AnalyticsHolder.instance = new AnalyticsHolder();
            }
            AnalyticsHolder.instance.tracker.trackScreenView(activity, event.screenName);
        }
    }
}
