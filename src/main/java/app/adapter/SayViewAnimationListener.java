/*
 * Tracks an animation on a SayView through its bound message: animationStat is 1 while the
 * animation runs and returns to 0 when it ends, and the container's animation is then cleared.
 */
package app.adapter;

import android.view.animation.Animation;

import app.util.DebugLog;

public class SayViewAnimationListener implements Animation.AnimationListener {
	public final SayView view;
	
	public SayViewAnimationListener(SayView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		DebugLog.builder("public void onAnimationStart(Animation animation) {:S.ID:").append(view.model.id).toString();
		view.model.animationStat = 1;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Both callbacks read view.model, so the view must be bound before the animation starts.
		DebugLog.builder("public void onAnimationEnd(Animation animation) {:S.ID:").append(view.model.id).toString();
		view.model.animationStat = 0;
		view.container.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
