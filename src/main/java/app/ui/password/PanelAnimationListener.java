/*
 * Animation listener that clears the animation from the given GenderPickerView once it ends; start
 * and repeat events do nothing.
 */
package app.ui.password;

import android.view.animation.Animation;

public class PanelAnimationListener implements Animation.AnimationListener {

    public final GenderPickerView panel;

    public PanelAnimationListener(GenderPickerView panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
