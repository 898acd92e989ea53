/*
 * Wraps a call to ChannelSetupView.refreshSaveButton for the view given at construction, so that
 * call can run as a Runnable.
 */
package app.publish;

public class OwnerRunnable implements Runnable {
    public final ChannelSetupView owner;

    public OwnerRunnable(ChannelSetupView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ChannelSetupView.refreshSaveButton(owner);
    }
}
