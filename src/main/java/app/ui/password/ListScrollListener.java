/*
 * Scroll listener for the country picker's list. As soon as the user starts dragging the list,
 * whichever view holds focus loses it and the soft keyboard is dismissed, so the keyboard does not
 * cover the rows being browsed.
 */
package app.ui.password;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

public class ListScrollListener implements AbsListView.OnScrollListener {

    public final CountryPickerView host;

    public ListScrollListener(CountryPickerView host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the touch-drag state acts. Fling and idle states pass through, and onScroll does
        // nothing.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            android.view.View currentFocus;
            currentFocus = host.app.activity.getCurrentFocus();
            // With nothing focused there is no window token to pass, so the keyboard is left
            // alone.
            if (currentFocus != null) {
                currentFocus.clearFocus();
                InputMethodManager manager = (InputMethodManager) host.app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
