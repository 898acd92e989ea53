/*
 * When an animation on a GiftPanel ends, removes it and sets the panel's absolute layout x to 0.
 */
package app.webpanel;

import android.view.animation.Animation;

import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class AnimationEndListener implements Animation.AnimationListener {
    public final GiftPanel view;

    public AnimationEndListener(GiftPanel view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing first stops the finished animation's transform from being drawn on top of the
        // new position.
        view.clearAnimation();
        // The cast requires an AbsoluteLayout_V1 parent; other params types throw
        // ClassCastException.
        AbsoluteLayout_V1.AbsoluteLayoutParams params = (AbsoluteLayout_V1.AbsoluteLayoutParams) view.getLayoutParams();
        params.x = 0;
        view.setLayoutParams(params);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
