/*
 * Reacts to each session change for GamificationFragment: it posts a UI update while the activity
 * is alive, asks the handler for an immediate loader refresh, and refetches badges when the user
 * is logged in.
 */
package app.login;

import android.app.Activity;

final class GamificationUpdateListener implements ThrowingConsumer {

    private final GamificationFragment fragment;

    GamificationUpdateListener(final GamificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(final Object o) {
        final GamificationFragment fragment = this.fragment;
        final Activity activity = fragment.getActivity();

        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new FragmentUiUpdate(fragment));
        }

        // This message is sent even without an activity. RefreshHandler itself skips the work in
        // that case.
        fragment.handler.sendEmptyMessage(0);
        if (UserSession.getInstance().isLoggedIn()) {
            fragment.loadBadges();
        }
    }
}
