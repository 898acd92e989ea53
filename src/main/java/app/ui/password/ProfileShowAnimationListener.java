package app.ui.password;

import android.view.animation.Animation;

/**
 * Clears the finished slide-in animation from the given ProfilePanel (RegisterPanel2 opens the
 * panel with it after registration). Start and repeat events are ignored.
 */
public class ProfileShowAnimationListener implements Animation.AnimationListener {
	public final ProfilePanel view;

	public ProfileShowAnimationListener(ProfilePanel v){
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
