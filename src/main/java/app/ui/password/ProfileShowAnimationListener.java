package app.ui.password;

import android.view.animation.Animation;

/**
 * Clears the finished slide-in animation from the given ProfileFormView (RegisterPanel2 opens
 * this third registration step with it) and then closes the registered step 2 it now covers, as
 * ResetPasswordView closes the recovery panel under it. Start and repeat events are ignored.
 */
public class ProfileShowAnimationListener implements Animation.AnimationListener {
	public final ProfileFormView view;

	public ProfileShowAnimationListener(ProfileFormView v){
		view = v;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		view.app.registerPanel2.OFF();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
