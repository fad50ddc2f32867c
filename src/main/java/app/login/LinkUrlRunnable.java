/*
 * Runnable that reaches the sharing fragment through its callback's thread. When run, it hides the
 * loading container and passes the fragment's post url to the account manager's native share, with
 * the fragment receiving the outcome.
 */
package app.login;

/**
 * UI step once the share link is ready: hides the spinner and opens Facebook's share dialog for the
 * post url, reporting to the sharing screen.
 */
final class LinkUrlRunnable implements Runnable {
    final LinkUrlCallback callback;

    LinkUrlRunnable(LinkUrlCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        SharingFragment fragment = callback.thread.fragment;
        // INVISIBLE keeps the container's space in the layout.
        fragment.loadingContainer.setVisibility(android.view.View.INVISIBLE);
        AccountManager.getInstance(fragment.getActivity()).openNativeUrlSharing(fragment.getActivity(), fragment.postUrl, fragment);
    }
}
