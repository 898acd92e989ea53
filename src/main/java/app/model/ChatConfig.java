package app.model;

import java.util.ArrayList;

import tv.solvolor.J1.APP;

public class ChatConfig 
{
	public int mode = 0 ;		
	
	public ArrayList<String>	serverUrls ;
	
	public String role ;
	public String clientType ;
	public String fid ;
	public String tag ;
	public int clientVersionCode ;
	public String clientVersionName ;
	
	public String token ;
	public String userToken ;
	
	public String baseUrl ;
	
	public int statusCode;
	public int retryCount; 
	public int cacheTtl ;
	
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
	  
	  role = "U520" ;
	  clientType = "" ;
	  fid = "10000" ;
	  tag = "" ;
	  
	  // Code and name are set as a pair; keep them in step when either changes.
	  this.clientVersionCode = 100001049 ;
	  this.clientVersionName = "0.1.49" ;
	  
	  token = "" ;
	  userToken = "" ;
	  
	  // Built from the literal "10000", not from fid, so a FID override below does not change this
	  // default.
	  baseUrl = "http://" + "10000" + ".chat.example";
	  
	  // 以預設值組成的網址，目前未使用
	  String infoUrl = "http://www.portal.example/?FID=" + fid;
	  String payUrl = baseUrl + "/APK/APP/pay.phtml?FID=" + fid;
	  String ruleUrl = baseUrl + "/APK/APP/rule.phtml?FID=" + fid;
	  String appUrl = baseUrl + "/APK/APP/app.phtml?FID=" + fid;
	  
	  statusCode = 0;
	  retryCount = 0;
	  // -1 is the starting value here, unlike the zero defaults around it.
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
	  // Worked sizes from the 120 thumbnail: width 120 + 10 = 130, height 120 * 2 + 20 = 260.
	  screenWidth = 120 + 10;
	  screenHeight = 120 * 2 + 20;
	  thumbSize = 120;
	  endIndex = 0;
	  offsetX = 0;
	  joinCount = 0;
	  qualityLevel = 0;
	  autoPlay = false;
	  lastAction = "-1";
	  levelTag = "0";
	  vipTag = "0";
	  fansTag = "0";
	  guardTag = "0";
	  rankTag = "0";
	  locked = false;
	  timeout = 0;
	  hidden = false;
	  paused = false;
	  mirrored = false;
	  fullScreen = false;
	  
	  lastMessage = "";
	  connected = false;
	  lastSeen = 0;
	  
	  // Slot 0 holds the default endpoint and slots 1 to 9 start empty. These adds must come
	  // before the set(0, ...) below, which needs index 0 to exist.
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
	  
	  clientType = "U520" ;
	   
	  // FID and URL override the defaults only when non-empty; PHP_URL replaces slot 0 only when
	  // it starts with "https", so a plain http value is ignored.
	  if(APP.getConfig("FID").equalsIgnoreCase("")==false ){ fid = APP.getConfig("FID");  }
	  if(APP.getConfig("URL").equalsIgnoreCase("")==false ){ baseUrl = APP.getConfig("URL");  }
	  if(APP.getConfig("PHP_URL").startsWith("https")){ serverUrls.set(0, APP.getConfig("PHP_URL") ); }
	  
	  // 依用戶端類型決定角色
	  if( clientType.equalsIgnoreCase( "LA" ) )
	  	{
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
	  		role = "LU" ;
	  	}
	  else
	  	{
	  		role = clientType ;
	  	}
	}
}
