package app.model;

import java.io.Serializable;

public class UserInfo implements Serializable
{
	/**
	 * Fixed for serialization; changing it breaks reading previously serialized instances.
	 */
	public static final long serialVersionUID = -4173185402983233526L;
	public int qualityLevel ;
	public int joinCount ;
	public int rank;
	public String tagName ;
	
	public String 	nickname ;				// 暱稱
	public String 	name ;
	public String 	city ;
	public String 	gender ;
	public String 	birthday ;
	public String 	signature ;
	public String 	country ;
	public String 	language ;
	public String 	level ;
	public String 	vipLevel ;
	public String 	guardLevel ;
	public String 	fansLevel ;
	public int 		fansCount ;
	public String 	userId ;
	public String 	userType ;
	public String 	uid ;
	public String 	account ;
	public String 	sessionToken ;
	public String 	photo ;
	public String 	phone ;
	public String 	email ;
	public String 	address ;
	public String 	school ;
	public String 	sex ;
	public double ac ;
	public double acR ;
	public float rate ;
	public int points ;
	public int coins ;
	public int remarkCount ;
	/**
	 * Compared as a string; any value other than "1", including "" or "0", makes upsertUser drop
	 * or skip the user.
	 */
	public String 	status ;		// "1" 表示有效
	public String 	statusText ;
	public int 		onlineTime ;
	public int 		idleTime ;
	public String 	remark ;
	public int 		giftCount ;
	public int 		chatCount ;
	public int 		followCount ;
	public int 		isFollowing ;
	public int 		isOnline ;
	
	public UserInfo() // 建構子
	{
		this.nickname = "NICKNAME" ;
		this.name = "" ;
		this.city = "";
		this.gender = "";
		this.birthday = "";
		this.signature = "" ;
		this.country = "" ;
		this.language = "" ;
		this.level = "";
		this.vipLevel = "";
		this.guardLevel = "";
		this.fansLevel = "" ; 
		this.fansCount = 0;
		this.userId = "" ;
		this.userType = "U";
		this.uid = "";
		this.account = "";
		this.sessionToken ="" ;
		
		this.photo = "";
		this.phone = "";
		this.email ="" ;
		this.address = "";
		this.school = "" ;
		this.sex = "" ;
		this.ac = 0.0 ;
		this.acR = 0.0 ;
		this.rate = 0.0F ;
		this.points = 0 ;
		this.coins = 0 ;
		this.remarkCount = 0 ;
		this.status = "";
		this.statusText = "";
		this.onlineTime = 0 ;
		this.idleTime = 0 ;
		this.remark = "";
		this.giftCount = 0;
		this.chatCount = 0;
		this.followCount = 0;
		// Both flags start at 1, so a new instance counts as followed and online.
		this.isFollowing = 1;
		this.isOnline = 1;
	}
	
	/**
	 * Also clears the shared ChatData.giftItems list. nickname, the level fields, rate, points,
	 * isFollowing and isOnline keep their values, and status becomes "0" rather than the
	 * constructor's "".
	 */
	public void reset()
	{
		ChatData.giftItems.clear() ;
		
		this.name = "" ;
		this.city = "";
		this.gender = "";
		this.birthday = "";
		this.signature = "" ;
		this.country = "" ;
		this.userId = "" ;		
		this.userType = "U";
		this.sessionToken ="" ;
		this.uid = "";
		this.account = "";
		this.photo = "";
		this.phone = "";
		this.email ="" ;
		this.address = "";
		this.school = "" ;
		this.sex = "" ;
		this.ac = 0.0 ;
		this.acR = 0.0 ;
		this.statusText = "";
		this.onlineTime = 0 ;
		this.idleTime = 0 ;
		this.coins = 0 ;
		this.remarkCount = 0 ;
		this.status = "0";
		this.giftCount = 0;
		this.chatCount = 0;
	}

	// Values of the signed-in user that have no field above: A_PAY (scale, with A_GIFT in rate),
	// MIC_STAT of a room user (beside CAM_STAT in qualityLevel), the IP_CODE of the start-up reply,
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
