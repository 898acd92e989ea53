/*
 * Runnable that selects the first grid row, scrolling a panel's results back to the top.
 */
package app.webpanel;

public class ScrollToTopTask implements Runnable {
    public final SearchPanel panel;

    public ScrollToTopTask(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.gridView.setSelection(0);
    }
}
