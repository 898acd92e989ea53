/*
 * Finishes a reveal animation on a UserActionPanel: at the end it clears the overlay's animation
 * and makes the card layout visible, while start and repeat do nothing.
 */
package app.adapter;

import android.view.View;
import android.view.animation.Animation;

public class RevealAnimationListener implements Animation.AnimationListener {
	public final UserActionPanel ChatRow;
	
	public RevealAnimationListener(UserActionPanel ChatRow) {
		this.ChatRow = ChatRow;
	}
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ChatRow.overlay.clearAnimation();
		ChatRow.cardLayout.setVisibility(View.VISIBLE);
	}
}
