package app.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared chat state: user lists, per-status filters and the client config.
 */
public class ChatData extends ChatConfig
{
    /**
     * Every member is static, so this state is shared across the whole process.
     */
    public static ChatData instance;	
    
	public static 	ArrayList<HostInfo> 		userList = new ArrayList<HostInfo>();
	public static 	ArrayList<HostInfo> 		adminList = new ArrayList<HostInfo>();
	public static 	ArrayList<HostInfo> 		fansList = new ArrayList<HostInfo>();
	public static 	ArrayList<HostInfo> 		guestList = new ArrayList<HostInfo>();
	public static 	ArrayList<HostInfo> 		sentList = new ArrayList<HostInfo>();
	public static 	ArrayList<HostInfo> 		blockList = new ArrayList<HostInfo>();
	public static 	ArrayList<HostInfo> 		pendingList = new ArrayList<HostInfo>();
	
	/**
	 * The default "ONLINE" matches none of the A_ status keys, so lookups fall back to the online
	 * stats and summary.
	 */
	public static 	String						status = "ONLINE" ;
	public static	HostFilter					onlineStats = new HostFilter() ;
	public static	ChannelState				onlineSummary = new ChannelState() ;
	public static	HostFilter					tradeStats = new HostFilter() ;
	public static	ChannelState				tradeSummary = new ChannelState() ;
	public static	HostFilter					goodStats = new HostFilter() ;
	public static	ChannelState				goodSummary = new ChannelState() ;
	
	public static	ArrayList<UserInfo>			giftItems = new ArrayList<UserInfo>() ;
	public static	HashMap<String, ChatMessage2>	gifterMap = new HashMap<String, ChatMessage2>() ;
	public static	ArrayList<UserEntry>		menuItems = new ArrayList<UserEntry>() ;
	public static 	ArrayList<VersionRecord>			objects = new ArrayList<VersionRecord>() ;
	public static	ArrayList<GiftInfo>			giftList = new ArrayList<GiftInfo>() ;
	public static	HashMap<String, Integer>		countMap = new HashMap<String, Integer>() ;
	public static	ArrayList<RoomItem>			tasks = new ArrayList<RoomItem>() ;
	
	public static	HashMap<String, Integer>	levelMap = new HashMap<String, Integer>() ;
	
	public static	ArrayList<BuyRecord>		messageItems = new ArrayList<BuyRecord>() ;
	public static 	long						lastSync = 0;
	public static 	String						cursorA = "0";
	public static 	String						cursorB = "0";
	public static 	String						cursorC = "0";
	public static 	ArrayList<StringPair>		tagPairs = new ArrayList<StringPair>() ;
	public static 	String						keyword = "" ;
	public static 	int							currentIndex = -1;
	
	public static 	UserInfo								userInfo = new UserInfo() ;	
	public static 	AccountInfo								filterConfig = new AccountInfo() ;
	public static 	boolean									enabled = true ;
	
	// The one config is the shared instance itself, so ChatData.instance.X and app.chatData.X
	// (HostFilterPanel, PublishView, LoadingReceivers) read the same values as ChatData.config.X.
	public static	ChatConfig				config = instance = new ChatData() ;
	
	/**
	 * Returns the first user whose aid matches, ignoring case, or null when none matches.
	 */
	public static HostInfo findUser( String name ) 
	{
		HostInfo t ;
		
		for( int i = 0 ; i < userList.size() ; i++ )
		{
			t = userList.get(i) ;
			
			if( t.aid.equalsIgnoreCase( name ) )
				return t ;
		}
			
		return null;
	}
	
	/**
	 * Any status other than A_GOOD or A_TRADE, including an unknown one, selects the online stats.
	 */
	public static HostFilter currentStats()
	{
		
		if( status.equalsIgnoreCase( "A_ONLINE" ) )
			return onlineStats ;
		
		if( status.equalsIgnoreCase( "A_GOOD" ) )
			return goodStats ;

		if( status.equalsIgnoreCase( "A_TRADE" ) )
			return tradeStats ;
		
		return onlineStats ;
	}
	
