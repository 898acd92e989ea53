/*
 * Dialog button handler that restarts the session on LoadingReceivers._L 100 ms after the click.
 */
package app.webpanel;

import android.content.DialogInterface;
import android.os.Handler;

public class DelayedRestartListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // new Handler() uses the calling thread's looper, so the restart runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingReceivers._L.startSession();
            }
        }, 100);
    }
}
