/*
 * When run, fades the given image view to 60 percent opacity over 1.2 seconds with the default
 * interpolator.
 */
package app.login;

import android.widget.ImageView;

/**
 * Dims the login background image once a title is shown over it, so the title stays readable.
 */
final class BackgroundImageRunnable implements Runnable {
    private final LoginActivity host;
    private final ImageView imageView;

    BackgroundImageRunnable(LoginActivity loginActivity, ImageView imageView) {
        this.host = loginActivity;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        // Each run starts a new animation from the current alpha, so running it twice still ends
        // at 0.6.
        imageView.animate().alpha(0.6f).setDuration(1200L).setInterpolator(Interpolators.getDefault()).start();
    }
}
