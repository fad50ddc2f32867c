/*
 * Queues timed entries and hands them one at a time to RuleDispatcher.onSatisfied. processQueue
 * posts a step onto the focus handler that reads the head entry. An entry that is not ready or has
 * no timestamp is polled and skipped at once. A ready entry goes to the main handler, which checks
 * UI state again, posts the dispatch back to the focus handler and polls the entry. Nothing runs
 * unless enabled and uiReady are both true, and the scheduled flag stops schedule() from starting
 * a second pass while one is pending.
 */
package app.login;

import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.contentProvider.behaviour.BehaviourContentProviderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class BehaviourQueueHandler implements OnDismissCallback {
    private static final String tag = BehaviourQueueHandler.class.getSimpleName();

    /**
     * Read and changed from both handlers: the head is read with peek and removed with poll only
     * once it is skipped or dispatched.
     */
    public volatile BlockingQueue<TimedValue> queue;

    private Handler mainHandler;
    private Handler focusHandler;

    private boolean enabled;
    /**
     * Set from outside; while it is false, processQueue only clears scheduled.
     */
    public boolean uiReady;

    private boolean scheduled;
    private OnDismissCallback listener;

    public BehaviourQueueHandler() {
        queue = new LinkedBlockingQueue<TimedValue>();

        mainHandler = HandlerRegistry.getInstance().mainHandler;
        focusHandler = HandlerRegistry.getInstance().getHandler("handlerFocusQueue");

        enabled = true;

        uiReady = false;

        scheduled = false;

        listener = this;
    }

    @Override
    protected void finalize() throws Throwable {
        // The queue is cleared first, so the following processQueue just resets scheduled. The
        // focus runnables posted with this as token are then removed.
        queue.clear();
        processQueue();
        focusHandler.removeCallbacksAndMessages(this);
    }

    public synchronized final void schedule() {
        if (!scheduled) {
            scheduled = true;
            processQueue();
        }
    }

    public synchronized final void processQueue() {
        if (!enabled || !uiReady) {
            scheduled = false;
            return;
        }

        if (queue.size() > 0) {
            // Posted with this as the token and the current uptime, so it runs as soon as the
            // focus looper reaches it and removeCallbacksAndMessages(this) can drop it.
            focusHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    TimedValue peek = queue.peek();

                    if (peek == null) {
                        scheduled = false;
                        return;
                    }

                    List<Long> ids = new ArrayList<>();

                    LongSparseArray<Behaviour> behaviours = null;

                    Long timestamp = peek.getTimestamp();
                    if (timestamp != null) {
                        ids.add(timestamp);
                    }

                    // ids holds at most the head's timestamp, so the lookup asks for one behaviour
                    // or none.
                    behaviours = BehaviourContentProviderManager.getInstance().getBehaviours(ids);

                    Behaviour behaviour = timestamp == null ? null : behaviours.get(timestamp);

                    boolean ready;
                    ready = peek.isReady();

                    // An entry that is not ready, or has no timestamp, is removed and the next one
                    // is tried straight away.
                    if (!ready || timestamp == null) {
                        queue.poll();
                        processQueue();
                        return;
                    }

                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // State may change between posting and running, so the subclass check
                            // and both flags are tested again; the entry stays queued.
                            if (!isUiReady() || !enabled || !uiReady) {
                                Logger.withTag(tag).log("BehaviourQueueHandler: rules.onSatisfied not called because of UI issue!");
                                scheduled = false;
                                return;
                            }

                            // Entries without a timestamp were removed above, so unboxing is safe.
                            final long behaviourId = timestamp;
                            focusHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    RuleDispatcher.onSatisfied(behaviourId);
                                }
                            });
                            // scheduled stays true and processQueue is not called again here, so
                            // the next entry waits for a direct processQueue call such as
                            // onDismiss.
                            queue.poll();
                            OnDismissCallback dismissCallback = listener;
                        }
                    }, 0);

                }
            }, this, SystemClock.uptimeMillis());
        } else {
            scheduled = false;
        }
    }

    protected abstract boolean isUiReady();

    @Override
    public final void onDismiss() {
        processQueue();
    }
}
