/*
 * Plays a second animation on a view as soon as the animation it listens to finishes, so the two
 * run one after the other.
 */
package app.login;

import android.view.View;
import android.view.animation.Animation;

final class ChainAnimationListener implements Animation.AnimationListener {

    final View view;
    final Animation animation;

    ChainAnimationListener(View origin, Animation animation) {
        this.view = origin;
        this.animation = animation;
    }


    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation1) {
        // The parameter is the animation that just ended; the field holds the one to start next.
        // Repeats are not chained.
        view.startAnimation(animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
