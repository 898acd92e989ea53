/*
 * Runnable whose run() refreshes the content view of the owning handler's app.
 */
package app.account;

public class ViewRefresher4
implements Runnable
{
	public final ChatResponseHandler owner;

	public ViewRefresher4(ChatResponseHandler chatHandler)
	{
		this.owner = chatHandler;
	}

	public void run()
	{
		owner.app.contentView.refresh();
	}
}
