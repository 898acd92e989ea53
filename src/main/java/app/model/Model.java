package app.model;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Other name for the shared state in ChatData, used by the lobby, room and publish views.
 * Model.APP (and Model.config) is the one client config, Model.USER (and Model.user /
 * Model.userInfo) the one signed-in user, Model.APPLINK the app link the app was opened with
 * (ChatData.filterConfig); the lists and helpers are ChatData's own.
 */
public class Model extends ChatData
{
	public static 	ChatConfig		APP = config ;
	public static 	UserInfo		USER = userInfo ;
	public static 	AccountInfo		APPLINK = filterConfig ;

	/** LOADING clears it when it is destroyed. */
	public static 	HashMap<String, Object>	CACHE = new HashMap<String, Object>() ;

	/** Worker pools; LOADING shuts them all down when it is destroyed. */
	public static 	ExecutorService	PLAY_POOL = Executors.newCachedThreadPool() ;
	public static 	ExecutorService	IMAGE_POOL = Executors.newCachedThreadPool() ;
	public static 	ExecutorService	UPLOAD_POOL = Executors.newCachedThreadPool() ;
	public static 	ExecutorService	CHAT_POOL = Executors.newCachedThreadPool() ;
	public static 	ExecutorService	LIST_POOL = Executors.newCachedThreadPool() ;
	public static 	ExecutorService	MESSAGE_POOL = Executors.newCachedThreadPool() ;

	/** Seconds of the last usage report; LOADING sends at most one an hour while REPORT_STAT is "0". */
	public static 	long			LAST_REPORT_TIME = 0 ;
	public static 	String			REPORT_STAT = "0" ;

	/**
	 * The host of userList with this AID, ignoring case, or null when there is none.
	 */
	public static HostInfo findHost( String aid )
	{
		for( int i = 0 ; i < userList.size() ; i++ )
		{
			if( userList.get(i).aid.equalsIgnoreCase( aid ) )
				return userList.get(i) ;
		}
		return null ;
	}
}
