/*
 * Runnable that, when run, calls stopMicLoading on the PlayToolBar passed at construction.
 */
package app.chat.ui;

public class ReconnectRunnable implements Runnable{
    public final PlayToolBar loader;
    public ReconnectRunnable(PlayToolBar loader){
        this.loader=loader;
    }
    @Override
    public void run() {
        loader.stopMicLoading();
    }
}
