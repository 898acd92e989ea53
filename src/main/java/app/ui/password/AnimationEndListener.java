/*
 * Clears the finished animation on a ProfileFormView and then hides the login overlay and the
 * country picker if either is still shown.
 */
package app.ui.password;

import android.view.animation.Animation;

public class AnimationEndListener implements Animation.AnimationListener {
    public final ProfileFormView host;

    public AnimationEndListener(ProfileFormView host){
        this.host=host;
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        host.clearAnimation();

        // A state of 1 means shown. Checking it first avoids starting a second hide on a panel
        // that is already hiding.
        if(host.app.loginClickListener.shown==1){
            host.app.loginClickListener.hide();
        }
        if(host.app.countryPicker.visibleState==1){
            host.app.countryPicker.hide();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
