package app.chat.state;

import app.model.ChatConfig;
import app.model.ChatData;

/**
 * The room views' name for the shared state in ChatData: ChatState.current is the one client
 * config (ChatData.config), whose flags say whether the say input, a panel or a dialog is open.
 */
public class ChatState extends ChatData
{
	public static 	ChatConfig		current = config ;
}
