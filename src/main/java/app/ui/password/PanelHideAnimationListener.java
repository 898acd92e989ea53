/*
 * Clears the owning PasswordChangeView's animation when it ends and leaves the view's visibility
 * alone; start and repeat events are ignored.
 */
package app.ui.password;

import android.view.animation.Animation;

public class PanelHideAnimationListener implements Animation.AnimationListener {
	public final PasswordChangeView owner;
	
	public PanelHideAnimationListener(final PasswordChangeView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(	final	Animation	animation	)	{
 		this.owner.clearAnimation() ;
 	}
	
	@Override
	public void onAnimationStart(final Animation animation) {
 	}
	
	@Override
	public void onAnimationRepeat(final Animation animation) {		
 	}
}
