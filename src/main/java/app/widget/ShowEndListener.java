/*
 * When the overlay's slide-in animation ends, only clears the animation and leaves the overlay
 * visible in its final place.
 */
package app.widget;

import android.view.animation.Animation;

public class ShowEndListener implements Animation.AnimationListener {
    public final NetworkOverlay overlay;

    public ShowEndListener(NetworkOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        overlay.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
