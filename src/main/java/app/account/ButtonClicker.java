/*
 * Runnable whose run() fires a programmatic click on the button in the owner app activity's panel.
 */
package app.account;

public class ButtonClicker
implements Runnable
{
	public final ChatResponseHandler owner;

	public ButtonClicker(ChatResponseHandler chatHandler)
	{
		this.owner = chatHandler;
	}

	public void run()
	{
		owner.app.activity.panel.button.performClick();
	}
}
