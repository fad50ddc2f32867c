/*
 * Invalidates the owning controller's view when an animation ends or is cancelled, so the view is
 * redrawn once it stops. Start and repeat events do nothing.
 */
package app.login;

import android.animation.Animator;

final class AnimatorInvalidateListener implements Animator.AnimatorListener {
    final ViewAnimationController owner;

    AnimatorInvalidateListener(ViewAnimationController owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        owner.view.invalidate();
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        owner.view.invalidate();
    }
}
