/*
 * When the overlay's slide-out animation ends, clears the animation and sets the overlay INVISIBLE
 * so it stops covering the views beneath it.
 */
package app.widget;

import android.view.View;
import android.view.animation.Animation;

public class HideEndListener implements Animation.AnimationListener {
    public final NetworkOverlay overlay;

    public HideEndListener(NetworkOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        overlay.clearAnimation();
        overlay.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
