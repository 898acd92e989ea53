/*
 * Listener for the end of the picker's show animation: it clears the panel's animation, makes taps
 * on the dim overlay hide the panel, and passes sortReceiver with the local broadcast manager to
 * DebugLog.register for A_SHOW2_SORT_CLICK; hide later undoes both.
 */
package app.webpanel;

import android.support.v4.content.LocalBroadcastManager;
import android.view.animation.Animation;

import app.util.DebugLog;

public class SortPanelShowListener implements Animation.AnimationListener {

    public final SortPanel panel;

    public SortPanelShowListener(SortPanel panel2) {
        this.panel = panel2;
    }

    public void onAnimationEnd(Animation animation) {
        this.panel.clearAnimation();

        SortPanel sortPanel = this.panel;
        sortPanel.setOnClickListener(sortPanel.hideClickListener);

        DebugLog.register("A_SHOW2_SORT_CLICK", LocalBroadcastManager.getInstance(this.panel.getContext()), this.panel.sortReceiver);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