	/**
	 * Keys match ignoring case. On a match the stored pair is updated in place and p itself is not
	 * kept; otherwise p is appended by reference.
	 */
	public static void upsertPair( StringPair p )
	{
		int idx ;		
		
		idx = -1 ; 
		for( int i = 0 ; i < tagPairs.size() ; i++ )
		{	
			if( tagPairs.get(i).key.equalsIgnoreCase(p.key) == true )
			{
				idx = i ;
				break ;
			}				
		}
		
		if( idx == -1 )
		{				
			tagPairs.add( p ) ;					
		}
		else
		{
			tagPairs.get(idx).key = p.key ;
			tagPairs.get(idx).value = p.value ;
		}				
	}
	
	/**
	 * Records match by pid, ignoring case. A matched record keeps its object and gets its fields
	 * copied from r; an unmatched r is appended.
	 */
	public static void upsertSlot( BuyRecord r )
	{
		int idx ;
		
		idx = -1 ; 
		for( int i = 0 ; i < messageItems.size() ; i++ )
		{				
			if( messageItems.get(i).pid.equalsIgnoreCase(r.pid) == true )
			{
				idx = i ;
				break ;
			}				
		}
		
		if( idx == -1 )
		{				
			messageItems.add( r ) ;
		}
		else
		{
			messageItems.get(idx).point1 = r.point1 ;
			messageItems.get(idx).point2 = r.point2 ;
			messageItems.get(idx).price1 = r.price1 ;
	
			messageItems.get(idx).point2 = r.price2 ;
		}		
	}
	
	
	/**
	 * An entry counts as a duplicate only when uid (ignoring case), much1 and sdate (ignoring case)
	 * all match; existing entries are never updated.
	 */
	public static void addIfAbsent(UserEntry m)
	{
		int tempIndex = -1;
		for (int i = 0; i < menuItems.size(); i++) {
			UserEntry mm = menuItems.get(i);

			if (mm.uid.equalsIgnoreCase(m.uid) == true && mm.much1 == m.much1 && mm.sdate.equalsIgnoreCase(m.sdate) == true) {
				tempIndex = i;
				break;
			}
		}
		
		if( tempIndex == -1 )
		{				
			menuItems.add(m) ;
		}
	}
	
	/**
	 * 狀態為 "1" 時新增或更新，否則移除已有的用戶
	 */
	public static void upsertUser( UserInfo u )
	{						
		// uid matches ignoring case. An unknown user whose status is not "1" is ignored, so
		// removing an absent user does nothing.
		int idx = -1 ;
		for( int j = 0 ; j < giftItems.size() ; j++ )
		{
			if( giftItems.get(j).uid.equalsIgnoreCase( u.uid ) )
			{
				idx = j ;
				break ;
			}
		}
		
		if( idx == -1 )
		{
			if( u.status.equalsIgnoreCase( "1" ) )
			{
				giftItems.add( u ) ;
			}			
		}
		else
		{
			if( u.status.equalsIgnoreCase( "1" ) )
			{
				giftItems.get(idx).uid = u.uid;
				giftItems.get(idx).name = u.name ;
				giftItems.get(idx).sex = u.sex;
				giftItems.get(idx).photo = u.photo;
			}				
			else
			{
				// Removing by index is fine here because the loop has already stopped.
				giftItems.remove( idx ) ;				
			}			
		}							
	}
	

	/**
	 * Uses the same status mapping as currentStats, so the stats and summary for a status always
	 * belong together.
	 */
	public static ChannelState currentSummary()
	{
		
		if( status.equalsIgnoreCase( "A_ONLINE" ) )
			return onlineSummary ;
		
		if( status.equalsIgnoreCase( "A_GOOD" ) )
			return goodSummary ;

		if( status.equalsIgnoreCase( "A_TRADE" ) )
			return tradeSummary ;
		
		return onlineSummary ;
	}
	
