/*
 * Tracks whether the app is in the foreground. Each onActivityStarted call counts a start and
 * reports foreground entry when the tracker was paused. A message on the handler marks it paused
 * again and reports background entry only if an activity reference is still set. paused starts
 * true, so the first start always reports foreground entry.
 */
package app.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dradatro.android.common.util.DradatroBaseApplication;

public final class ForegroundTracker {

    public int startCount = 0;
    public Activity activity;
    public Handler handler;
    boolean paused;
    private DradatroBaseApplication application;

    public ForegroundTracker(DradatroBaseApplication application) {
        this.paused = true;
        // This Handler constructor binds to the constructing thread's Looper, so the tracker must
        // be built on a looper thread.
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                paused = true;
                if (activity != null) {
                    DradatroBaseApplication.onAppEnteredBackground();
                    // Clearing activity keeps a later message from reporting background entry
                    // twice.
                    activity = null;
                }
                return true;
            }
        });
        this.application = application;
    }

    public final void onActivityStarted() {

        startCount++;
        if (paused) {
            DradatroBaseApplication.onAppEnteredForeground();
        }
        // Drops a pending what-0 message, so a scheduled switch to background is cancelled when an
        // activity starts.
        handler.removeMessages(0);
        activity = null;
        paused = false;
    }
}
