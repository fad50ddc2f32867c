/*
 * Hides one view at once, then fades and shrinks a second view over 350 ms with an accelerating
 * curve. The given Handler.Callback is invoked when the animation ends.
 */
package app.login;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

public final class HideAnimationUtils {

    public static void hideWithScale(Context context, View toFadeOutView, View toHideView, float pivotOffsetX, float pivotOffsetY, final Handler.Callback callback) {
        // The first view disappears immediately, without any animation.
        toFadeOutView.setVisibility(View.INVISIBLE);

        // Passing true makes the children share the set's interpolator, so both the fade and the
        // scale accelerate.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(350L);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.addAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        // Scales from full size to 10% on both axes. The pivot offsets are fractions of the view's
        // own size; for example, 0.5f is the centre.
        animationSet.addAnimation(new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, pivotOffsetX, Animation.RELATIVE_TO_SELF, pivotOffsetY));
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The callback gets a null message and serves only as an end signal, so it must
                // not be null and must not read the message.
                callback.handleMessage(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        // Android still draws an invisible view while an animation is attached to it, so the view
        // animates out and then stays hidden once the animation ends.
        toHideView.setVisibility(View.INVISIBLE);
        toHideView.startAnimation(animationSet);
    }

}
