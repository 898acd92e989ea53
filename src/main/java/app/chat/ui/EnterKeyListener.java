/*
 * Makes the keyboard's send action, or the release of a hardware Enter key, act like tapping the
 * input bar's send button by dispatching a synthetic ACTION_UP touch to it. Every editor action is
 * reported as handled.
 */
package app.chat.ui;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class EnterKeyListener implements TextView.OnEditorActionListener {
    public final ChatInputBar page;
    public EnterKeyListener(ChatInputBar page){
        this.page=page;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String log = "public boolean onEditorAction(TextView v, int actionId:" + actionId + ", KeyEvent event:" + event + ") {";
        if (actionId==EditorInfo.IME_ACTION_SEND) {
            long eventtime = SystemClock.uptimeMillis();
            // The touch sits 5 dp right of and below the button's left/top edge; at density 2.0
            // that is an offset of 10 px.
            MotionEvent downEvent = MotionEvent.obtain(eventtime, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_UP,
                    page.sendButton.getLeft() + (int) (5 * page.app.density),
                    page.sendButton.getTop() + (int) (5 * page.app.density),
                    0);
            page.sendButton.dispatchTouchEvent(downEvent);
            downEvent.recycle();
            return true;
        }
        // IME actions can arrive with a null KeyEvent, so it is checked before the key code is
        // read.
        if (event != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Only the key release dispatches, so one Enter press triggers one send even
                // though the down is also consumed.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    long eventtime = SystemClock.uptimeMillis();
                    MotionEvent downEvent = MotionEvent.obtain(eventtime, SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_UP,
                            page.sendButton.getLeft() + (int) (5 * page.app.density),
                            page.sendButton.getTop() + (int) (5 * page.app.density),
                            0);
                    page.sendButton.dispatchTouchEvent(downEvent);
                    downEvent.recycle();
                }
            }
        }
        return true;
    }
}
