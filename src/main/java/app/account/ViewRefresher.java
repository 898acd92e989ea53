/*
 * Runnable whose run() refreshes the content view of the owning handler's app.
 */
package app.account;

public class ViewRefresher implements Runnable
{
	public final ChatResponseHandler owner;

	public ViewRefresher(ChatResponseHandler chatHandler)
	{
		this.owner = chatHandler;
	}

	public void run()
	{
		owner.app.contentView.refresh();
	}
}
