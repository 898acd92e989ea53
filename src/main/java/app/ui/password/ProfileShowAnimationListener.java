package app.ui.password;

import android.view.animation.Animation;

/**
 * Clears the finished slide-in animation from the given ProfileFormView (RegisterPanel2 opens
 * this third registration step with it). Start and repeat events are ignored.
 */
public class ProfileShowAnimationListener implements Animation.AnimationListener {
	public final ProfileFormView view;

	public ProfileShowAnimationListener(ProfileFormView v){
		view = v;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
