/*
 * Clears the panel's animation when it ends; unlike the listener inside dismiss, it does not hide
 * the view, and it does nothing on start or repeat.
 */
package app.chat.ui;

import android.view.animation.Animation;

public class PanelAnimationListener implements Animation.AnimationListener {
    public final ChatSettingsPanel panel;

    public PanelAnimationListener(ChatSettingsPanel panelView) {
        this.panel = panelView;
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        panel.panelLayout.clearAnimation();
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
