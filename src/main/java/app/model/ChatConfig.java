/*
 * Client settings for the chat app, built in the constructor and then read through public fields.
 * The constructor sets defaults, lets the APP.getConfig values FID, URL and PHP_URL override fid,
 * baseUrl and the first server URL, derives role from clientType, and then copies the final values
 * into many alias fields. The aliases are filled last, so each one holds the overridden value.
 * Later writes to a string or int alias do not reach the original field, but the list aliases
 * share one ArrayList. ChatData extends this class, so its shared instance carries all of these
 * fields.
 */
package app.model;

import java.util.ArrayList;

import tv.solvolor.J1.APP;

public class ChatConfig 
{
	public int mode = 0 ;		
	
	/**
	 * Holds ten entries after construction: index 0 is the API host and indexes 1 to 9 are empty
	 * strings, so reading any index from 0 to 9 stays in range.
	 */
	public ArrayList<String>	serverUrls ;
	
	public String role ;
	public String clientType ;
	public String fid ;
	public String tag ;
	public int clientVersionCode ;
	public String clientVersionName ;
	
	public String token ;
	public String userToken ;
	
	/**
	 * Starts as a host built from the literal "10000", not from fid; a non-empty URL config value
	 * replaces it.
	 */
	public String baseUrl ;
	
	public int statusCode;
	public int retryCount; 
	/**
	 * Starts at -1, while the other counters start at 0.
	 */
	public int cacheTtl ;
	
	/**
	 * Boxed Booleans are null until assigned; the constructor sets every Boolean field in this
	 * class to false, so unboxing them after construction does not hit null.
	 */
	public Boolean	muted ;
	public Boolean	hasVideo ;
	
	public String note;
	public int queueLength;
	public int dropCount;
	public int lockCount;
	public String imageUrl;
	public String tagName;
	public String videoUrl;
	public String zone;
	public int sendDelay;

	public int stage;
	public int minLength;
	public int bitrate;
	public int frameRate;
	public String token2;
	public int ticketCount;
	public int maxSpeakers;
	public int layoutType;
	public int maxLength;
	public int startIndex;
	public int endIndex;
	public int offsetY;
	public int scrollPos;
	public int zoomLevel;

	public Boolean recording;
	public int mode2;
	public int transitionType;
	public int joinCount;
	public String lastAction;
	public int thumbSize;
	public String levelTag;
	public String vipTag;
	public String fansTag;
	public String guardTag;
	public String rankTag;
	public Boolean locked;
	public int timeout;
	public int qualityLevel;
	public Boolean visible;
	public String channelName;
	public Boolean paused;
	public Boolean hidden;
	public Boolean mirrored;
	public Boolean fullScreen;

	/**
	 * These two strings, like zone, token2 and channelName, get no value in the constructor, so
	 * they stay null until something writes them.
	 */
	public String roomTitle;
	public String roomId;
	public boolean connected;
	public String lastMessage;
	public long lastSeen;

	public int tickIntervalSec;

	public int fontSize;
	public int screenWidth;
	public int screenHeight;

	public int offsetX;
	
	public Boolean autoPlay;

	public int pointsSpent;
	public int pointsLimit;

