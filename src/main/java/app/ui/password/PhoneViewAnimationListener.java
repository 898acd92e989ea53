/*
 * Animation listener for a PhoneEditView that only calls clearAnimation on it when an animation
 * ends; start and repeat are ignored.
 */
package app.ui.password;

import android.view.animation.Animation;

public class PhoneViewAnimationListener implements Animation.AnimationListener {
	public final PhoneEditView view;
	
	public PhoneViewAnimationListener(PhoneEditView v){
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
