/*
 * Shows the bubble. It makes the bullseye and the annotation visible, then fades the annotation in
 * while lifting it by 7.5% of its height over 500 ms, and hands a looping bob animation to
 * ChainAnimationListener.
 */
package app.login;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

final class AnimateTask implements Runnable {
	final BubbleView bubbleView;

	AnimateTask(BubbleView bubbleView) {
		this.bubbleView = bubbleView;
	}

	@Override
	public final void run() {
		Context context = bubbleView.getContext();
		View bullseyeView = bubbleView.bullseyeView;
		View annotationView = bubbleView.annotationView;
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new LinearInterpolator());
		animationSet.addAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
		// Y moves from 0 to -7.5% of the annotation's own height, for example from 0 to -15 px for
		// a 200 px view.
		animationSet.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.075f));
		animationSet.setDuration(500L);
		Animation translateAnimation;
		(translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, -0.075f, Animation.RELATIVE_TO_SELF, 0.0f)).setInterpolator(new LinearInterpolator());
		translateAnimation.setDuration(750L);
		// -1 is Animation.INFINITE. With REVERSE, the view moves back and forth between the raised
		// offset where the set ends and the resting position.
		translateAnimation.setRepeatCount(-1);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		animationSet.setAnimationListener(new ChainAnimationListener(annotationView, translateAnimation));
		bullseyeView.setVisibility(View.VISIBLE);
		annotationView.setVisibility(View.VISIBLE);
		annotationView.startAnimation(animationSet);
	}
}
