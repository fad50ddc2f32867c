package app.login;

import android.view.MotionEvent;
import android.view.View;

/**
 * This listener consumes every touch on the view it is attached to.
 */
final class WebLoginActivity$5 implements View.OnTouchListener {
    final WebLoginActivity activity;

    // Start of Constructors
    WebLoginActivity$5(WebLoginActivity activity) {
        super();
        this.activity = activity;
    }
    // End of Constructors

    // Start of Inner Methods
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
    // End of Inner Methods
}
