/*
 * An animation listener that, when a panel animation ends, clears the animation, focuses the
 * search field, opens the soft keyboard on it, and rebuilds the results through
 * SearchPanel.refresh, which acts only when the panel's state is 1.
 */
package app.webpanel;

import android.content.Context;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

public class ShowKeyboardListener implements Animation.AnimationListener {
    public final SearchPanel panel;

    public ShowKeyboardListener(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.clearAnimation();
        panel.searchInput.requestFocus();
        final InputMethodManager imm = (InputMethodManager) panel.app.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(panel.searchInput, 0);
        SearchPanel.refresh(panel);
    }
}