	/**
	 * Every branch overwrites the initial text. Codes "111" and "-111" give an empty string, and
	 * an unknown code comes back wrapped in "=" lines with a trailing newline.
	 */
	public static String errorMessage( String code )
	{
		String show = "您必需啟動一對一才可以發言";
		if (code.equalsIgnoreCase("999")) 
		{
			show = "連線完成";
		}
		else if (code.equalsIgnoreCase("-111") || code.equalsIgnoreCase("111")) 
		{
			show = "";
		}
		else if (code.equalsIgnoreCase("-101")) 
		{
			show = "您發言太頻繁~每一秒鐘只能送出一句發言";
		} 
		else if (code.equalsIgnoreCase("-406")) 
		{
			show = "您必需付費啟動一對一才可以發言";
		} 
		else if (code.equalsIgnoreCase("-405"))
		{
			show = "您必需啟動一對一才可以發言";
		} 		
		else if (code.equalsIgnoreCase("-4040"))
		{
			show = "您必需等主持人同意你邀請並開始計費才可以發言";
		}
		else if (code.equalsIgnoreCase("-404"))
		{
			show = "您必需啟動一對一才可以發言";
		} 
		else if (code.equalsIgnoreCase("-403")) 
		{
			show = "您必需啟動一對多才可以發言";
		} 
		else if (code.equalsIgnoreCase("-402")) 
		{
			show = "您必需[購買過點數會員]才可以發言";
		} 
		else if (code.equalsIgnoreCase("-401")) 
		{
			show = "您必需是[會員]才可以發言";
		} 
		else if (code.equalsIgnoreCase("-660")) 
		{
			show = "不可以對自己發言";
		} 
		else if (code.equalsIgnoreCase("-666")) 
		{
			show = "您的對象不在線上";
		} 
		else if (code.equalsIgnoreCase("-777")) 
		{
			show = "發言不當被請出聊天室";
		} 
		else if (code.equalsIgnoreCase("-888")) 
		{
			show = "名字重覆~請更改名字重新登入";
		} 
		else if (code.equalsIgnoreCase("-10")) 
		{
			show = "會員必需啟動一對一才能和主播雙向視訊";
		}
		else if (code.equalsIgnoreCase("106")) 
		{
			show = "主播視訊準備中請稍候~目前不可啟動一對多視訊";
		}
		else if (code.equalsIgnoreCase("107"))
		{
			show = "主播視訊準備中請稍候~目前不可啟動一對一視訊";
		}
		else if (code.equalsIgnoreCase("206"))
		{
			show = "點數不足不可啟動一對多視訊";
		}
		else if (code.equalsIgnoreCase("207"))
		{
			show = "點數不足不可啟動一對一視訊";
		}
		else
		{
			show = "=============" + code + "=============\n";
		}
		
		return show;
	}
	

	// Other names callers use for the same shared objects (never reassigned, so one object each):
	// ChatData.Config / ChatData.server (UID_PHOTO_UPLOAD, U_PUBLISH_MENU, adapters, PhotoUploader,
	// ProfileUpdater) are the config, ChatData.user (StartupLoader, ProfileFormView) the user.
	public static	ChatConfig				Config = config ;
	public static	ChatConfig				server = config ;
	public static 	UserInfo				user = userInfo ;
	// StartupLoader, ChatResponseHandler, the room and lobby views name the lists in capitals.
	public static 	ArrayList<HostInfo> 		USER_LIST = userList ;
	public static 	ArrayList<HostInfo> 		SENT_LIST = sentList ;
	public static	ArrayList<GiftInfo>			GIFT_LIST = giftList ;
	public static	ArrayList<BuyRecord>		MESSAGE_ITEMS = messageItems ;
	public static	HashMap<String, Integer>	giftCountMap = countMap ;
	public static	ArrayList<RoomItem>			levels = tasks ;

	/**
	 * True while a user is signed in, that is while userInfo carries a uid (ChatSettingsPanel
	 * sends a report only then).
	 */
	public boolean isValid()
	{
		return !userInfo.uid.equalsIgnoreCase( "" ) ;
	}

	// UserCardView and UserItemView2 name the signed-in user ChatData.UserState.
	public static 	UserInfo				UserState = userInfo ;
	// LoadingReceivers' resume receiver checks the network only while this is set.
	public static 	boolean					checkOnResume = false ;
}
