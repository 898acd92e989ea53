/*
 * Animation listener that, when an animation ends, clears the animation from the view held in the
 * given HostFilterPanel's panel field; start and repeat do nothing.
 */
package app.webpanel;

import android.view.animation.Animation;

public class PanelAnimationListener implements Animation.AnimationListener {
	public final HostFilterPanel panel;

	public PanelAnimationListener(HostFilterPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationStart( Animation animation ) {
	}

	@Override
	public void onAnimationEnd( Animation animation ) {
		panel.panel.clearAnimation();
	}

	@Override
	public void onAnimationRepeat( Animation animation ) {
	}
}