	public ChatConfig()
	{
	  mode = 0 ;
	   
	  serverUrls = new ArrayList<String>() ;
	  
	  // Only a placeholder: every branch of the role chain below overwrites role.
	  role = "U520" ;
	  clientType = "" ;
	  fid = "10000" ;
	  tag = "" ;
	  
	  // Fixed literals; the alias block copies the code into five int fields and the name into two
	  // string fields.
	  this.clientVersionCode = 100001049 ;
	  this.clientVersionName = "0.1.49" ;
	  
	  token = "" ;
	  userToken = "" ;
	  
	  baseUrl = "http://" + "10000" + ".chat.example";
	  
	  // 以預設值組成的網址，目前未使用
	  String infoUrl = "http://www.portal.example/?FID=" + fid;
	  String payUrl = baseUrl + "/APK/APP/pay.phtml?FID=" + fid;
	  String ruleUrl = baseUrl + "/APK/APP/rule.phtml?FID=" + fid;
	  String appUrl = baseUrl + "/APK/APP/app.phtml?FID=" + fid;
	  
	  statusCode = 0;
	  retryCount = 0;
	  // These assignments run after the field initializers, so they replace any declared defaults.
	  cacheTtl = -1;
	  
	  note = "";
	  imageUrl = "";
	  tagName = "";
	  videoUrl = "";
	  sendDelay = 0;

	  stage = 1;
	  minLength = 1;
	  bitrate = 1;
	  frameRate = 0;
	  maxSpeakers = 3;
	  fontSize = 15;
	  layoutType = 1;
	  ticketCount = 0;
	  offsetY = 0;
	  scrollPos = 0;
	  maxLength = 1;
	  startIndex = 1;

	  recording = false;
	  zoomLevel = 0;
	  mode2 = 0;
	  transitionType = 0;
	  // With the literal 120 these give screenWidth 130 and screenHeight 260. They do not read
	  // thumbSize, which is set on its own below, so changing thumbSize leaves both sizes as they
	  // are.
	  screenWidth = 120 + 10;
	  screenHeight = 120 * 2 + 20;
	  thumbSize = 120;
	  endIndex = 0;
	  offsetX = 0;
	  joinCount = 0;
	  qualityLevel = 0;
	  autoPlay = false;
	  // Kept as strings that hold numbers: "-1" for lastAction and "0" for each tag.
	  lastAction = "-1";
	  levelTag = "0";
	  vipTag = "0";
	  fansTag = "0";
	  guardTag = "0";
	  rankTag = "0";
	  locked = false;
	  // A chained assignment that sets visible, muted and hasVideo to false together.
	  visible = muted = hasVideo = false;
	  timeout = 0;
	  hidden = false;
	  paused = false;
	  mirrored = false;
	  fullScreen = false;
	  
	  lastMessage = "";
	  connected = false;
	  lastSeen = 0;
	  
	  // add(index, value) on a list whose size equals the index appends, so these ten calls must
	  // run in this order on the empty list. Index 0 must exist before the PHP_URL set below.
	  serverUrls.add(0, "https://api.service.example");
	  serverUrls.add(1, "");
	  serverUrls.add(2, "");
	  serverUrls.add(3, "");
	
	  serverUrls.add(4 ,"");
	  serverUrls.add(5, "");
	  serverUrls.add(6, "");
	  serverUrls.add(7, "");
	  serverUrls.add(8, "");
	  serverUrls.add(9, "");
	  
	  // clientType is set to "U520" here, so the role chain below takes its second branch and role
	  // becomes "LU".
	  clientType = "U520" ;
	   
	  if(APP.getConfig("FID").equalsIgnoreCase("")==false ){ fid = APP.getConfig("FID");  }
	  if(APP.getConfig("URL").equalsIgnoreCase("")==false ){ baseUrl = APP.getConfig("URL");  }
	  if(APP.getConfig("PHP_URL").startsWith("https")){ serverUrls.set(0, APP.getConfig("PHP_URL") ); }
	  
	  // 依用戶端類型決定角色
	  if( clientType.equalsIgnoreCase( "LA" ) )
	  	{
	  		// The comparison ignores case, so "la" also gives role "LA".
	  		role = "LA" ;
	  	}
	  else if( clientType.equalsIgnoreCase( "U1" ) ||
		  clientType.equalsIgnoreCase( "U2" ) ||
		  clientType.equalsIgnoreCase( "U3" ) ||
		  clientType.equalsIgnoreCase( "U4" ) ||
		  clientType.equalsIgnoreCase( "U5" ) ||
		  clientType.equalsIgnoreCase( "U6" ) ||
		  clientType.equalsIgnoreCase( "U7" ) ||
		  clientType.equalsIgnoreCase( "U8" ) ||
		  clientType.equalsIgnoreCase( "U9" ) ||
		  clientType.equalsIgnoreCase( "U10" ) ||
		  clientType.equalsIgnoreCase( "U69" )  ||
		  clientType.equalsIgnoreCase( "U104" ) ||
		  clientType.equalsIgnoreCase( "U387" ) ||
		  clientType.equalsIgnoreCase( "U520" ) ||
		  clientType.equalsIgnoreCase( "UT" ) ||
		  clientType.equalsIgnoreCase( "AVSHOW" ) || 
		  clientType.equalsIgnoreCase( "OU" ) || 
		  clientType.equalsIgnoreCase( "LU" ) ) 
	  	{
	  		// Every listed type, in any case, maps to the one role "LU".
	  		role = "LU" ;
	  	}
	  else
	  	{
	  		// An unlisted type becomes the role itself; for example, clientType "XY" gives role
	  		// "XY".
	  		role = clientType ;
	  	}

	  // The other names the views read these by. They are all set here, once, and never change.
	  LOGON_TYPE = ROLE = loginType = appMode = loginMode = webType = appCode = apiPath = domain = basePath
	  	= layoutMode = layoutKind = styleCode = siteCode = role ;
	  // Copies clientType after it was set to "U520".
	  WEBID = CT = webId = typeCode = clientType ;
	  // Copies fid after any FID config override.
	  FID = fid ;
	  // Copied by value: changing clientVersionCode later does not change these five ints.
	  VER = V = APP_VERSION_CODE = version = curVerCode = clientVersionCode ;
	  VERSION_NAME = APP_VERSION_NAME = clientVersionName ;
	  // Four more names for the same list object, so an add or set through any of them changes
	  // serverUrls as well.
	  SERVERS = hosts = hostList = baseUrls = serverUrls ;
	  // Copies baseUrl after any URL config override.
	  WEB_HOST = serverUrl = resourceUrl = imageHost = cdnDomain = baseUrl ;
	}

	// ---- Values the views use that have no field above. The same value under another name is
	// ---- read and written through the field above (see the debug strings and pref keys).

