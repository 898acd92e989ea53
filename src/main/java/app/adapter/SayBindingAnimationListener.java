/*
 * Tracks an animation on a SayView through its bound message: animationStat is 1 from start until
 * the end, then goes back to 0, and the container's animation is cleared.
 */
package app.adapter;

import android.view.animation.Animation;

import app.util.DebugLog;

public class SayBindingAnimationListener implements Animation.AnimationListener {
	public final SayView binding;
	
	public SayBindingAnimationListener(SayView binding) {
		this.binding = binding;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		DebugLog.builder("public void onAnimationStart(Animation animation) {:S.ID:").append(binding.model.id).toString();
		binding.model.animationStat = 1;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Both callbacks read binding.model, so the view must have a model before the animation
		// starts.
		DebugLog.builder("public void onAnimationEnd(Animation animation) {:S.ID:").append(binding.model.id).toString();
		binding.model.animationStat = 0;
		binding.container.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
