/*
 * Runnable whose run() refreshes the content view of the owning handler's app.
 */
package app.account;

public class ViewRefresher3
implements Runnable
{
	public final ChatResponseHandler owner;

	public ViewRefresher3(ChatResponseHandler chatHandler)
	{
		this.owner = chatHandler;
	}

	public void run()
	{
		owner.app.contentView.refresh();
	}
}