	// Publish state: camera stat ("0" off, "1" and "9" on, "99" starting), camera and microphone
	// switches, the publish stat and mode, the beauty switch and level (pref keys
	// Model.APP.PUBLISH_CAM_STAT, PUBLISH_CAMERA_STAT, PUBLISH_MICROPHONE_STAT, PUBLISH_STAT,
	// PUBLISH_MODE, PUBLISH_SKIN_STAT, PUBLISH_SKINLEVEL).
	public String audioUrl = "0";
	public int chatMode = 0;
	public int priceLevel = 0;
	public String publishStat = "0";
	public String publishMode = "";
	public int publishSkinStat = 0;
	public int publishSkinLevel = 0;

	// Chat settings: entry and exit notices, message sound (Model.APP.CHAT_S_INOUT, CHAT_SOUND).
	public int chatInout = 0;
	public int chatSound = 0;

	// Keyboard and panel state of the lobby (LOADING) and of the room views.
	public Boolean keyboardOpen = false;		// PLAY_KEYBOARD_STAT
	public Boolean CHAT_KEYBOARD_STAT = false;
	public int CHAT_KEYBOARD_H = 0;
	public String PLAY_INPUT_STAT = "0";
	public String CHAT_INPUT_STAT = "0";
	public boolean STATUSBAR_STAT = false;
	public int FULLSCREEN_STAT = 0;
	public boolean GIFT_PANEL_STAT = false;
	public boolean INPUT_PANEL_STAT = false;
	public boolean INPUT_PANEL2_STAT = false;
	public boolean EMOJI_PANEL_STAT = false;
	public boolean MENU_PANEL_STAT = false;
	/**
	 * ChatData declares a static enabled set to true, which hides this field, so ChatData.enabled
	 * reads that static field, not this instance field.
	 */
	public boolean enabled = false;
	public boolean inputOpen = false;
	public boolean emojiOpen = false;
	public boolean menuOpen = false;
	public boolean panelOpen = false;
	public boolean panelShown = false;
	public boolean dialogOpen = false;
	public boolean inputActive = false;
	public boolean keyboardShown = false;
	public boolean sayInputOpen = false;
	public boolean softInputShown = false;
	public boolean giftListStat = false;
	public boolean stickShowStat = false;
	public boolean giftNuListVisible = false;
	public boolean screenShare = false;
	public boolean audioOnly = false;
	public boolean qualityEnabled = false;
	public String audienceOpen = "0";
	public boolean arrivalVisible = false;
	public boolean largeImageVisible = false;
	public boolean adVisible = false;
	public String statFlag = "0";
	public boolean popupShown = false;
	public boolean dialogShown = false;

	// Room state (U_PLAY and the room views).
	public String mainGo = "0";
	public String toNameStat = "";
	public int playCount = 0;
	public String rtmpPlayerMode = "";
	public int zoomIconStat = 0;
	public int displayMode = 0;
	public int closeMode = 0;
	public int closeFlag = 0;
	public String focusTarget = "0";
	public String panelState = "0";
	public String giftState = "0";
	public String rootFlag = "0";
	public String rootClickFlag = "0";
	public String pendingAction = "0";
	public long hintTime = 0;
	public int showBitrate = 0;

	// The signed-in user's role in the room.
	public boolean rootMode = false;
	public boolean adminMode = false;
	public boolean managerMode = false;
	public boolean hostMode = false;
	public boolean isAdmin = false;
	public boolean isAnchor = false;
	public boolean isGuest = false;
	public boolean isOwner = false;
	public boolean isHost = false;
	public boolean inputLocked = false;
	public boolean isChatMode = false;
	public boolean isPlayWrap = false;
	public boolean isFollowWrap = false;
	public boolean isLocked = false;
	public boolean isLoading = false;
	public boolean isBusy = false;
	public boolean busy = false;
	public boolean closing = false;
	public boolean roomClosed = false;
	public boolean roomLocked = false;
	public boolean roomBusy = false;

	// Default video settings of the logon reply (DEFAULT_VIDEO_*), set by LogonHandler.
	public String videoMic = "";
	public String videoCam = "";
	public int videoSlider = 0;
	/**
	 * Only the frame rate has a non-zero default; the other video values start empty or zero until
	 * LogonHandler writes them.
	 */
	public int videoFps = 15;
	public String videoQuality = "";
	public int videoW = 0;
	public int videoH = 0;
	public int videoBandwidth = 0;

	// Other names of role, clientType, fid, clientVersionCode, clientVersionName, serverUrls and
	// baseUrl (LOADING, U_PLAY, the forms, the request classes), filled by the constructor.
	public String LOGON_TYPE, ROLE, loginType, appMode, loginMode, webType, appCode, apiPath, domain,
		basePath, layoutMode, layoutKind, styleCode, siteCode;
	public String WEBID, CT, webId, typeCode;
	public String FID;
	public int VER, V, APP_VERSION_CODE, version, curVerCode;
	public String VERSION_NAME, APP_VERSION_NAME;
	public ArrayList<String> SERVERS, hosts, hostList, baseUrls;
	public String WEB_HOST, serverUrl, resourceUrl, imageHost, cdnDomain;
}
