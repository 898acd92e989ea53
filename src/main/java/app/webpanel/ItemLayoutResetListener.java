/*
 * When an animation ends, clears the target panel's animation and resets its absolute-layout x to
 * 0 so it rests at the left edge; the cast needs the target's parent to use AbsoluteLayoutParams.
 */
package app.webpanel;

import android.view.animation.Animation;

import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class ItemLayoutResetListener implements Animation.AnimationListener {
		    
	public final VotePanel target;
	
	public ItemLayoutResetListener(VotePanel target) {
		this.target = target;
	}

	public void onAnimationEnd(Animation animation) {
		this.target.clearAnimation();
		
		AbsoluteLayout_V1.AbsoluteLayoutParams params = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.target.getLayoutParams();
		
		params.x = 0;
		
		this.target.setLayoutParams(params);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
