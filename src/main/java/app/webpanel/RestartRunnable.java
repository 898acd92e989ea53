package app.webpanel;

public class RestartRunnable implements Runnable {
    @Override
    public void run() {
        AppReceivers.loading.startSession();
    }
}
