/*
 * Animation listener that, when an animation on the given NameEditView ends, clears that animation
 * from the view; start and repeat events are ignored.
 */
package app.ui.password;

import android.view.animation.Animation;

public class ClearAnimationListener implements Animation.AnimationListener {

    public final NameEditView view;

    public ClearAnimationListener(NameEditView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.view.clearAnimation();
    }
    @Override
    public void onAnimationRepeat(Animation arg0) {
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }
}
