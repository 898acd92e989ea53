/*
 * Channel name, id and position; the constructor and clear() reset them to empty strings and zero.
 */
package app.model;

public class ChannelState 
{
	public String channelName;
	public String channelId;
	public int position;
	
	public ChannelState() // 建構子
	{
		this.channelName = "";
		this.channelId = "";
		this.position = 0;
	}
	
	public void clear()
	{
		this.channelName = "";
		this.channelId = "";
		this.position = 0;
	}
}
