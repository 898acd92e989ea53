/*
 * Animation listener whose only work happens when an animation ends: it then clears whatever
 * animation is still attached to the host panel's content layout.
 */
package app.adapter;

import android.view.animation.Animation;

public class ClearAnimationListener implements Animation.AnimationListener {
    public final MultiWindowPanel host;

    public ClearAnimationListener(MultiWindowPanel host_1) {
        host = host_1;
    }

    @Override
    public void onAnimationStart(Animation _Anim) {
    }

    @Override
    public void onAnimationEnd(Animation _Anim) {
        host.contentLayout.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation _Anim) {
    }
}
