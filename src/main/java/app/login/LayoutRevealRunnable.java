/*
 * Reveals a layout by fading it from transparent to opaque while growing its height over the last
 * 10 dp up to its measured height. Both animations run together for 1200 ms after a 1500 ms delay.
 */
package app.login;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.widget.LinearLayout;

final class LayoutRevealRunnable implements Runnable {
    private final LoginActivity host;
    private final LinearLayout layout;

    LayoutRevealRunnable(LoginActivity loginActivity, LinearLayout linearLayout) {
        this.host = loginActivity;
        this.layout = linearLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LoginActivity loginActivity = this.host;
        LinearLayout linearLayout = this.layout;
        // The height is read when the runnable runs, so it needs to run after the layout pass. A
        // height of 0 would make the start value negative.
        int height = linearLayout.getHeight();
        // For example, with a height of 300 px and a 10 dp offset of 20 px, the value animates
        // from 280 to 300.
        ValueAnimator heightAnimator = ValueAnimator.ofFloat(((float) height) - DisplayUtils.dpToPx(loginActivity.getApplicationContext(), 10.0f), (float) height);
        heightAnimator.setInterpolator(new FastOutSlowInInterpolator());
        heightAnimator.setDuration(1200L);
        // On each frame, the animated value is passed to setLayoutHeightFromAnimator to resize the
        // layout.
        heightAnimator.addUpdateListener(animation -> LoginActivity.setLayoutHeightFromAnimator(linearLayout, animation));
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(linearLayout, View.ALPHA, 0.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        // AnimatorSet.setDuration and setInterpolator apply to every child, so both animators
        // share this timing.
        animatorSet.setDuration(1200L);
        animatorSet.setStartDelay(1500L);
        animatorSet.playTogether(alphaAnimator, heightAnimator);
        animatorSet.start();
    }
}
