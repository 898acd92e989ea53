package app.model;

import java.io.Serializable;

public class UserInfo implements Serializable
{
	/**
	 * Fixed for serialization; changing it breaks reading previously serialized instances.
	 */
	public static final long serialVersionUID = -4173185402983233526L;
	public int camStat ;
	public int joinCount ;
	public int rank;
	public String fid ;
	
	public String 	nickname ;				// 暱稱
	public String 	name ;
	public String 	city ;
	public String 	gender ;
	public String 	mid ;
	public String 	aid ;
	public String 	country ;
	public String 	language ;
	public String 	aCountry ;
	public String 	aTitle ;
	public String 	aMemo ;
	public String 	aPhoto ;
	public int 		view ;
	public String 	userId ;
	public String 	userType ;
	public String 	uid ;
	public String 	account ;
	public String 	sessionToken ;
	public String 	photo ;
	public String 	phone ;
	public String 	email ;
	public String 	telCode ;
	public String 	connectId ;
	public String 	sex ;
	public double ac ;
	public double acR ;
	public float aGift ;
	public int level ;
	public int cLevel ;
	public int remarkCount ;
	/**
	 * Compared as a string; any value other than "1", including "" or "0", makes upsertUser drop
	 * or skip the user.
	 */
	public String 	status ;		// "1" 表示有效
	public String 	ip ;
	public int 		onlineTime ;
	public int 		sayNumber ;
	public String 	remark ;
	public int 		cam ;
	public int 		mic ;
	public int 		followCount ;
	public int 		isFollowing ;
	public int 		isOnline ;
	
	public UserInfo() // 建構子
	{
		this.nickname = "NICKNAME" ;
		this.name = "" ;
		this.city = "";
		this.gender = "";
		this.mid = "";
		this.aid = "" ;
		this.country = "" ;
		this.language = "" ;
		this.aCountry = "";
		this.aTitle = "";
		this.aMemo = "";
		this.aPhoto = "" ; 
		this.view = 0;
		this.userId = "" ;
		this.userType = "U";
		this.uid = "";
		this.account = "";
		this.sessionToken ="" ;
		
		this.photo = "";
		this.phone = "";
		this.email ="" ;
		this.telCode = "";
		this.connectId = "" ;
		this.sex = "" ;
		this.ac = 0.0 ;
		this.acR = 0.0 ;
		this.aGift = 0.0F ;
		this.level = 0 ;
		this.cLevel = 0 ;
		this.remarkCount = 0 ;
		this.status = "";
		this.ip = "";
		this.onlineTime = 0 ;
		this.sayNumber = 0 ;
		this.remark = "";
		this.cam = 0;
		this.mic = 0;
		this.followCount = 0;
		// Both flags start at 1, so a new instance counts as followed and online.
		this.isFollowing = 1;
		this.isOnline = 1;
	}
	
	/**
	 * Also clears the shared ChatData.giftItems list. nickname, the A_ fields, aGift, level,
	 * isFollowing and isOnline keep their values, and status becomes "0" rather than the
	 * constructor's "".
	 */
	public void reset()
	{
		ChatData.giftItems.clear() ;
		
		this.name = "" ;
		this.city = "";
		this.gender = "";
		this.mid = "";
		this.aid = "" ;
		this.country = "" ;
		this.userId = "" ;		
		this.userType = "U";
		this.sessionToken ="" ;
		this.uid = "";
		this.account = "";
		this.photo = "";
		this.phone = "";
		this.email ="" ;
		this.telCode = "";
		this.connectId = "" ;
		this.sex = "" ;
		this.ac = 0.0 ;
		this.acR = 0.0 ;
		this.ip = "";
		this.onlineTime = 0 ;
		this.sayNumber = 0 ;
		this.cLevel = 0 ;
		this.remarkCount = 0 ;
		this.status = "0";
		this.cam = 0;
		this.mic = 0;
	}

	// Values of the signed-in user that have no field above: A_PAY (scale, with A_GIFT in aGift),
	// MIC_STAT of a room user (beside CAM_STAT in camStat), the IP_CODE of the start-up reply,
	// the anchor name of the room the user publishes in, and the stream id prefix and rtmp path
	// suffix of the own stream.
	public float	scale = 0.0F ;
	public int		micStatus = 0 ;
	public String	ipCode = "" ;
	public String	aname = "" ;
	public String	prefix = "" ;
	public String	streamSuffix = "" ;
	// A room user's video and audio as the user panel switches them (1 on, 0 off), and the
	// camera type of the user's stream.
	public int		videoStat = 1 ;
	public int		audioStat = 1 ;
	public String	camType = "" ;
	// The U_ID_TYPE of a logon reply, kept beside the account (UID_ORG).
	public String	uidType = "" ;

	/**
	 * Other name of reset() (APP, UID_PROFILE).
	 */
	public void clear()
	{
		reset() ;
	}
}
