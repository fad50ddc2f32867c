/*
 * Runnable that clears both content containers of a BaseGamificationFragment when run, so it can
 * be posted to run later.
 */
package app.login;

public final class FragmentUiUpdate implements Runnable {

    private final BaseGamificationFragment viewHolder;

    public FragmentUiUpdate(BaseGamificationFragment viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void run() {
        BaseGamificationFragment fragment = viewHolder;
        // Clears the primary container first, then the secondary one. The fragment's container
        // fields must be set before run is called.
        fragment.primaryContainer.removeAllViews();
        fragment.secondaryContainer.removeAllViews();
    }
}
