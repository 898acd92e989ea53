/*
 * Runnable that restarts the session on LoadingReceivers._L when run.
 */
package app.webpanel;

public class RestartRunnable implements Runnable {
    @Override
    public void run() {
        LoadingReceivers._L.startSession();
    }
}
