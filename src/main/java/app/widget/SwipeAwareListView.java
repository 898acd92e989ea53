/*
 * After the list handles each consumed event, it asks its parent not to intercept. A move that
 * ends more than 16 px right of the down point, and farther horizontally than vertically, sets
 * isSwiping and lets the parent intercept again. While isSwiping is set, the disallow request is
 * not re-sent. Up or cancel clears it for the next gesture.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A {@link ListView} that keeps its parent from intercepting touch events
 * until a rightward horizontal swipe is detected.
 */
public class SwipeAwareListView extends ListView {

    /**
     * Measured in raw pixels, with no density scaling.
     */
    private static final int MIN_HORIZONTAL_SWIPE_DISTANCE_TO_INTERCEPT_TOUCH = 16;

    public float downX, downY, lastX, lastY;

    public boolean isSwiping = false;

    public SwipeAwareListView(Context context) {
        super(context);
    }

    public SwipeAwareListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeAwareListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returns true if the event was handled, false otherwise.
        boolean consume = super.dispatchTouchEvent(event);

        // State changes only for consumed events. If a down is not consumed, downX and downY keep
        // the previous gesture's values.
        if (consume) {
            // This runs before the switch. On the move that starts a swipe, the disallow request
            // is sent and then cleared within the same call.
            if (!isSwiping && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                    isSwiping = false;
                    break;

                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    lastX = event.getX();
                    lastY = event.getY();
                    float dx = lastX - downX;

                    // For a down at (100,200) and a move to (120,205), dx is 20, which is over 16
                    // and over the vertical 5, so swiping starts. Leftward moves give dx < 0 and
                    // never start it.
                    if (dx > 0 && Math.abs(dx) > MIN_HORIZONTAL_SWIPE_DISTANCE_TO_INTERCEPT_TOUCH &&
                            Math.abs(lastX - downX) > Math.abs(lastY - downY)) {

                        isSwiping = true;

                        if (getParent() != null) {
                            // Let the parent intercept further horizontal MotionEvents.
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Clearing the flag here makes the next gesture block parent interception
                    // again from its first event.
                    isSwiping = false;
                    break;
            }
        }

        String LOG_MSG = "public boolean dispatchTouchEvent(MotionEvent event) {:action:" + MotionEvent.actionToString(event.getAction()) + ":consume:" + consume;

        return consume;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The result is super's, unchanged.
        boolean consume = super.onInterceptTouchEvent(event);

        String LOG_MSG = "public boolean onInterceptTouchEvent(MotionEvent event) {:action:" + MotionEvent.actionToString(event.getAction()) + ":consume:" + consume;

        return consume;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = super.onTouchEvent(event);

        String LOG_MSG = "public boolean onTouchEvent(MotionEvent event) {:action:" + MotionEvent.actionToString(event.getAction()) + ":consume:" + consume;

        return consume;
    }

}
