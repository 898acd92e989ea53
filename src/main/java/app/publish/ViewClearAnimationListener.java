/*
 * When an animation on the given LiveStartPanel ends, it calls clearAnimation so the finished
 * animation is detached; start and repeat do nothing.
 */
package app.publish;

import android.view.animation.Animation;

public class ViewClearAnimationListener implements Animation.AnimationListener {
	public final LiveStartPanel target;

	public ViewClearAnimationListener(LiveStartPanel p) {
		target = p;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		target.clearAnimation();
	}
}
