/*
 * Plays the login reveal on the pulse view. The dot is coloured with the overlay colour, placed at
 * the bottom centre and scaled from 0 until it covers the view. The content view then fades and
 * slides into place, and RevealFinishedRunnable runs once that animation ends.
 */
package app.login;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

final class ScaleRevealRunnable implements Runnable {
    private final LoginActivity host;

    ScaleRevealRunnable(LoginActivity loginActivity) {
        this.host = loginActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LoginActivity loginActivity = this.host;
        PulseView pulseView = loginActivity.binding.pulseView;
        // The reveal starts at the bottom centre of the pulse view.
        int startX = (int) (((float) loginActivity.binding.pulseView.getWidth()) / 2.0f);
        int startY = loginActivity.binding.pulseView.getHeight();
        int color = loginActivity.overlayColor;
        pulseView.size = color;
        pulseView.dotDrawable.getPaint().setColor(color);
        pulseView.dot.setVisibility(View.VISIBLE);
        float centerX = ((float) pulseView.getWidth()) / 2.0f;
        float centerY = ((float) pulseView.getHeight()) / 2.0f;
        // This is half the diagonal, the distance from the centre to a corner, which normalises
        // the start point's distance into the range 0 to 1.
        float maxDistance = (float) Math.sqrt((double) ((centerX * centerX) + (centerY * centerY)));
        // Scale grows with the distance of the start point from the centre.
        float scale = ((((float) Math.sqrt((double) (((centerX - startX) * (centerX - startX)) + ((centerY - startY) * (centerY - startY)))) / maxDistance) * 0.5f) + 0.5f) * 8.0f;
        // The scale factor lies between 4, for a start at the centre, and 8, for a start at a
        // corner. For a 200 by 400 view, the start is (100, 400) and the distance is 200. The
        // half-diagonal is about 223.6, which gives a ratio of 0.894 and a final scale of about
        // 7.58.
        PulseView.positionAndScale(pulseView.dot, startX, startY, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(pulseView.dot, View.SCALE_X, scale), ObjectAnimator.ofFloat(pulseView.dot, View.SCALE_Y, scale));
        animatorSet.setDuration(450L);
        animatorSet.setInterpolator(Interpolators.standard());
        animatorSet.start();
        // The content animation starts 350 ms into the 450 ms dot growth, overlapping it by 100 ms
        // and ending at 700 ms. The end action runs only when this animation ends.
        loginActivity.binding.contentView.animate().alpha(1.0f).translationY(0.0f).setStartDelay(350).setDuration(350).setInterpolator(Interpolators.standard()).withEndAction(new RevealFinishedRunnable(loginActivity)).start();
    }
}
