/*
 * Animation listener for a RegisterPanel2 that calls clearAnimation on it once an animation ends;
 * start and repeat are ignored.
 */
package app.ui.password;

import android.view.animation.Animation;

public class ViewAnimationListener implements Animation.AnimationListener {
	public final RegisterPanel2 view;
	
	public ViewAnimationListener(RegisterPanel2 v){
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
