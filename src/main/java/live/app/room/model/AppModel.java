package live.app.room.model;

import app.model.ChatConfig;
import app.model.ChatData;
import app.model.UserInfo;

/**
 * U_PLAY's name for the shared state in ChatData: AppModel.play is the one client config and
 * AppModel.member the signed-in user, as Model.APP and Model.USER are elsewhere.
 */
public class AppModel extends ChatData
{
	public static 	ChatConfig		play = config ;
	public static 	UserInfo		member = userInfo ;

	/** Toast text for a SET_CHAT_STAT code; an empty string means no toast. */
	public static String statusMessage( String code )
	{
		return errorMessage(code);
	}
}
