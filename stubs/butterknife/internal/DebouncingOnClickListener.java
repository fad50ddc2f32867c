// Stand-in for ButterKnife 5/6 (not served): click listener that drops clicks until the current one is handled.
package butterknife.internal;

import android.view.View;

/** Ignores further clicks on any view until the main thread has handled the current one. */
public abstract class DebouncingOnClickListener implements View.OnClickListener {

    private static boolean enabled = true;

    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
