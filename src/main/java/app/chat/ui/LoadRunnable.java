/*
 * Runnable that, when run, calls stopCamLoading on the PlayToolBar passed at construction.
 */
package app.chat.ui;

public class LoadRunnable implements Runnable{
    public final PlayToolBar loader;
    public LoadRunnable(PlayToolBar loader){
        this.loader=loader;
    }
    @Override
    public void run() {
        loader.stopCamLoading();
    }
}
